/*
 * Removes a matched group of balls from a 12-column by 14-row grid, then scores the match and
 * makes the remaining balls fall or slide. matchByPositon reads the match count and a per-cell
 * status table from the shared BallCalcultate, so that object must already hold the result for
 * this tap. It plays a colour sound, updates the game's points, gives each matched ball a bomb
 * animation delayed by distance, and drops the balls above each gap via copyBalls. Then, outside
 * CHILL, it slides columns toward the middle over fully empty ones. The grid array is the caller's
 * own, so every change is made in place.
 */
package com.melverio.game;

import android.content.Context;

import com.melverio.game.orbit.BallOrbit;
import com.melverio.game.sprite.Ball;
import com.melverio.game.sprite.Ball.BallStatus;
import com.melverio.game.sprite.BallBomb.BallBombState;
import com.melverio.game.util.BallCalcultate;
import com.melverio.game.util.SoundManager;
import com.melverio.game.util.Utils;
import com.ralvalor.bubble.Constants;

public class BallsCollisionDetector {
	private BallGameImpl _game;
	private Ball[][] _balls;
	private Context _context;
	private BallCalcultate _ballCalcultate;
	private CollisionStatus[][] _status;
	
	/**
	 * Grows by one per match outside CLASSIC, CHILL and INVASION; that match earns this count
	 * times the saved mode's per-ball constant, so the third match earns three times the constant.
	 */
	private int _oneBallCount;
	
	/**
	 * Multiplies the tap distance; a ball 3 columns and 4 rows away gets delay 1.5 * 5 = 7.5.
	 */
	private final static double DELAY_AMPLIFY = 1.5;//开始消失播放动画的延迟
	
	/**
	 * Only Match is read here; the other values are set elsewhere.
	 */
	public enum CollisionStatus {
		DonotWant,
		Uncheck,
		Match,
		Unmatch
	}	
	
	public BallsCollisionDetector(Context context, Ball[][] balls, Ball[][] temps,
			BallGameImpl ballGameIml, BallCalcultate ballCalcultate) {
		_context = context;
		_balls = balls;
		_game = ballGameIml;
		_ballCalcultate = ballCalcultate;
	}
	
