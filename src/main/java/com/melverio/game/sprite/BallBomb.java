/*
 * Plays a ball's explosion as a ten-frame animation at the ball's grid cell, advancing one frame
 * per calcFrame call after a delay counted in calls. drawFrame paints only while the state is
 * IsBomb, which is set through set_ballBombStatus. Once the last frame is fetched the state
 * becomes StopBomb and the counters reset, so the bomb can be replayed. Frame bitmaps are cached
 * in a class-wide array indexed by color and frame.
 */
package com.melverio.game.sprite;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.melverio.game.BallGameImpl;
import com.melverio.game.util.BitmapRes;
import com.ralvalor.bubble.R;

public class BallBomb{

    private static final int JUMP_STEPS = 1;
	
	/**
	 * 描画用Bitmap
	 */
	private Bitmap _bitmap;
	
	/**
	 * ボールの色
	 */
	private int _color;

	/**
	 * Each row pairs a frame-count threshold with a drawable; the first threshold above _frameNum
	 * picks the frame, and Integer.MAX_VALUE makes the last row catch every later count.
	 */
	private static final int[][] G_Ball_Table = new int[][] { {1,R.drawable.bomb_1 }, {2,R.drawable.bomb_2 }, {3, R.drawable.bomb_3}, {4,R.drawable.bomb_4 },
		{5,R.drawable.bomb_5}, {6,R.drawable.bomb_6 }, {7,R.drawable.bomb_7 }, {8,R.drawable.bomb_8 }, 
		{9,R.drawable.bomb_9}, {Integer.MAX_VALUE,R.drawable.bomb_10 }};



    private static Bitmap[][] _bitmaps;
    
    public boolean _isGetGrawed = false;
	
    
	/**
	 * 爆発の状態
	 */
	private BallBombState _ballBombStatus;

private int _i;
private int _j;

	private Paint _paint;
	private int _frameNum = 0;
	private int _bitmapCount = 0;
	private Resources _resoures;
	
	private boolean _istodraw;
	
	private Ball _ball;
	private float _x;
	private float _y;

	/**
	 * コンストラクタ
	 * @param context
	 * @param r
	 * @param i 列番号
	 * @param j 行番号
	 * @param game
	 * @param isTemp
	 * @param ball 爆発するボール
	 */
	public BallBomb(Context context, Resources r,int i ,int j,BallGameImpl game,boolean isTemp,Ball ball) {
	    _resoures = r;
		_paint = new Paint();
		_i = i;
		_j = j;
		_ball = ball;
		// Cache rows are indexed by ball color and columns by row of G_Ball_Table.
		_bitmaps = new Bitmap[Ball.getBallTable().length][G_Ball_Table.length];
		
		
		
	}
	private double _ctrolCount = 0;
 	private double _delay = 0;

	/**
	 * 爆発アニメーションのコマと描画位置を算出する
	 */
	public void  calcFrame() {

		if (_ballBombStatus == BallBombState.StopBomb) return;
		
		switch (_color){
			case Ball.GREEN : this.getDrawable(G_Ball_Table);
				break;
			case Ball.YELLOW: this.getDrawable(G_Ball_Table);
				break;
			case Ball.BLUE: this.getDrawable(G_Ball_Table);
				break;
			case Ball.PINK: this.getDrawable(G_Ball_Table);
				break;
			default:
				this.getDrawable(G_Ball_Table);
				break;			
		}
		
		// Nothing to place until a frame has been fetched, as a delayed bomb waits for it. The
		// ball's bitmap must already be loaded. The offset centers the bomb over the ball.
		if (_bitmap == null) return;
		float x_bomb = _bitmap.getWidth()/2.0f -  _ball.get_bitmap().getWidth()/2.0f;
		float y_bomb = _bitmap.getHeight()/2.0f - _ball.get_bitmap().getHeight()/2.0f;
		this._x = (float) (_i/12.0*312.0)-x_bomb;
		
        this._y= (float) (480.0*(_j + 1)/18.43f)-y_bomb;
		
	}
	
	 private void getDrawable(int[][] bombtable) {
		 // The delay is counted in calls: with _delay 3, the calls where _ctrolCount is 0, 1 and 2
		 // are skipped, and the first frame loads when it is 3, since 3-3 > -0.2.
		 if(_ctrolCount-_delay>-0.2) {
			for(int i=0 ; i<bombtable.length;i++){
				if (_frameNum < bombtable[i][0] ) {
					_bitmapCount ++;
					_istodraw = true;
					this.getDrawable(bombtable[i][1],i);
					break;
				}
				
			}
		_frameNum++ ; 
		 }
		_ctrolCount++;
		// Every call that passes the delay loads one frame, so the counters reset and the state
		// becomes StopBomb on the call that loads the tenth frame, bomb_10.
		if(_bitmapCount==bombtable.length){
			_frameNum = 0;
			_bitmapCount = 0;
			_ctrolCount = 0;
			_ballBombStatus = BallBombState.StopBomb;
			_istodraw = false;
		}
	    }

	/**
	 * 爆発の状態を返す
	 */
	public BallBombState get_ballBombStatus() {
		return this._ballBombStatus;
	}

	/**
	 * 指定したスクリーンに描写する
	 * @param c 描写先のスクリーン
	 */
	public void drawFrame(Canvas c) {
		// Also requires a frame to have been loaded, which _istodraw marks.
		if (this._ballBombStatus == BallBombState.IsBomb&&_istodraw) {
			c.drawBitmap(_bitmap, this._x, this._y, _paint);
		}
	}
	
	

	public enum BallBombState{
		IsBomb,
		StopBomb
	}
	public void set_ballBombStatus(BallBombState ballBombStatus) {
		this._ballBombStatus = ballBombStatus;
	}
	
	
	private void getDrawable(int g,int index) {
		// _color must be 0 to 3 to select a cache row.
		_bitmap = BitmapRes.getBitmap(this._resoures, _bitmaps[_color],g, index, true);

	}

	public int get_color() {
		return _color;
	}
	public void set_color(int color) {
		_color = color;
	}
	public double get_delay() {
		return _delay;
	}
	public void set_delay(double delay) {
		_delay = delay;
	}

}
