/*
 * Runs a falling-ball matching game on a 12-column by 14-row grid, plus a 12 by 3 staging grid
 * whose balls drop into empty cells in CLASSIC and INVASION modes. Each tick, calcFrame advances
 * the state: mode switching, refills and per-ball animation. drawFrame then paints that state.
 * Both are synchronized with the touch handlers, which read and change the same grids. A
 * touch-down records the cell and marks its matches, and the touch-up runs the match on that same
 * cell. Reaching a mode's point threshold saves the board and switches to ONEBALL, and the saved
 * board comes back once ONEBALL ends. At game over, a frame-by-frame bitmap animation plays, then
 * the score is stored and a message goes to the handler.
 */
package com.melverio.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.melverio.game.orbit.BallOrbit;
import com.melverio.game.sprite.BackGround;
import com.melverio.game.sprite.Ball;
import com.melverio.game.sprite.BallBomb;
import com.melverio.game.util.BallCalcultate;
import com.melverio.game.util.CCPrefs;
import com.melverio.game.util.CustomizeFontMgr;
import com.melverio.game.util.GameRes;
import com.melverio.game.util.GetBallShape;
import com.melverio.game.util.SoundManager;
import com.melverio.game.util.Utils;
import com.ralvalor.bubble.Constants;

import java.util.Random;

public class BallGameImpl implements Game {

	/**
	 * Indexed [column][row]. Larger row numbers sit lower on screen (see the touch mapping), so
	 * fills and refills start at row 13.
	 */
	private Ball[][] _balls = new Ball[12][14];
	/**
	 * Three staged balls per column. Refills take slot 2 first, then 1, then 0.
	 */
	private Ball[][] _temps = new Ball[12][3];
	/**
	 * Filled by set_Backup before ONEBALL starts and copied back by setFromBackup.
	 */
	private Ball[][] _ballsBackUp = new Ball[12][14];
	private BallCalcultate _ballCalcultate;
	private BallsCollisionDetector _ballsCollisionDetector;
	private boolean _isOver = false;
	private int _pointThisGameTime = 0; //this game time point 
	private int _matchPoint = 0; //score of the last match
	private int _pointAcculate = 0;  //reset to 0 when the columns get too high, reduced when new balls pop in
	private long _lasttime = 0;
	private boolean _doPopBallsEntityPrepar = false;
	private boolean _isClassicInitBalls = false;
	private boolean _isInvasionInitBalls = false;
	/**
	 * Overwritten on every INVASION tick from the current speed.
	 */
	private long _intervalTime = 781;
	private boolean _isPopBallsPrepar = false;
	private static Random _random = new Random();
	private int _clickCount;
	/**
	 * Running sum of count-up steps in drawText, compared against _matchPoint to know when the
	 * displayed score has caught up.
	 */
	private int _countPoint; //the count to number one by one
	private int _matchCountClick;  //save continue match in click balls times num 
	private int _matchCountClickSave;  
	private int _pointAcculateSave;  
	private GameMode _modeSave;   //save ball paramter;
	/**
	 * Mode at touch-down. onActionUp ignores the release if the mode changed in between.
	 */
	private GameMode _modeSaveByDown; //ondown mode
	private Handler _handler;
	private Context _context;
	private Resources _resoures;
	private int _width;
	private int _height;
	private int _pointlastThisGameTime;   //last game point
	private GameMode _mode;   
	private BackGround _backGround;
	private Paint _paint;
	private Paint _paintScore = new Paint();
	private Utils _exceedIntetval = new Utils();
	private boolean _isGamePause = false;
	private CustomizeFontMgr _custFontMgr = new CustomizeFontMgr();

