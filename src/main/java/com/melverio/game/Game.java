/*
 * Contract for frame-driven games: advance state per tick, then draw.
 */
package com.melverio.game;

import android.graphics.Canvas;

public interface Game {
	public void calcFrame(long tick);
	
	public void drawFrame(Canvas canvas);
}
