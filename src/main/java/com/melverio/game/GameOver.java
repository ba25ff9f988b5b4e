/*
 * Holds a 312x480 ARGB bitmap and a canvas that draws into it. The bitmap is static, so each new
 * instance replaces it.
 */
package com.melverio.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class GameOver {
	Canvas _canvas;

	public static Bitmap _bitmap;
	
	GameOver() {
		//Bitmap原始分辨率
		_bitmap = Bitmap.createBitmap(312, 480, Bitmap.Config.ARGB_8888);
		_canvas = new Canvas(_bitmap);
	}
	
	public Canvas getGameOverCanvas() {
		return _canvas;
	}
}