	private GetBallShape _getBallShape;
	private int _twoLevelEqualDiff; 
	private int _pointAwardClassic;
	private int _pointAwardChill;
	private int _pointAwardInvasion;
	private int _oneBallModeCount;
	private int _randomHeight;
	private boolean _getTwoLineTempBalls;
	private boolean _isToPopBallsOneMode;
	/**
	 * Column currently highlighted by warn(), or Constants.DEFAULT when none is.
	 */
	private int lastMaxColoum = Constants.DEFAULT;
	private boolean _twoBallGameInit;
	private boolean _oneBallGameInit;
	private boolean _beginGameOverAnima = false;
	private GameRes _gameRes = new GameRes();
	private int[] Game_Over;
	private int frameNum;
	private Bitmap _gameOverBitmap;
	Utils _utils = new Utils();
	private GameOver _gameOver = new GameOver();
	private float maxPw;
	
	private float y = 425;
	private StringBuffer _scoreBuffer = new StringBuffer();
	
	public BallCalcultate get_ballCalcultate() {
		return _ballCalcultate;
	}
	
	/**
	 * Builds every ball object once. Later the game only changes them through
	 * reset/copy/setStatus, so the helpers given these arrays keep working on the same balls.
	 */
	public BallGameImpl(Context context, Resources resoures, Handler handler,
			GameMode gameMode) {

		_pointAwardClassic = Constants.POINT_AWARD_INIT_CLASSIC;
		_pointAwardChill = Constants.POINT_AWARD_INIT_CHILL;
		_pointAwardInvasion = Constants.POINT_AWARD_INIT_INVASION;
		_pointlastThisGameTime = Constants.DEFAULT;
		_context = context;
		_resoures = resoures;
		_mode = gameMode;
		boolean isTemp = true;
		
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 14; j++) {
				_balls[i][j] = new Ball(context, resoures, i, j, this, !isTemp);
				_ballsBackUp[i][j] = new Ball(context, resoures, i, j, this, !isTemp);
			}
		}

		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 3; j++) {

				_temps[i][j] = new Ball(context, resoures, i, j, this, isTemp);
			}
		}

		_ballCalcultate = new BallCalcultate(_balls, _temps, this);

		_ballsCollisionDetector = new BallsCollisionDetector(context, _balls,
				_temps, this,  _ballCalcultate);

		_handler = handler;

		_getBallShape = new GetBallShape(_temps, _balls, this);

		_backGround = new BackGround(resoures);

		_paint = new Paint();
		
		_custFontMgr.init(context, "fonts/FORTD.ttf");
	}

	/**
	 * Order per tick: threshold check, then mode-specific updates, then animation of every grid
	 * ball, its bomb effect and (in CLASSIC/INVASION) the staging balls. While the game-over
	 * animation runs, only the animation frames advance.
	 */
	public synchronized void calcFrame(long time) {
		if (!is_beginGameOverAnima()) {

			// mode by point acculate
			if (get_thisTimePoint() >= _pointAwardClassic
					&& get_mode() == GameMode.CLASSIC
					|| get_thisTimePoint() >= _pointAwardInvasion
					&& get_mode() == GameMode.INVASION
					|| get_thisTimePoint() >= _pointAwardChill
					&& get_mode() == GameMode.CHILL) {
				
				set_oneBallGameInit(false);
				set_Backup();
				set_mode(GameMode.ONEBALL);
				_oneBallModeCount++;
				// Raises the threshold of the mode just saved, by an amount that grows with every
				// ONEBALL entry in any mode. For example, the first CLASSIC entry makes the count
				// 1 and adds 1*500+2000 = 2500, and a second adds 3000. CHILL's first adds 7500.
				switch (_modeSave) {
				
				case CLASSIC:
					_twoLevelEqualDiff = _oneBallModeCount * 500
							+ 2000;
					_pointAwardClassic = _pointAwardClassic + _twoLevelEqualDiff;
					break;

				case CHILL:
					_twoLevelEqualDiff = _oneBallModeCount
							* 1500
							+ 6000;
					_pointAwardChill = _pointAwardChill + _twoLevelEqualDiff;
					break;

				case INVASION:
					_twoLevelEqualDiff = _oneBallModeCount * 500
							+ 2000;
					_pointAwardInvasion = _pointAwardInvasion + _twoLevelEqualDiff;
					break;

				default:
					break;
				}
			}
			calcOneBallGame();
			cacClassicModel();
			cacInvasionModel();
			BallOrbit.setnow(System.currentTimeMillis()); 
			for (int i = 0; i < 12; i++) {  
				for (int j = 0; j < 14; j++) {
					_balls[i][j].calcFrame(i, j); 
					_balls[i][j].get_ballBomb().calcFrame();
				}
			}
			if (_mode == GameMode.INVASION || _mode == GameMode.CLASSIC) {
				for (int i = 0; i < 12; i++) {
					for (int j = 0; j < 3; j++) {
						_temps[i][j].calcFrame(i, j);
					}
				}
			}
		}else{
			getFramePerTime();
		}
	}

	/**
	 * Clearing _oneBallGameInit in calcFrame means every entry into ONEBALL repaints the whole
	 * grid. All 168 cells become Standby with one shared random color from 0..3.
	 */
	private void calcOneBallGame() {
		if (_mode == GameMode.ONEBALL || _beginGameOverAnima) {
			if (!_oneBallGameInit) {
				int i, j, color;
				color = _random.nextInt(4);
				for (i = 0; i < 12; i++) {
					for (j = 0; j < 14; j++) {
						_balls[i][j].reset(Ball.BallStatus.Standby, false);
						_balls[i][j].set_existColor(true);
						_balls[i][j].set_color(color);
					}
				}
				_oneBallGameInit = true;
			}
			changeFromModeSave();
		}
	}
	
	/**
	 * Does nothing while any ball is still exploding. After that, if NoneMarchOver() returns true,
	 * it restores the saved board and mode. It also flags a full three-slot restock, a fresh
	 * prepare and an immediate pop, which cacClassicModel acts on.
	 */
	private void changeFromModeSave() {
		if (!_beginGameOverAnima) {
			int i, j;
			for (i = 0; i < 12; i++) {
				for (j = 0; j < 14; j++) {
					if (_balls[i][j].get_ballBomb().get_ballBombStatus() == BallBomb.BallBombState.IsBomb) {
						return;
					}
				}
			}
			boolean isgameover = _ballCalcultate.NoneMarchOver();
			if (isgameover) {
				setFromBackup();
				_getTwoLineTempBalls = true;
				_isPopBallsPrepar = false;
				_isToPopBallsOneMode = true;
			}
		}
	}

	
	/**
	 * Each call decodes the next resource id into _gameOverBitmap. With 3 ids, calls 1 to 3 show
	 * frames 0 to 2, and call 4 shows frame 2 again, rewinds and calls gameOver(). Its _isOver
	 * guard keeps later cycles from resending the message.
	 */
	private void getFramePerTime() {
		Game_Over =  _gameRes.getGame_Over();
		if(_beginGameOverAnima){
			if(frameNum==Game_Over.length){
				frameNum = 0;
				_gameOverBitmap = BitmapFactory.decodeResource(_resoures,Game_Over[Game_Over.length-1]);
				gameOver();
			}else{
				int resId = Game_Over[frameNum];
				_gameOverBitmap = BitmapFactory.decodeResource(_resoures,resId);
				frameNum++;
			}
		}
	}
	
	
