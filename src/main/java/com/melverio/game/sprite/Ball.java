/*
 * A single ball sprite in the grid: it owns a BallOrbit for its position and a BallBomb for its
 * explosion, and keeps its color, status and display flags. Each frame, calcFrame must run before
 * drawFrame, because it updates the orbit, loads the ball, highlight and flash bitmaps the first
 * time after construction or reset, and steps the warning animation. Bitmaps go through class-wide
 * caches indexed by color, so balls of one color share slots. Temporary balls are drawn only as a
 * shadow, without the flash and warning overlays.
 */
package com.melverio.game.sprite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.melverio.game.BallGameImpl;
import com.melverio.game.GameMode;
import com.melverio.game.orbit.BallOrbit;
import com.melverio.game.util.BitmapRes;
import com.melverio.game.util.GameRes;
import com.melverio.game.util.Utils;
import com.ralvalor.bubble.R;

import java.util.Random;

public class Ball extends AbstractSprite{

	/**
	 * ボールの色
	 * 色を番号別に設定する,（例：緑0,黄色1,青2,ピンク3）
	 */
	public static final int GREEN = 0;
	public static final int YELLOW = 1;
	public static final int BLUE = 2;
	public static final int PINK = 3;

	public enum DrawStatus{
		FLASH,
		WARN,
		NORMAL
	}
    
    public enum BallStatus{
    	Moving,
    	Standby,
    	invisable
    }

	private Bitmap _bitmap;
	private Utils _utils = new Utils();
	/**
	 * ボールの色
	 */
	private int _color;
	private static Bitmap _lightBitmaps;
	private Bitmap _lightBitmap;
	private static Bitmap _warnBitmap;
	private static final int[] Ball_Table = new int[] { 
		R.drawable.greenball  	, R.drawable.yellowball  ,
		R.drawable.blueball , R.drawable.pinkball
	};
	private static final int[] Ball_Flash_Table = new int[] { 
		R.drawable.greenflash  	, R.drawable.yellowflash  ,
		R.drawable.blueflash , R.drawable.pinkflash
	};
	/**
	 * Horizontal shake offsets used in turn while warning, picked by _count % 3.
	 */
	private static final float[] offsets = new float[]{2.4f,0,-2.4f};
	
    private static Bitmap[] _bitmaps = new Bitmap[Ball_Table.length];
    private static Bitmap[] _flashBitmaps = new Bitmap[Ball_Flash_Table.length];
    private Bitmap _flashBitmap ;
    private static Random _random = new Random();
    
    /**
     * False means the bitmaps still need loading on the next calcFrame.
     */
    public boolean _isGetGrawed = false;
	private BallStatus _status;
	/**
	 * When true, the next bitmap load keeps _color instead of picking a random one.
	 */
	private boolean _existColor = false;
	private boolean _isFlash = false;

	private boolean _isWarn = false;



	
	private int _count;
	private Paint _paintTemp;
	private Paint _paintDefault;
	private BallGameImpl _game;
	private boolean _isTemp;
	private static Bitmap[] _warnBitmaps = new Bitmap[GameRes._starBitmaps.length];
	
	private int _frameNum;
	private Matrix _matrix = new Matrix();
	

	private BallOrbit _orbit;
	/**
	 * Class-wide count of colors to pick from; the picked color indexes Ball_Table and
	 * Ball_Flash_Table, so this must not exceed their length of 4.
	 */
	private static int _colorLength= Ball_Table.length;
	private int _i;
	private int _j;
	
	private BallBomb _ballBomb;
	
	/**
	 * コンストラクタ
	 * @param context
	 * @param r
	 * @param i 列番号
	 * @param j 行番号
	 * @param game
	 * @param isTemp
	 */
	public Ball(Context context, Resources r,int i ,int j,BallGameImpl game,boolean isTemp) {
		super(r);
		this._orbit = new BallOrbit(context,this,i,j,game,isTemp);
		_paintTemp = new Paint();
		_paintDefault = new Paint();
		_game = game;
		_i = i;
		_j = j;
		// INVASION mode and temporary balls start invisible; all others start in Standby.
		if(_game.get_mode()==GameMode.INVASION) {
		_status = BallStatus.invisable;
		}else {
		if(isTemp) {
		_status = BallStatus.invisable;
		}else {
       _status = BallStatus.Standby;
		}
		}
		_ballBomb = new BallBomb(context,r,i,j,game,isTemp,this);
		_isTemp = isTemp;
	}
	
