/*
 * Runs the render loop on its own thread. Each pass blocks while the game is paused, waits out the
 * frame interval, advances the game, then draws into the locked surface canvas. The canvas is
 * scaled from a 312x480 logical area. Interrupting the thread ends the loop.
 */
package com.melverio.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.ralvalor.bubble.Constants;

public class GameDrawThread extends Thread {
	
	private SurfaceHolder _holder;
	private BallGameImpl _game;
	private int _actualWidth, _actualHeight;
	
	private long _lastFrameTime;

	public GameDrawThread(SurfaceHolder holder, BallGameImpl game) {
		_game = game;
		_holder = holder;
	}
	
	public void setActualScreen(int actualWidth, int actualHeight) {
		_actualHeight = actualHeight;
		_actualWidth = actualWidth;
	}
	
	@Override
	public void run() {
		try {
			while(true) {
				synchronized (_game) {
					if (_game.isGamePause()) {
						// Blocks on the game's monitor until something calls notify on the game.
						_game.wait();
					}
				}
				sleepFixedTime();
				_game.calcFrame(_lastFrameTime);
				Canvas c = null;
				try {
					c = _holder.lockCanvas(null);
					synchronized (_holder) {
						drawScreen(c);
					}
				} finally {
					// The canvas is only posted when the lock actually returned one.
					if (c != null) {
						_holder.unlockCanvasAndPost(c);
					}
				}
			}
		} catch (InterruptedException e) {
			return;
		}
	}
	
	/**
	 * 就是一个常规帧延迟设置
	 * @throws InterruptedException
	 */
	private void sleepFixedTime() throws InterruptedException {
		long now = System.currentTimeMillis();
		// Sleeps for whatever remains of the frame; if the frame ran late, it sleeps only 3 ms and
		// still honours interrupts.
		if(now - _lastFrameTime < Constants.FRAME_LAST_MS) { // 若未达到一帧的时间继续睡，否则跳过
			Thread.sleep(Constants.FRAME_LAST_MS - (now - _lastFrameTime));
			_lastFrameTime = System.currentTimeMillis();
		} else {
			Thread.sleep(3);
			if(isInterrupted()) {
				throw new InterruptedException();
			}
			_lastFrameTime = now;
		}
	}
	
	private void drawScreen(Canvas canvas) {
		// 缩放显示，先保持比总宽度高或宽, 但保持长宽比
		float scaleWidth = _actualWidth/312f;
		float scaleHeight = _actualHeight/480f;
		// Uses the smaller factor to keep the aspect ratio; 624x1200 gives 2.0 and 2.5, so the
		// scale is 2.0.
		float scale = scaleWidth>=scaleHeight?scaleHeight:scaleWidth;
		canvas.scale(scale, scale);
		
		canvas.drawColor(Color.BLACK); // 这里是整块盆背景绘制
		
		_game.drawFrame(canvas);
	}
}
