/*
 * Title screen leading to mode selection, the more-games list, the high-score list and a music
 * toggle. All four buttons share this activity as their click listener, and onClick plays the
 * click sound before dispatching by view id. The music setting lives in CCPrefs: initSound applies
 * it at startup and setSound flips it. Each swaps the toggle's background between the two decoded
 * drawables and starts or stops background music. onResume and onPause also call playBackground
 * and endBackground.
 */
package com.ralvalor.bubble;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melverio.api.promptclient.more.MoreHelper;
import com.melverio.api.promptclient.prompt.PromptUtil;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.game.util.CCPrefs;
import com.melverio.game.util.ErrorHandler;
import com.melverio.game.util.SoundManager;

public class CoverActivity extends Activity implements OnClickListener {

    private BitmapDrawable _dOn;
    private BitmapDrawable _dOff;
    private ImageView musicEnableView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.cover);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ErrorHandler.register(this);

        initBtns();

        AdController.loadAd(this);

        PromptUtil.fetch(this);   
    }

    @Override
    public void onResume() {
        super.onResume();
        SoundManager.getInstance(this).playBackground();
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundManager.getInstance(this).endBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance(this).playClick();
        switch (v.getId()) {

            case R.id.game_quick_start:
                quickStart();
                break;

            case R.id.options:
                setSound();
                break;

            case R.id.more_games:
                moreGames();
                break;
            case R.id.getscores:
                HighScoresHelper.showHighScores(this, null, 0, true);
                break;

        }
    }

    private void initBtns() {

        // The toggle view and both drawables must be ready before initSound, which sets one of
        // them as the background.
        musicEnableView = (ImageView)findViewById(R.id.options);
        Bitmap musicOn = BitmapFactory.decodeResource(this.getResources(), R.drawable.musicon);
        Bitmap musicOff = BitmapFactory.decodeResource(this.getResources(), R.drawable.musicoff);

        _dOn = new BitmapDrawable(musicOn);
        _dOff = new BitmapDrawable(musicOff);


        initSound();

        addViewClick(R.id.game_quick_start);
        addViewClick(R.id.options);
        addViewClick(R.id.more_games);
        addViewClick(R.id.getscores);
    }

    protected void moreGames() {
        // Passes the shared AdController so the more-games screen can place its banner through
        // showAdInMore.
        MoreHelper.showMoreGames(this, AdController.INSTANCE);

    }

    private void quickStart() {
        Intent it = new Intent(this, GameModelActivity.class);
        // This screen is not finished, so back from mode selection returns here.
        startActivity(it);
    }

    private void setSound() {
        // Reads the stored setting and stores its opposite, then makes the icon and the music
        // follow the new value.
        boolean isEnable = !CCPrefs.isMusicEable(this);
        CCPrefs.setMusicEnable(this, isEnable);

        if (isEnable) {

            musicEnableView.setBackgroundDrawable(_dOn);
            SoundManager.getInstance(this).playBackground();
        } else {
            musicEnableView.setBackgroundDrawable(_dOff);
            SoundManager.getInstance(this).endBackground();
        }
    }

    private void initSound() {
        boolean isEnable = CCPrefs.isMusicEable(this);

        if (isEnable) {
            // Only starts music that is not already playing.
            if (!SoundManager.getInstance(this).get_mediaPlayer().isPlaying()) {
                SoundManager.getInstance(this).playBackground();
            }
            musicEnableView.setBackgroundDrawable(_dOn);
        } else {
            musicEnableView.setBackgroundDrawable(_dOff);
            SoundManager.getInstance(this).endBackground();
        }
    }

    protected void addViewClick(int id) {
        // Throws NullPointerException if the id is not in the cover layout, since findViewById
        // then returns null.
        View v = findViewById(id);
        v.setOnClickListener(this);
    }

}
