/*
 * Stores a few values in the app's default SharedPreferences through static methods: the latest
 * score, one all-time record for each of three game modes, a serial string and the music switch.
 * The preferences object is fetched on the first call and reused afterwards. Each setter commits
 * before returning.
 */
package com.melverio.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melverio.game.GameMode;

public class CCPrefs {
	public static final long WORST_RECORD = 0;
	private static final String POINT_THIS_TIME = "is_speed_normal";
	private static final String CLASSIC_ALLTIME_RECORD = "classic_alltime_record";
	private static final String CHILL_ALLTIME_RECORD = "chill_alltime_record";
	private static final String INVASION_ALLTIME_RECORD = "invasion_alltime_record";
	private static final String BACKGROUND_MUSIC = "background music";
	private static final String SERIAL_NUMBER = "serial_number";

	/**
	 * Set by ensureInit from whichever context arrives first; contexts passed later are ignored.
	 */
	private static SharedPreferences _preferences;
	
	private static void ensureInit(Context context){
		if(_preferences == null)
			_preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void setPointThisTime(Context context, long point) {
		ensureInit(context);
		SharedPreferences.Editor editor = _preferences.edit();
		editor.putLong(POINT_THIS_TIME, point);
		editor.commit();
	}

	public static long getPointThisTime(Context context) {
		ensureInit(context);
		return _preferences.getLong(POINT_THIS_TIME, 0);
	}

	/**
	 * Yields 0 for a record never saved and for any mode outside the three cases.
	 */
	public static long getAllTimeHistory(Context context, GameMode mode) {
		ensureInit(context);
		long alltimehistory = 0;
		switch (mode) {
		
		case CLASSIC:
			alltimehistory = _preferences.getLong(CLASSIC_ALLTIME_RECORD, 0);
			break;
		case CHILL:
			alltimehistory = _preferences.getLong(CHILL_ALLTIME_RECORD, 0);
			break;
		case INVASION:
			alltimehistory = _preferences.getLong(INVASION_ALLTIME_RECORD, 0);
			break;
		}
		return alltimehistory;
	}

	/**
	 * For a mode outside the three cases nothing is put, yet commit still runs.
	 */
	public static void setAllTimeHistory(Context context, long point, GameMode mode) {
		ensureInit(context);
		SharedPreferences.Editor editor = _preferences.edit();

		switch (mode) {
		
		case CLASSIC:
			editor.putLong(CLASSIC_ALLTIME_RECORD, point);
			break;
		case CHILL:
			editor.putLong(CHILL_ALLTIME_RECORD, point);
			break;
		case INVASION:
			editor.putLong(INVASION_ALLTIME_RECORD, point);
			break;
		}
		editor.commit();

	}

	/**
	 * Returns null until saveSN has stored a value.
	 */
	public static String getSN(Context context) {
		ensureInit(context);
		return _preferences.getString(SERIAL_NUMBER, null);
	}

	public static void saveSN(Context context, String sn) {
		ensureInit(context);
		SharedPreferences.Editor editor = _preferences.edit();
		editor.putString(SERIAL_NUMBER, sn);
		editor.commit();
	}

	public static void setMusicEnable(Context context, boolean enable) {
		ensureInit(context);
		SharedPreferences.Editor editor = _preferences.edit();
		editor.putBoolean(BACKGROUND_MUSIC, enable);
		editor.commit();
	}

	/**
	 * Defaults to true, so sound is on until turned off; SoundManager checks this before each
	 * sound.
	 */
	public static boolean isMusicEable(Context context) {
		ensureInit(context);
		return _preferences.getBoolean(BACKGROUND_MUSIC, true);
	}

}
