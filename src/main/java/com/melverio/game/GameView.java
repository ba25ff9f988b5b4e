package com.melverio.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	
	private GameDrawThread _drawThread = null;
	private BallGameImpl _game;
	
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
	}


	// 把实际的width height传给游戏和绘制线程
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// bindGame must be called before the surface callbacks, because _game is used here and
		// handed to the thread.
		_game.setActualScreen(width, height);
		_drawThread.setActualScreen(width, height);
	}

	// Callback invoked when the Surface has been created and is ready to be used.,到这里就启动了drawthread
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is started each time the surface is created; the old one is ended in
		// surfaceDestroyed.
		_drawThread = new GameDrawThread(this.getHolder(),_game);
		_drawThread.start();
	}
	
	public GameDrawThread get_drawThread() {
		return _drawThread;
	}
	
	public void bindGame(BallGameImpl game) {
		_game = game;
	}

	// Callback invoked when the Surface has been destroyed and must no longer be touched.
	// WARNING: after this method returns, the Surface/Canvas must never be touched again!
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (_drawThread != null) {
			// Interrupt, then join, so drawing has stopped before the surface is released.
			_drawThread.interrupt();
			try {
				_drawThread.join();
			} catch (InterruptedException e) {
			}
			_drawThread = null;
		}
	}
}