	public BallBomb get_ballBomb() {
		return _ballBomb;
	}
	
    /**
     * Both paths clear the loaded flag and return the orbit to the grid cell with zero speed. With
     * setflashColor, the color is fixed to what getFlashColer returns (0, green) and kept;
     * otherwise the next calcFrame picks a random color.
     */
    public void reset(BallStatus ballStatus,boolean setflashColor) {
    	if(setflashColor) {
    		_isGetGrawed = false;
    		_status = ballStatus;
    		_existColor = true;
    		_color =getFlashColer(_color);
    		_orbit.resetSpeed(_i,_j);
    	}else {
    		_isGetGrawed = false;
    		_status = ballStatus;
    		_existColor = false;
    		_orbit.resetSpeed(_i,_j);
    	}
    }
    
    private int getFlashColer(int color) {
		
		return 0;
	}


	public void  calcFrame(int i ,int j) {
		_orbit.calcFrame(i,j);
		
		if(!_isGetGrawed) {
			//ビットマップをまだ取得していない場合は取得する
	    	this.getDrawable();
	    	_isGetGrawed = true;
	    }
		
		getFramePerTime();
	}
	
private void getFramePerTime() {
	//Warnの場合
	if(_isWarn) {
		// The wrap is checked before loading, so _frameNum always indexes GameRes.Star in range;
		// after the last star frame the warning ends.
		if(_frameNum==GameRes.Star.length) {
			_frameNum = 0;
			_isWarn = false;
		}
		// Steps to the next star frame only when _utils.exceedIntetval(83) is true; _warnBitmap is
		// class-wide, so every warning ball draws the frame last loaded.
		if(_utils.exceedIntetval(83)) {
	    	int resid = GameRes.Star[_frameNum];
	    	_warnBitmap = BitmapRes.getBitmap(this._resources, _warnBitmaps, resid, _frameNum, true);
	    	_frameNum++;
		}

	}
}

    
    private void getDrawable() {	
    	if(!_existColor) {
    		// With _colorLength 4, nextInt yields 0 to 3, that is GREEN, YELLOW, BLUE or PINK.
    		_color = _random.nextInt(_colorLength);
    	}
    	this.getDrawable(_color);
    }
    
    
    private void getDrawable(int resourceID) {

		// _color serves as both the table index and the cache slot.
		_bitmap = BitmapRes.getBitmap(this._resources, _bitmaps, Ball_Table[_color], _color, true);
		// The highlight is decoded once and then shared by all balls.
		if (_lightBitmaps == null){
			_lightBitmaps = BitmapFactory.decodeResource(this._resources,R.drawable.highlight);
			_lightBitmap = _lightBitmaps;
		}else{
			_lightBitmap = _lightBitmaps;
		}
		
		_flashBitmap =  BitmapRes.getBitmap(this._resources, _flashBitmaps, Ball_Flash_Table[_color], _color, true);
	}

	/**
	 * 指定したスクリーンに描写する
	 * @param c 描写先のスクリーン
	 */
	public void drawFrame(Canvas c) {
		// Visible balls need calcFrame to have run first, since drawing reads the bitmaps it
		// loads.
		if (this._status == BallStatus.invisable) return;
		this.drawXY(c);
	}

	/**
	 * 現在の座標にボールを描写する
	 * @param c 描写先のスクリーン
	 */
	private void drawXY(Canvas c) {
		float x = (float) _orbit.get_curX();
		float y = (float) _orbit.get_curY();
		// Centers the flash over the ball: a 40-pixel-wide flash on a 26-pixel-wide ball is drawn
		// 7 pixels further left.
		float x_flash =  x - ( _flashBitmap.getWidth()/2.0f -  _bitmap.getWidth()/2.0f);
		float y_flash =  y - ( _flashBitmap.getHeight()/2.0f - _bitmap.getHeight()/2.0f);
		
		if(!_isTemp) {				
			if(!_isWarn) {
				drawBasicball(c, x, y, _paintDefault);
			}else {
				// Each warning draw moves the ball by +2.4, 0 or -2.4 pixels in turn, which makes
				// it shake.
				_count++;
				float offsetX = offsets[_count % 3];
				drawBasicball(c,x + offsetX, y, _paintDefault);
			}
			if(_isFlash) {	
				c.drawBitmap(_flashBitmap, x_flash , y_flash, _paintDefault);
			}
			if(_isWarn&&_warnBitmap!=null){
				float x_warn = x - ( _warnBitmap.getWidth()/2.0f -  _bitmap.getWidth()/2.0f);
				float y_warn = y - ( _warnBitmap.getHeight()/2.0f - _bitmap.getHeight()/2.0f);
				c.drawBitmap(_warnBitmap, x_warn , y_warn, _paintDefault);
				
			}
		}else {
			// A temporary ball is a faint shadow (alpha 100 of 255) until the game-over animation
			// starts, then fully opaque.
			if(!_game.is_beginGameOverAnima()){
	    	   _paintTemp.setAlpha(100);
			}else {
				_paintTemp.setAlpha(255);
			}
			//ドットの影
			drawBasicball(c, x, y, _paintTemp);

		}

	}
	
