/*
 * Computes a ball's screen position from its grid cell and, while the ball is Moving, advances it
 * from a start point at a constant speed until it reaches that cell. Ball owns one orbit and calls
 * calcFrame each frame; startFallDown records where and when motion began, setSpeed gives the
 * velocity, and elapsed time is read from the class-wide clock set through setnow. On arrival
 * stopmove sets the ball back to Standby and zeroes its speed.
 */
package com.melverio.game.orbit;

import android.content.Context;

import com.melverio.game.BallGameImpl;
import com.melverio.game.sprite.Ball;

/**
 * ボールの表示位置や落下中の位置などを算出する
 *
 */
public class BallOrbit implements Orbit{
	
	private double _curX;
	private double _curY;
	private double _startY;
	private double _startX;
	private long _startTime;
	/**
	 * Speeds are in pixels per unit of the shared clock; zero means no motion on that axis.
	 */
	private double _speedY = 0;
	private double _speedX = 0;
	private Ball _ball;
	private BallGameImpl _game;
	
	
	
	/**
	 * Class-wide clock shared by every orbit, read by calcFrame and by Ball.startFallDown.
	 */
	private static long now;
	private boolean _isTemp;
	/**
	 * Class-wide, so only the first temporary ball to land starts the game-over animation, until
	 * setDrawGameOverCanvas(false) clears it.
	 */
	private static boolean drawGameOverCanvas=false;

	
	
	public BallOrbit(Context context,Ball ball,int i ,int j,BallGameImpl game,boolean isTemp){
		_ball = ball;
		_game = game;
		_isTemp = isTemp;
	}
	
	public void copy (BallOrbit rhs) {
		if (rhs != null) {
			this._curX = rhs._curX;
			this._curY = rhs._curY;
			this._startY = rhs._startY;
			this._startX = rhs._startX;
			this._startTime = rhs._startTime;
			this._speedX = rhs._speedX;
			this._speedY = rhs._speedY;
		} else {
			// A null source parks the orbit at -1,-1 with start time 0; speeds and start X keep
			// their values.
			this._curX = -1;
			this._curY = -1;
			this._startY = -1;
			this._startTime = 0;
		}
		
		
	}
	
	/**
	 * A nonzero component is kept, so resetSpeed or a stop must zero it before a new speed can be
	 * set.
	 */
	public void setSpeed(double X,double Y) {
		if(_speedX == 0) {
			_speedX = X;
		}
		if(_speedY == 0) {
			_speedY = Y;
		}
	}
	public void resetSpeed(int i,int j){
		// Same grid mapping as calcFrame: column 6 gives 6/12*312 = 156, and row 0 gives
		// 480*1/18.43, about 26.04.
		_curX= i/12.0*312.0;
        _curY= 480.0*(j + 1)/18.43f;
        _speedX = 0;
        _speedY = 0;
	}

	public static void setnow(long now) {
		BallOrbit.now = now;
	}
	
	public static long getnow() {
		return now;
	}
	
	/**
	 * 指定した枠の位置に従って座標を算出し、移動中なら移動させる
	 * @param i 列番号
	 * @param j 行番号
	 */
	public void calcFrame(int i,int j) {
		
		double targetX = i/12.0*312.0;
		double targetY = 480.0*(j + 1)/18.43f;
		// Temporary balls sit three rows higher: row 3 maps to the y of row 0, about 26.04.
		double tempTargetY = 480.0*(j - 3 + 1)/18.43f;
		if(_isTemp) {
			_curY= tempTargetY;
			_curX= targetX;
		}
		else {
			_curY= targetY;
			_curX= targetX;
		}
		if(_ball.getStatus() == Ball.BallStatus.Moving) {
			long deltaTime = now - _startTime;
			if(_isTemp) {
				reachJudge(i, j,targetX,tempTargetY, deltaTime,_isTemp);
			}
			else {
				reachJudge(i, j,targetX,targetY, deltaTime,_isTemp);
			}
		}
	}
	
	/**
	 * 到着時間と到着位置の判断
	 * @param targetX 到着先のX座標
	 * @param targetY 到着先のY座標
	 * @param deltaTime 移動開始からの経過時間
	 */
	private void reachJudge(int i,int j,double targetX,double targetY, long deltaTime,boolean isTemp) {
		if(deltaTime < 0) {			
			_curY = _startY;
			_curX = _startX;
		} else {
			double deltaX = _speedX * deltaTime;
			double deltaY = 0;
			// Y advances only for a positive speed; for example, speedY 0.5 and deltaTime 100 give
			// deltaY 50, which is clamped to targetY if it passes it.
			if(_speedY > 0) {
				deltaY = _speedY * deltaTime;
			}
			if((_startY + deltaY) >= targetY && _speedY > 0) {				
				_curY = targetY;
				if(isTemp) {
					if(!drawGameOverCanvas) {
					_game.set_beginGameOverAnima(true);
					drawGameOverCanvas=true;
					}
					stopmove();
					
				}else{
					// With a sideways speed the ball keeps moving until the X check below also
					// reaches its target.
					if(_speedX==0) {
						stopmove() ;
					}
				}
				
			} else {			
				_curY = (_startY + deltaY);
			}
			boolean reachTargetX = false;
			// X counts as reached only when it passes the target in the direction of travel, so
			// with speedX 0 it never does and the Y branch must stop the ball.
			if((((_startX + deltaX) >= targetX && _speedX > 0)) || (((_startX + deltaX) <= targetX && _speedX < 0))) {
				reachTargetX = true;
			}
			if(reachTargetX) {
				if( _speedY ==0) {
					stopmove();
				}
				_curX = targetX;				
			} else {
				_curX = (_startX + deltaX);
			}
			if((_startY + deltaY) >= targetY && reachTargetX) {
				stopmove();
			}
		}
		
	}
	
	private void stopmove() {
		
		_ball.setStatus(Ball.BallStatus.Standby);
		_speedX = 0;
		_speedY = 0;
	}
	/**
	 * Xテータを返す
	 * @return
	 */
	public double get_curX() {
		return _curX;
	}

	/**
	 * Yテータを返す
	 * @return
	 */
	public double get_curY() {
		return _curY;
	}
	
	public void startFallDown(double x,double y,long startTime) {
		_startY = y;       
        _startX  = x;
        _startTime = startTime; 
        _curY = _startY;        
        _curY = _startY;
	}

	/**
	 * @return the drawGameOverCanvas
	 */
	public static boolean isDrawGameOverCanvas() {
		return drawGameOverCanvas;
	}

	/**
	 * @param drawGameOverCanvas the drawGameOverCanvas to set
	 */
	public static void setDrawGameOverCanvas(boolean drawGameOverCanvas) {
		BallOrbit.drawGameOverCanvas = drawGameOverCanvas;
	}

}
