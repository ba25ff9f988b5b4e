/*
 * Shared settings for the game screens. They cover the intent key for the chosen mode, the 312 by
 * 480 logical field that BallGameActivity scales to the display, grid sizes in virtual units,
 * per-mode scoring values, invasion timing and a set of device model names. Other classes read
 * them directly as static constants.
 */
package com.ralvalor.bubble;

import com.melverio.game.util.Utils;

import java.util.HashSet;
import java.util.Set;

public class Constants {
	/**
	 * Key under which GameModelActivity stores the GameMode extra, which BallGameActivity reads
	 * and passes on to GameOverActivity.
	 */
	public static final String GAME_MODE = "mode";

	public static final int FRAME_LAST_MS = 80;

	/**
	 * The division is done in float, so the stored double is the float nearest 0.1, not the double
	 * 0.1.
	 */
	public static final double SPEEDX = 1.0f / 10.0f;
	public static final double SPEEDY = 1.0f / 10.0f;

	public static final int LOGIC_GAME_HEIGHT = 480;
	public static final int LOGIC_GAME_WIDTH = 312;
	public static final int VIRTUAL_GAME_WIDTH = 12;
	public static final int VIRTUAL_GAME_HEIGHT = 14;

	public static final int VIRTUAL_GAME_HEIGHT_TEMP = 3;
	public static final int VIRTUAL_GAME_TOP_BLANK = 1;

	public static final float VIRTUAL_GAME_BOTTOM_BLANK = 3.43f;

	public static final float POPBALL_HEIGHT = 0.8666667f;

	/**
	 * Equals VIRTUAL_GAME_HEIGHT plus the top and bottom blanks: 14 + 1 + 3.43 = 18.43.
	 */
	public static final float VIRTUAL_GAME_LARGE_HEIGHT = 18.43f;

	public static final int DEFAULT = -88888;

	public static final int MATCH_POINT_ONE_BALL_CLASSIC = 500;
	public static final int MATCH_POINT_ONE_BALL_CHILL = 1500;
	public static final int MATCH_POINT_ONE_BALL_INVASION = 500;

	public static final int POINT_AWARD_INIT_CLASSIC = 2000;

	public static final int POINT_AWARD_INIT_CHILL = 6000;

	public static final int POINT_AWARD_INIT_INVASION = 2000;


	/**
	 * Computed by Utils.calcPoints when this class initializes: (12 + 8) * 12 = 240.
	 */
	public static final int POPBALL_POINT = Utils.calcPoints(VIRTUAL_GAME_WIDTH);

	public static final long INVASION_INTERVAL_FAST_TIME = 781;
	public static final long INVASION_INTERVAL_SLOW_TIME = 781;
	public static final int INVASION_INIT_TIMES = 11;
	public static final int INVASION_INIT_MAX_HEIGHT = 9;
	public static final int PREPARE_BALL_INTERVAL_TIME = 1000;
	
	public static final int ACCELERATE_STEP = 200;
	
	public static final Set<String> LOW_MACHINES = new HashSet<String>();
	static {
		LOW_MACHINES.add("HTC Magic");
		LOW_MACHINES.add("HTC Dream");
		LOW_MACHINES.add("HTC Hero");
		LOW_MACHINES.add("MB200");

	}

	public static final boolean IS_FLASH_COLOR = true;
}