private void cacInvasionModel() {
		if (_mode == GameMode.INVASION) {
			int i, j;
			if (!_isInvasionInitBalls) {
				for (i = 0; i < 12; i++) {
					// nextInt runs on every loop check, so the lower bound is redrawn each row
					// between 8 and 10. Rows 13 to 10 always fill, row 9 fills when the bound is
					// at most 9, and row 8 when it is 8, giving 4 to 6 balls per column.
					for (j = 13; j >=  14 - 6
							+ _random.nextInt(3); j--) {
						_balls[i][j].set_colorLength(Ball.getBallTable().length);
						_balls[i][j].reset(Ball.BallStatus.Standby, false);
					}
				}
				_isInvasionInitBalls = true;
			}
			// New rows are only generated once every staged ball is invisible.
			for (i = 0; i < 12; i++) {
				for (j = 0; j < 3; j++) {
					if (_temps[i][j].getStatus() != Ball.BallStatus.invisable) {
						return;
					}
				}
			}
			// For example, a speedy of 0.1 gives (long)781.33 = 781 ms between shifts. Higher
			// speed shortens the interval.
			_intervalTime = (long)  (78.133476731175/_ballCalcultate.get_speedy());
			long now = System.currentTimeMillis();
			if (_lasttime == 0) {
				_lasttime = now;
			}
			if (now - _lasttime >= _intervalTime) {
				_lasttime = now;
				warn();
				_getBallShape.getBallShape(_isInvasionInitBalls);
				copyballsInvasion();
			}
		}
	}

	private void warn() {
		int j;
		int maxColoum = _ballCalcultate.warn();
		// Constants.DEFAULT means no column needs a warning. In that case any earlier highlight is
		// cleared.
		if (maxColoum == Constants.DEFAULT || _beginGameOverAnima){
			for (j = 0; j < 14 ;j++) {
				if(lastMaxColoum != Constants.DEFAULT){
					_balls[lastMaxColoum][j].set_isWarnFrameNum(false);
				}
			}
				return;
		}
		// Re-alerting the same column (replaying the sound) is limited by
		// _exceedIntetval.exceedIntetval(5000). A new column is always alerted.
		if (lastMaxColoum == maxColoum
				&& !_exceedIntetval.exceedIntetval(5000)) {
			return;
		}
		SoundManager.getInstance(_context).playWarn();
		// Marks the visible cells of the new column and clears every cell of the previously marked
		// one.
		for (j = 0; j < 14; j++) {
			if (_balls[maxColoum][j].getStatus() != Ball.BallStatus.invisable) {	
				_balls[maxColoum][j].set_isWarnFrameNum(true);
			}
			if (lastMaxColoum != maxColoum && lastMaxColoum != Constants.DEFAULT) {
				_balls[lastMaxColoum][j].set_isWarnFrameNum(false);
			}
		}
		if (lastMaxColoum != maxColoum) {
			lastMaxColoum = maxColoum;
		}
	}
	
	private void copyballsInvasion() {
		int i;
		// One offset is computed before the loop and applied to every column.
		double offset = _ballCalcultate.calcOffset();

		for (i = 0; i < 12; i++) {
			_ballCalcultate.copyBalls(i, offset);
		}
	}

	private void cacClassicModel() {
		if (_mode == GameMode.CLASSIC) {
			if (!_isClassicInitBalls) {
				int i, j;
				for (i = 0; i < 12; i++) {
					// Height is 0 or 1 plus 3 per earlier ONEBALL entry, clamped to 0..13. Rows
					// from that index to 13 are reset. With the count at 0, a column gets 14 or 13
					// balls.
					_randomHeight = _random.nextInt(2)+ _oneBallModeCount * 3;
					if(_randomHeight < 0){
						_randomHeight = 0;
					}
					if(_randomHeight > 13){
						_randomHeight = 13;
					}
					for (j = 13; j >= _randomHeight; j--) {
						_balls[i][j].set_colorLength(Ball.getBallTable().length);
						_balls[i][j].reset(Ball.BallStatus.Standby, false);
					}
				}
				_isClassicInitBalls = true;
			}
			long now = System.currentTimeMillis();
			// Two phases. The first pass restocks the staging slots and stamps _lasttime. A later
			// pass pops once PREPARE_BALL_INTERVAL_TIME has passed and POPBALL_POINT points have
			// been earned, and spends those points. _doPopBallsEntityPrepar is cleared on every
			// pass, so each phase needs it set again from outside. The one-ball return flag
			// instead pops at once, without waiting or spending.
			if (popBallsPrepareJudge(Constants.POPBALL_HEIGHT)
					&& (_doPopBallsEntityPrepar  || _isToPopBallsOneMode)) {
				_doPopBallsEntityPrepar = false;
				if (!_isPopBallsPrepar) {
					popBallsPrepare();
					_lasttime = now;
					_isPopBallsPrepar = true;
				} else {
					if ((now - _lasttime) > Constants.PREPARE_BALL_INTERVAL_TIME && _pointAcculate >= Constants.POPBALL_POINT) {
						popBalls();
						_pointAcculate = _pointAcculate - Constants.POPBALL_POINT;
						_isPopBallsPrepar = false;
					}
					if (_isToPopBallsOneMode) {
						popBalls();
						_isPopBallsPrepar = false;
						_isToPopBallsOneMode = false;
					}
				}
			}
			if (!_beginGameOverAnima) {				
				boolean isgameover = _ballCalcultate.NoneMarchOver();
				if (isgameover) {
					set_beginGameOverAnima(true);
				}
			}
		}
	}

	/**
	 * The limit is (int)(14 * popBallsLineNum). For example, 0.5 gives 7, so a tallest column of 8
	 * blocks refills and wipes the accumulated points. A null argument throws on unboxing.
	 */
	private boolean popBallsPrepareJudge(Float popBallsLineNum) {
		int maximum = _ballCalcultate.calcMaxColoum(); 
		if (!(maximum <= (int)( 14 * popBallsLineNum))) {
			_pointAcculate = 0;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Scans each column from the bottom up. Each invisible cell takes the next staged ball (slot
	 * 2, then 1, then 0) while that slot is Standby. The ball then falls from x = column/12*312,
	 * and each later ball starts one cell (480/18.43, about 26.04) higher. For example, column 6
	 * starts at x=156, and the second ball at y=-26.04.
	 */
	private void popBalls() {
		int i, j;
		int count = 0;

		for (i = 0; i < 12; i++) {
			count = 0;
			for (j = 13; j >= 0; j--) {
				if (_balls[i][j].getStatus() == Ball.BallStatus.invisable
						&& _temps[i][3 - 1 - count]
								.getStatus() == Ball.BallStatus.Standby) {

					_balls[i][j]
							.copy(_temps[i][3 - 1 - count]);

					double startJumpX = i / 12.0 * 312.0;

					double startJumpY = 480.0
							* (0 - count)
							/ 18.43f;

					_balls[i][j].startFallDown(Ball.BallStatus.Moving, startJumpX,
							startJumpY);
					_balls[i][j].get_orbit().setSpeed(0, Constants.SPEEDY);

					_temps[i][3 - 1 - count]
							.setStatus(Ball.BallStatus.invisable);

					count++;

					if (count >= 3)
						break;
				}
			}

			// Unused slots are hidden, so the staging grid is empty after every pop.
			if (count < 3)
				for (j = count; j < 3; j++)
					_temps[i][3 - 1 - j]
							.setStatus(Ball.BallStatus.invisable);

		}
	}

	/**
	 * Normally only slot 2 is restocked. After returning from ONEBALL, all three slots are.
	 * Returns true either way.
	 */
	public boolean popBallsPrepare() {
		int i;
		if (_getTwoLineTempBalls) {

			for (i = 0; i < 12; i++) {

				_temps[i][2].reset(Ball.BallStatus.Standby, false);
				_temps[i][1].reset(Ball.BallStatus.Standby, false);

				_temps[i][0].reset(Ball.BallStatus.Standby, false);
			}
			_getTwoLineTempBalls = false;
			return true;
		}
		for (i = 0; i < 12; i++) {

			_temps[i][2].reset(Ball.BallStatus.Standby, false);
		}
		return true;
	}

	/**
	 * Each decoded game-over frame is drawn once, then recycled and nulled. Ticks without a new
	 * frame draw the board instead.
	 */
	public synchronized void drawFrame(Canvas canvas) {
		if(_beginGameOverAnima && _gameOverBitmap != null){
		canvas.drawBitmap(_gameOverBitmap , 0, 0, _paint);
		_gameOverBitmap.recycle();	
		_gameOverBitmap = null;
		}
		else{
			drawBasicCanvas(canvas);
		}
	}

	/**
	 * Paint order sets layering: background, balls, bomb effects, staged balls, then the score on
	 * top.
	 */
	private void drawBasicCanvas(Canvas canvas) {
		int i,j;
		_backGround.drawFrame(canvas);
		for (i = 0; i < 12; i++) {
			for (j = 0; j < 14; j++) {
				_balls[i][j].drawFrame(canvas);
				_balls[i][j].get_ballBomb().drawFrame(canvas);
			}
		}
		if (_mode == GameMode.INVASION || _mode == GameMode.CLASSIC) {
			for (i = 0; i < 12; i++) {
				for (j = 0; j < 3; j++) {
					_temps[i][j].drawFrame(canvas);
				}
			}
		}
		drawText(canvas);
	}
	
	private void drawText(Canvas canvas){
		_custFontMgr.setFont(_paint);
		_paint.setTextSize(44);
		_paint.setColor(Color.WHITE);
		_paint.setTextAlign(Paint.Align.LEFT);
		_scoreBuffer.delete(0,_scoreBuffer.length());
		// Counts the last match's score up in tenths. For example, with _matchPoint 95 the step is
		// 9, so after 10 steps it has added 90. The 11th step makes _countPoint 99, which is
		// within 95+9, and adds 9-99+95 = 5. Later steps add nothing. Matches under 10 points add
		// nothing here, and set_matchPointAndCount makes up the difference.
		if (_utils.exceedIntetval(100)) {
			int increment = _matchPoint / 10;
			_countPoint += increment;
			if (_countPoint <= _matchPoint) {
				_pointThisGameTime += increment;
			} else if (_matchPoint < _countPoint
					&& _countPoint <= _matchPoint + increment) {
				_pointThisGameTime = _pointThisGameTime + increment
						- _countPoint + _matchPoint;
			}
		}
		_scoreBuffer.append(_pointThisGameTime);
		float pw;
		pw = _paint.measureText(_scoreBuffer, 0, _scoreBuffer.length());
		// maxPw only grows, so the number's position doesn't shift as digits change.
		if(maxPw<pw){
			maxPw = pw;
		}
		_custFontMgr.setFont(_paintScore);
		_paintScore.setTextSize(28);
		_paintScore.setColor(Color.WHITE);
		_paintScore.setTextAlign(Paint.Align.RIGHT);
		String score = "score: ";
		float scoreLength = _paintScore.measureText(score);
		// Too wide for both: the number is centered alone. Narrower than half: the number starts
		// at the center and the label ends there. Otherwise the widest number is pinned against
		// the right edge (312), with the label ending where it starts.
		if(maxPw + scoreLength >= 312f){
			_paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(_scoreBuffer, 0, _scoreBuffer.length(), 312f/2, y, _paint);
		}else{
			if(maxPw<312f/2){
				canvas.drawText(_scoreBuffer, 0, _scoreBuffer.length(), 312f/2, y, _paint);
				canvas.drawText(score, 312f/2, y, _paintScore);
			}else{
				canvas.drawText(_scoreBuffer, 0, _scoreBuffer.length(), 312f-maxPw, y, _paint);
				canvas.drawText(score, 312f-maxPw, y, _paintScore);
			}
		}
	}

	
	
	/**
	 * Called when the game-over animation starts, to draw the board as it is at that moment onto
	 * GameOver's canvas.
	 */
	public void drawGameOverCanvas(){
		Canvas canvasGameOver = _gameOver.getGameOverCanvas();
		drawBasicCanvas(canvasGameOver);
	}
	

	public void setActualScreen(int width, int height) {
		_width = width;
		_height = height;
	}

	/**
	 * The coordinates computed from the release are only logged. The match uses the touch-down
	 * cell. Marking is cleared first, even when the cell is out of range.
	 */
	public synchronized void onActionUp(float actualX, float acutalY) {
		int ballNumX = (int) (12 * (actualX / _width));
		
		// For example, a touch at half height gives (int)9.215 - 1 = 8. Touches within the top
		// 1/18.43 of the height give -1 and are rejected.
		int ballNumY = (int) ((18.43f * (acutalY / _height)))
				- 1;
		
		System.err.println("clickX " + actualX + "; width " + _width + " ; num " + ballNumX );
		System.err.println("clickY " + acutalY + "; height " + _height + " ; num " + ballNumY );
		
		// the match uses the cell where the touch started
		ballNumX = this.ballNumXDownClick;
		ballNumY = this.ballNumYDownClick;
		_ballCalcultate.setMarchBalls(false, Constants.DEFAULT);
		if ( ballNumY >= 0 && ballNumY < 14 &&
			  ballNumX >= 0 && ballNumX < 12 ) {
			if(_modeSaveByDown == _mode)
				_ballsCollisionDetector.matchByPositon(ballNumX, ballNumY);
		}
	}
	
	
	private int ballNumXDownClick;
	private int ballNumYDownClick;
	
	public boolean is_isOver() {
		return _isOver;
	}
	
	/**
	 * Out-of-range touches still overwrite the stored cell, so the matching release is rejected,
	 * and they leave _modeSaveByDown unchanged.
	 */
	public synchronized void onActionDown(float x ,float y){
		ballNumXDownClick = (int) (12 * (x / _width));
		ballNumYDownClick = (int) ((18.43f * (y / _height))) - 1;
		if ( ballNumYDownClick >= 0 && ballNumYDownClick < 14 &&
				ballNumXDownClick >= 0 && ballNumXDownClick < 12 ) {
		int matchedCount =_ballCalcultate.calcMarchBalls(ballNumXDownClick, ballNumYDownClick);
		_ballCalcultate.setMarchBalls(true, matchedCount);
		_modeSaveByDown = _mode;
		}
	}

	/**
	 * Resets the shared clock, then restarts each moving ball's fall from its current orbit
	 * position, so falls continue from where they stopped.
	 */
	public void resumGame() {
		int i, j;
		BallOrbit.setnow(System.currentTimeMillis());
		for (i = 0; i < 12; i++) {
			for (j = 0; j < 14; j++) {
				if (_balls[i][j].getStatus() == Ball.BallStatus.Moving) {
					_balls[i][j].setStatus(Ball.BallStatus.Standby);
					_balls[i][j]
							.startFallDown(Ball.BallStatus.Moving, _balls[i][j]
									.get_orbit().get_curX(), _balls[i][j]
									.get_orbit().get_curY());
				}
			}
		}
	}

	public void gameOver() {
		// Only the first call saves the score and sends message what=0 with the mode as obj.
		if (!_isOver) {
			_isOver = true;
			calcPoint();
			Message msg = _handler.obtainMessage(0, _mode);
			_handler.sendMessage(msg);
		}
	}

	/**
	 *  save this game point and calc all time history point
	 */
	public void calcPoint() {
		// The best for the mode is replaced only when this score is strictly higher.
		CCPrefs.setPointThisTime(_context, _pointThisGameTime);
		long bestPoint = CCPrefs.getAllTimeHistory(_context, _mode);
		if (bestPoint < _pointThisGameTime) {
			CCPrefs.setAllTimeHistory(_context, _pointThisGameTime, _mode);
		}
	}

	public int get_thisTimePoint() {
		return _pointThisGameTime;
	}
	
	public void set_thisTimePoint(int thisTimePoint) {
		this._pointThisGameTime = thisTimePoint;
	}

	public int get_pointAcculate() {
		return _pointAcculate;
	}

	public void set_pointAcculate(int _pointAcculate) {
		this._pointAcculate = _pointAcculate;
	}

	public boolean get_doPopBallsPrepar() {
		return _doPopBallsEntityPrepar;
	}

	public void set_doPopBallsPrepar(boolean _isPopBallsPrepar) {
		this._doPopBallsEntityPrepar = _isPopBallsPrepar;
	}

	public void set_isOver(boolean _isOver) {
		this._isOver = _isOver;
	}

	public boolean isGamePause() {
		return _isGamePause;
	}

	public void setGamePause(boolean isGamePause) {
		this._isGamePause = isGamePause;
	}

	public GameMode get_mode() {
		return _mode;
	}

	public GameMode get_modesave() {
		return _modeSave;
	}

	public void set_mode(GameMode mode) {
		this._mode = mode;
	}

	public boolean is_beginGameOverAnima() {
		return _beginGameOverAnima;
	}

	/**
	 * Setting true also stops background sound, plays the game-over sound and draws the snapshot.
	 * Each true call repeats these. Setting false only clears the flag.
	 */
	public void set_beginGameOverAnima(boolean _beginGameOverAnima) {
		if (_beginGameOverAnima) {
			this._beginGameOverAnima = _beginGameOverAnima;
			SoundManager.getInstance(_context).endBackground();
			SoundManager.getInstance(_context).playGameOver();
			drawGameOverCanvas();
		} else {
			this._beginGameOverAnima = _beginGameOverAnima;
		}
	}
	
	public int getMatchCountClick() {
		return _matchCountClick;
	}

	public int getClickCount() {
		return _clickCount;
	}

	public void increaseClickCount() {
		_clickCount++;

	}


	public void setMatchCountClick(int matchCountClick) {
		this._matchCountClick = matchCountClick;
	}
	public int getCountPoint() {
		return _countPoint;
	}
	
	public void setCountPoint(int countPoint) {
		this._countPoint = countPoint;
	}
	
	public int get_matchPoint() {
		return _matchPoint;
	}

	public void set_matchPointAndCount(int matchPoint) {
		// Constants.DEFAULT marks the first match, when there is no earlier match to add. Otherwise
		// the total is set to the previous total plus the whole previous match, correcting any
		// shortfall left by the count-up.
		if(_pointlastThisGameTime != Constants.DEFAULT){
			this._pointThisGameTime = _pointlastThisGameTime + _matchPoint;
		}
		// For example, a first match of 95 with a total of 0 records 0 here. When the next match
		// arrives, the total becomes 0 + 95 = 95, however far the count-up got.
		_pointlastThisGameTime = _pointThisGameTime;
		_matchPoint = matchPoint;
		// Restarts the count-up in drawText for the new match.
		_countPoint = 0 ;
	}

	public GameMode get_modeSave() {
		return _modeSave;
	}

	
	/**
	 * Saves the mode, the click-match count, the accumulated points and every grid ball, so
	 * setFromBackup can undo a ONEBALL round.
	 */
	public void set_Backup() {
		_modeSave = _mode;
		_matchCountClickSave = _matchCountClick;
		_pointAcculateSave = _pointAcculate;
		copyBallsForBackUp(_ballsBackUp, _balls);
	}
	
	private void copyBallsForBackUp(Ball[][] balls1, Ball[][] balls2) {
		int i, j;
		for (i = 0; i < 12; i++) {
			for (j = 0; j < 14; j++) {
				balls1[i][j].copy(balls2[i][j]);
				// Always clears the flash flag on the live grid, whichever direction is being
				// copied.
				_balls[i][j].setIsflash(false);
			}
		}
	}
	
	public void setFromBackup() {
		_mode = _modeSave;
		_matchCountClick = _matchCountClickSave;
		_pointAcculate = _pointAcculateSave;
		copyBallsForBackUp(_balls, _ballsBackUp);
	}

	public boolean is_twoBallGameInit() {
		return _twoBallGameInit;
	}

	public void set_twoBallGameInit(boolean twoBallGameInit) {
		this._twoBallGameInit = twoBallGameInit;
	}

	public boolean is_oneBallGameInit() {
		return _oneBallGameInit;
	}

	public void set_oneBallGameInit(boolean oneBallGameInit) {
		this._oneBallGameInit = oneBallGameInit;
	}
}
