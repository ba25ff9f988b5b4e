/*
 * Frame timing, scoring and tilt helpers for the game. Each instance keeps its own clock in
 * _lastTime and _now; exceedIntetval gates on that clock, and getFramePerTime uses it to step
 * through a frame table at most once every 80 ms. Static members hold the tilt angle and the
 * gravity flag for the whole process; BallGameActivity writes both.
 */
package com.melverio.game.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class Utils {
	
	private long _lastTime = 0;
	private long _now = 0;
	private int frameNum;
	private boolean stopGetFrame = false;
	private static double _degree;
	/**
	 * Returns true and restarts the interval once at least IntetvalMS milliseconds have passed
	 * since the last true result. _now is refreshed on every call, and because _lastTime starts at
	 * 0 the first call effectively always passes.
	 */
	public boolean exceedIntetval(long IntetvalMS){
		
		_now = System.currentTimeMillis();
		if (_now - _lastTime < IntetvalMS){
			return false;
		}
		else{
			_lastTime = _now;
			return true;
		}

		
	}
	
	private Bitmap _warnBitmap;
	
	public Bitmap getFramePerTime(Resources res, int[] Warn_Table, Bitmap[] _WarnBitmaps){
		// For a three-entry table, frames 0, 1 and 2 come out on successive ticks. The next call
		// resets frameNum and sets stopGetFrame before the throttle check, so the flag is raised
		// even if that call returns null, and nothing here clears it.
		if (frameNum == Warn_Table.length){
			frameNum = 0;
			stopGetFrame = true;
		}
		if(!exceedIntetval(80)){return null;}
		int _frameRes = Warn_Table[frameNum];
		_warnBitmap = BitmapRes.getBitmap(res, _WarnBitmaps, _frameRes, frameNum,false);
			
		frameNum++;
		return _warnBitmap;
	}
	
	public boolean isStopgetFrame(){
		return stopGetFrame;
	}
	
	public void copy(Utils utils){
		this._now = utils._now;
		this._lastTime = utils._lastTime;
	}

	/**
	 * Score grows quadratically with the match count: 12 gives (12 + 8) * 12 = 240. POINT_FACTOR
	 * is a compile-time constant, so declaring it below still yields 8.
	 */
	public static int calcPoints(int match) {
		return (match + POINT_FACTOR) * match;
	}

	private static final int POINT_FACTOR = 8;

	/**
	 * Gives the angle of (x, y) from the positive y axis in degrees, negated when x is negative.
	 * For example, x = 1, y = 0 gives 90, and x = -1, y = -1 gives -135; when x is 0 the result is
	 * 0 or 180.
	 */
	public static void setHightLightDegree(float x, float y, float z) {
		double degree = 0;
		if (x != 0) {
			degree = Math.acos(y / Math.sqrt(y * y + x * x))
					* Math.signum(x);
		} else {
			degree = y >= 0 ? 0 : Math.PI;
		}
		_degree = degree * 180.0 / Math.PI;
	}
	public static double getDegree() {
		return _degree;
	}
	
	private static boolean dogravity;
	
	public static boolean isDogravity(){
		return dogravity;
	}
	
	public static void setDogravity(boolean isDogravity){
		dogravity = isDogravity;
	}
}
