/*
 * Plays game sound effects and a looping background track through one shared instance. The
 * constructor loads eight effects into a SoundPool that mixes up to three at a time. Each play
 * method, including playBackground, first checks the music flag in CCPrefs, so with the flag off
 * no new effect or track starts. Background audio uses one reused MediaPlayer, which
 * playBackground resets and restarts and endBackground stops.
 */
package com.melverio.game.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.ralvalor.bubble.R;

import java.io.IOException;

public class SoundManager {

	private SoundPool _soundpool;
	private MediaPlayer _mediaPlayer = new MediaPlayer();
	private Context _context;

	public SoundManager(Context context) {
		_soundpool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		_context = context.getApplicationContext();
		// load returns an id at once while decoding goes on in the background, so a play right
		// after construction may be silent.
		_warn = _soundpool.load(_context, R.raw.warn, 1);
		_matchRed = _soundpool.load(_context, R.raw.matchred, 1);
		_matchBlue = _soundpool.load(_context, R.raw.matchblue, 1);
		_matchGreen = _soundpool.load(_context, R.raw.matchgreen, 1);
		_matchYellow = _soundpool.load(_context, R.raw.matchyellow, 1);
		_down = _soundpool.load(_context, R.raw.down, 1);
		_gameOver = _soundpool.load(_context, R.raw.gameover, 1);
		_click = _soundpool.load(_context, R.raw.click, 1);

	}

	private static SoundManager INSTANCE;

	/**
	 * Only the first call's context is used, and it is reduced to the application context.
	 */
	public static SoundManager getInstance(Context context) {
		if (INSTANCE == null)
			synchronized (SoundManager.class) {
				if (INSTANCE == null)
					INSTANCE = new SoundManager(context);
			}
		return INSTANCE;
	}

	private int _warn;
	private int _matchRed;
	private int _matchBlue;
	private int _matchGreen;
	private int _matchYellow;
	private int _down;
	private int _gameOver;
	private int _click;

	/**
	 * Volume 1 on both channels, priority 1, loop 0 (play once) and rate 1.0; the other effects
	 * use the same values.
	 */
	public void playWarn() {
		if (CCPrefs.isMusicEable(_context))
			_soundpool.play(_warn, 1, 1, 1, 0, 1.0f);
	}

	public void playMatchRed() {
		if (CCPrefs.isMusicEable(_context))
			_soundpool
					.play(_matchRed, 1, 1, 1, 0, 1.0f);
	}

	public void playMatchBlue() {
		if (CCPrefs.isMusicEable(_context))
			_soundpool
					.play(_matchBlue, 1, 1, 1, 0, 1.0f);
	}

	public void playMatchGreen() {
		if (CCPrefs.isMusicEable(_context))
			_soundpool.play(_matchGreen, 1, 1, 1, 0,
					1.0f);
	}

	public void playMatchYellow() {
		if (CCPrefs.isMusicEable(_context))
			_soundpool.play(_matchYellow, 1, 1, 1, 0,
					1.0f);
	}

	public void playDown() {
		if (CCPrefs.isMusicEable(_context))
			_soundpool.play(_down, 1, 1, 1, 0, 1.0f);
	}

	public void playClick() {
		if (CCPrefs.isMusicEable(_context))
			_soundpool.play(_click, 1, 1, 1, 0, 1.0f);
	}

	public void playGameOver() {
		if (CCPrefs.isMusicEable(_context))
			_soundpool.play(_gameOver, 1, 1, 1, 0,
					1.0f);
	}

	/**
	 * Loops the background track from the assets while music is enabled.
	 */
	public void playBackground() {
		if (CCPrefs.isMusicEable(_context)) {
			// try-with-resources closes the descriptor once mediaPlay returns, after the player
			// has been prepared from it.
			try (AssetFileDescriptor afd = _context.getAssets().openFd("background.ogg")) {
				mediaPlay(afd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void mediaPlay(AssetFileDescriptor afd) {
		if (afd != null) {
			try {
				// reset returns the player to idle so a new source is accepted even mid-track;
				// calling playBackground again restarts from the beginning.
				_mediaPlayer.reset();
				_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd
						.getStartOffset(), afd.getLength());
				_mediaPlayer.setLooping(true);
				_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// prepare blocks the calling thread until the track is ready.
				_mediaPlayer.prepare();
				_mediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public MediaPlayer get_mediaPlayer() {
		return _mediaPlayer;
	}

	public void set_mediaPlayer(MediaPlayer _mediaPlayer) {
		this._mediaPlayer = _mediaPlayer;
	}

	public void endBackground() {
		// A stopped player can be restarted by playBackground because it resets first.
		if (_mediaPlayer.isPlaying())
			_mediaPlayer.stop();
	}

}
