package com.melverio.game.util;

import android.app.Activity;
import android.util.Log;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Logs an uncaught error with its stack trace, then hands it on to the handler that was in place
 * before, so the app still ends as Android ends it.
 */
public class ErrorHandler implements UncaughtExceptionHandler {

	private final String _tag;
	private final UncaughtExceptionHandler _previous;

	private ErrorHandler(String tag, UncaughtExceptionHandler previous) {
		_tag = tag;
		_previous = previous;
	}

	/**
	 * The activity is created again and again; once installed, the handler stays, so an error is
	 * never handed on to itself.
	 */
	public static void register(Activity activity) {
		UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current instanceof ErrorHandler) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new ErrorHandler(activity.getPackageName(), current));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		Log.e(_tag, "Uncaught error in thread " + thread.getName(), error);
		if (_previous != null) {
			_previous.uncaughtException(thread, error);
		}
	}
}
