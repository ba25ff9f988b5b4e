package com.melverio.game.util;

import com.melverio.game.BallGameImpl;
import com.melverio.game.sprite.Ball;

import java.util.Random;

/**
 * Readies the next Invasion wave in the temp slots, which copyBalls then drops into the columns.
 */
public class GetBallShape {

	private static Random _random = new Random();

	private Ball[][] _temps;

	public GetBallShape(Ball[][] temps, Ball[][] balls, BallGameImpl game) {
		_temps = temps;
	}

	/**
	 * Each column gets one ball with even odds, in slot 0. Standby without a colour, it is given a
	 * random colour on the next frame. copyBalls drops it into the column, or, when the column is
	 * full, sends it falling to the top row, where its landing ends the game.
	 */
	public void getBallShape(boolean isInitBalls) {
		for (int i = 0; i < _temps.length; i++) {
			if (_random.nextBoolean()) {
				_temps[i][0].reset(Ball.BallStatus.Standby, false);
			}
		}
	}
}