	private void drawBasicball(Canvas c,float x,float y,Paint paint){

			c.drawBitmap(_bitmap, x, y, paint);
			// With gravity on, the highlight is rotated by Utils.getDegree around its own center
			// and then placed at x,y.
			if (Utils.isDogravity()){
				_matrix.reset();
				_matrix.setTranslate(x, y);
				_matrix.preRotate((float)Utils.getDegree(),_lightBitmap.getWidth() / 2.0f, _lightBitmap.getHeight() / 2.0f);
				c.drawBitmap(_lightBitmap, _matrix, paint);
			}else{
				c.drawBitmap(_lightBitmap, x, y, paint);
			}
	}


	/**
	 * ボールの座標を管理する軌道を返す
	 */
	public BallOrbit getBallOrbit() {
		return _orbit;
	}

	/**
	 * ボールの色を返す
	 * @return
	 */
	public int getColor() {
		return this._color;
	}
	
	
	/**
	 * 待機中の場合、指定した位置から落下を開始する
	 */
	public void startFallDown(BallStatus status,double X,double Y) {
		// Only a Standby ball starts falling; the start time comes from the shared orbit clock.
		if(_status == BallStatus.Standby) {
			_status = status;
			_orbit.startFallDown(X,Y,BallOrbit.getnow());
	
		}
	}
	



	/**
	 * Copies display state, bitmaps, the interval timer and the orbit, while the grid cell, paints
	 * and bomb stay this ball's own. With null, the ball is cleared to color -1 and a null status.
	 */
	public void copy(Ball rhs) {
		if (rhs != null) {
		    this._bitmap = rhs._bitmap;
		    this._lightBitmap = rhs._lightBitmap;
		    this._flashBitmap = rhs._flashBitmap;
			this._status = rhs._status;
			this._color = rhs._color;
			
			this._isFlash = rhs._isFlash;
			
		    this._isGetGrawed = rhs._isGetGrawed;
			this._existColor = rhs._existColor;
			this._isWarn = rhs._isWarn;
			this._frameNum = rhs._frameNum;
			this._count = rhs._count;
			this._utils.copy(rhs._utils);
			this._orbit.copy(rhs._orbit);
		} else {
			this._color = -1;
			this._bitmap = null;
			this._isGetGrawed = false;
			this._status = null;
			this._orbit.copy(null);
			_existColor = false;
			_paintTemp = null;
			_paintDefault = null;
		}
		

	}

	public int get_color() {
		return _color;
	}

	public void set_color(int color) {
		_color = color;
	}

	public BallStatus getStatus() {
		return _status;
	}

	public void setStatus(BallStatus status) {
		this._status = status;
	}


	public  BallOrbit get_orbit() {
		return _orbit;
	}


	public static int[] getBallTable() {
		return Ball_Table;
	}

	public Bitmap get_bitmap() {
		return _bitmap;
	}

	public boolean isIsflash() {
		return _isFlash;
	}
	
	public void setIsflash(boolean flash) {
		this._isFlash = flash;
	}

	public boolean is_isWarn() {
		return _isWarn;
	}

	/**
	 * Turning the warning on or off restarts the star animation at its first frame.
	 */
	public void set_isWarnFrameNum(boolean isWarnFrameNum) {
		this._isWarn = isWarnFrameNum;
		this._frameNum=0;
	}

	public int get_colorLength() {
		return _colorLength;
	}

	/**
	 * Changes the class-wide count, which affects the color picks of every ball.
	 */
	public void set_colorLength(int _colorLength) {
		Ball._colorLength = _colorLength;
	}

	public boolean is_existColor() {
		return _existColor;
	}

	public void set_existColor(boolean _existColor) {
		this._existColor = _existColor;
	}

}
