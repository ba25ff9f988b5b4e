/*
 * Draws the background image at the canvas origin on every frame. The image comes from
 * BitmapRes.getBitmap, which is passed this instance's one-slot array and slot 0, so the loaded
 * bitmap can be kept between frames.
 */
package com.melverio.game.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.melverio.game.util.BitmapRes;
import com.ralvalor.bubble.R;

/**
 * 背景を描画する
 *
 */
public class BackGround extends AbstractSprite{
	
	/**
	 * 背景のビットマップ
	 */
	private Bitmap _backGround;
	
	/**
	 * 読み込んだビットマップのキャッシュ
	 */
	private Bitmap[] _bitmaps = new Bitmap[1];
	
	/**
	 * 描画用のペイント
	 */
	private Paint _paint = new Paint();

	public BackGround(Resources r) {
		super(r);
	}
	
	
	public void drawFrame(Canvas c) {
		_backGround = BitmapRes.getBitmap(this._resources, _bitmaps, R.drawable.ground, 0, true);
		c.drawBitmap(_backGround, 0, 0, _paint);
	}

}