	/**
	 * 消球处理
	 * @param x
	 * @param y
	 */
	public void matchByPositon(int x, int y) {
		boolean[] invisablecolumnX = new boolean[12];
		
		// A tap on a falling or empty cell does nothing.
		if(_balls[x][y].getStatus() == BallStatus.Moving || _balls[x][y].getStatus() == BallStatus.invisable)
			return;
		
		int targetColor = _balls[x][y].getColor();
		int matchCount = _ballCalcultate.get_matchedCount();
		
		// Groups below two balls are ignored before any sound, score or animation.
		if(matchCount < 2)
			return;
		
		//根据记录表进行消球动画播放及相关数据和状态改变
		_status = _ballCalcultate.get_tempstatus();
		
		//播放消球音效
		switch (targetColor) {
		// Colours 0 to 3 each have a sound; any other colour plays nothing.
		case 0:
			SoundManager.getInstance(_context).playMatchGreen();
			break;
		case 1:
			SoundManager.getInstance(_context).playMatchYellow();
			break;
		case 2:
			SoundManager.getInstance(_context).playMatchBlue();
			break;
		case 3:
			SoundManager.getInstance(_context).playMatchRed();
			break;
		default:
			break;
		}
		
		if(_game.get_mode() == GameMode.CLASSIC || _game.get_mode() == GameMode.CHILL || _game.get_mode() == GameMode.INVASION) {
			//Point操作，point更新等
			_game.set_doPopBallsPrepar(true);
			// Bumps the combo counter, records the points for this group from its size, then adds
			// them to the running total.
			int matchCountClick = _game.getMatchCountClick();//几连击
			matchCountClick++;
			_game.setMatchCountClick(matchCountClick);
			_game.increaseClickCount();
			int matchPoint = Utils.calcPoints(matchCount);
			_game.set_matchPointAndCount(matchPoint);
			matchPoint += _game.get_pointAcculate();
			_game.set_pointAcculate(matchPoint);
		} else {
			_oneBallCount++;
			
			int matchPoint = 0;
			// The per-ball constant comes from the saved mode; any other value leaves the award at
			// 0.
			switch (_game.get_modesave()) {
			case CLASSIC:
				matchPoint = _oneBallCount * Constants.MATCH_POINT_ONE_BALL_CLASSIC;
				break;
			case CHILL:
				matchPoint = _oneBallCount * Constants.MATCH_POINT_ONE_BALL_CHILL;
				break;
			case INVASION:
				matchPoint = _oneBallCount * Constants.MATCH_POINT_ONE_BALL_INVASION;
				break;
			default:
				break;
			}
			_game.set_matchPointAndCount(matchPoint);
		}
		
		//赋值给消失球延迟参数完成消球动画
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 14; j++) {
				if(_status[i][j] == CollisionStatus.Match) {
					//延时与到点击位置的距离成正比
					double delay = DELAY_AMPLIFY*Math.sqrt((x - i) * (x - i) + (y - j) * (y - j));
					_balls[i][j].get_ballBomb().set_delay(delay);
					_balls[i][j].get_ballBomb().set_color(_balls[i][j].getColor());
					_balls[i][j].get_ballBomb().set_ballBombStatus(BallBombState.IsBomb);
				}
			}
		}
		
		// Runs after every bomb is set, because copyBalls overwrites the matched cells.
		for (int i = 0; i < 12; i++) {
			copyBalls(i);
		}
		
		for (int i = 12 - 1; i >= 0; i--) {
			int tmp = 0;
			for (int j = 14 - 1; j >= 0 ; j--) {
				if(_balls[i][j].getStatus() == BallStatus.invisable) {
					tmp++;
				}
			}
			// A column counts as empty only when all 14 cells are invisible.
			if(tmp == 14)
				invisablecolumnX[i] = true;
			else 
				invisablecolumnX[i] = false;
		}
		
		// CHILL refills columns from above instead, so it skips the sideways shift.
		if (_game.get_mode()== GameMode.CLASSIC || _game.get_mode()== GameMode.INVASION
				|| _game.get_mode() == GameMode.ONEBALL) {   //物理处理，CHILL模式下没有
			moveIfEmptyLeft(invisablecolumnX);
		}
	}
	
	/**
	 * 球的复制，消球后上方的球下落
	 * @param rol
	 */
	private void copyBalls(int rol) {
		// Counts the matched cells seen so far while walking up from the bottom row; each
		// unmatched ball drops by that many rows.
		int moveCount = 0;
		//可消列上的球下落
		for (int j = 14 - 1; j >= 0; j--) {
			//可消球
			if (_status[rol][j] == CollisionStatus.Match) {
				moveCount++;
			} else {
				// Maps the cell to the 312x480 logical screen, so the ball starts falling from
				// where it was drawn.
				double startFalldownY = (double)(j + 1) / 18.43f * 480.0;
				double startFalldownX = rol / 12.0 * 312.0;

				if (moveCount != 0) {
					// Example: if rows 12 and 13 matched, the ball in row 11 is copied to row 13
					// and set falling.
					_balls[rol][j + moveCount].copy(_balls[rol][j]);
					_balls[rol][j + moveCount].startFallDown(BallStatus.Moving, startFalldownX, startFalldownY);
					_balls[rol][j + moveCount].get_orbit().setSpeed(0, Constants.SPEEDY);
				} else {
					// 下方没有消球，保持静止状态
					_balls[rol][j].startFallDown(BallStatus.Standby, startFalldownX, startFalldownY);
					// moveCount is 0 here, so this stops the ball that stays in place.
					_balls[rol][j + moveCount].get_orbit().setSpeed(0, 0);
				}
			}
		}		
		
		// The top moveCount cells are now vacated. CHILL refills them; the other modes clear them.
		for (int j = moveCount - 1; j >= 0; j--) {
			switch (_game.get_mode()) {  //主要为了区分模式
			case CLASSIC:
				//置为空球
				Ball currentBall = _balls[rol][j];
				currentBall.reset(BallStatus.invisable, false);
				break;
			case CHILL:
				currentBall = _balls[rol][j];
				currentBall.reset(BallStatus.Standby, false);
				double startFalldownY = 0;
				if (j < 14 - 1){
					BallOrbit orbit = _balls[rol][j+1].get_orbit();
		    		startFalldownY = orbit.get_curY();
				}
				// A new ball starts 26.04 above the ball below it, or above the top edge if that
				// ball is lower. This stacks refills above the screen.
				if (startFalldownY>0) startFalldownY = 0;
				startFalldownY = startFalldownY+(-26.044492243725);
				double startFalldownX = rol / 12.0 * 312.0;
				currentBall.startFallDown(BallStatus.Moving, startFalldownX, startFalldownY);
				currentBall.get_orbit().setSpeed(0, Constants.SPEEDY);
				break;
			case INVASION:
				//置为空球
				currentBall = _balls[rol][j];
				currentBall.reset(BallStatus.invisable, false);
				break;
			case ONEBALL:
				currentBall = _balls[rol][j];
				currentBall.reset(BallStatus.invisable, false);
				break;
			default:
				break;
			}
		}
		
		// INVASION also applies BallCalcultate's own shift with the computed offset to all 12
		// columns.
		if (_game.get_mode() == GameMode.INVASION) {
			double offset = _ballCalcultate.calcOffset();
			for (int i = 0; i < 12; i++) {
				_ballCalcultate.copyBalls(i, offset);
			}
		}
	}
	
	/**
	 * 空列两侧的球向中间移动
	 * @param invisablecolumnX
	 */
	private void moveIfEmptyLeft(boolean[] invisablecolumnX) {
		// The right half (columns 6 to 11) shifts left and the left half (5 down to 0) shifts
		// right, so gaps close toward the middle.
		int moveCount = 0;
		
		for (int i = 6; i < 12; i++) {
			moveCount = moveballs(invisablecolumnX, moveCount, i, true);
		}
		
		moveCount = 0;
		for (int i = 5; i >= 0; i--) {
			moveCount = moveballs(invisablecolumnX, moveCount, i,false);
		}
	}

	/**
	 * Returns the number of empty columns passed so far. Example: if columns 6 and 7 are empty,
	 * column 8 moves to column 6.
	 */
	private int moveballs(boolean[] invisablecolumnX, int moveCount, int i,
			boolean FromRightToMiddle) {
		int moveToRol = 0;
		double speedX = 0;
		if (FromRightToMiddle) {
			moveToRol = i - moveCount;
			speedX = -Constants.SPEEDX;
		} else {
			moveToRol = i + moveCount;
			speedX = Constants.SPEEDX;
		}
		
		//整列为空时计数，否则把该列移到空出的位置
		if(invisablecolumnX[i]) {
			moveCount++;
		} else if(moveCount != 0){
			for (int j = 0; j < 14; j++) {
				_balls[moveToRol][j].copy(_balls[i][j]);
				_balls[moveToRol][j].get_orbit().setSpeed(speedX, 0);
				// Standby and moving balls both restart motion from the source ball's current
				// coordinates, so the slide is animated from where the ball is shown.
				if(_balls[moveToRol][j].getStatus() == BallStatus.Standby) {
					_balls[moveToRol][j].startFallDown(BallStatus.Moving, 
							_balls[i][j].get_orbit().get_curX(), _balls[i][j].get_orbit().get_curY());
				}
				else if(_balls[moveToRol][j].getStatus() == BallStatus.Moving) {
					_balls[moveToRol][j].setStatus(BallStatus.Standby);
					_balls[moveToRol][j].startFallDown(BallStatus.Moving, 
							_balls[i][j].get_orbit().get_curX(), _balls[i][j].get_orbit().get_curY());
				}
				// The source cell is cleared after the copy, so the ball is not left in both
				// columns.
				_balls[i][j].reset(BallStatus.invisable, false);
			}
		}
		return moveCount;
	}
}
