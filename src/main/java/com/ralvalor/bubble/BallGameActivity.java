/*
 * Runs one game session. It sizes the game view to the display, creates the game for the mode
 * passed in the intent, routes touches and accelerometer readings into it, and moves to
 * GameOverActivity when GAME_OVER reaches _handler. Order in onCreate matters: the window feature
 * comes before setContentView, views are resized and found only once the layout exists, and
 * _gameView must be found before startGame binds the game to it. Pause and resume stop and restart
 * the music and the sensor listener, and toggle the game's pause flag, waking any thread waiting
 * on the game object.
 */
package com.ralvalor.bubble;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.melverio.game.BallGameImpl;
import com.melverio.game.GameMode;
import com.melverio.game.GameView;
import com.melverio.game.orbit.BallOrbit;
import com.melverio.game.util.SoundManager;
import com.melverio.game.util.Utils;

public class BallGameActivity extends Activity {

    /**
     * Message code handled by _handler to end the session.
     */
    public static final int GAME_OVER = 0;

    private GameView _gameView;
    private BallGameImpl _game;

    private SensorManager _sensorMgr;
    private Sensor _sensor;

    GameMode _gameMode = GameMode.CLASSIC;
    float _scale;

    /**
     * Feeds each accelerometer reading into the static angle in Utils, which getDegree then
     * returns.
     */
    private SensorEventListener _sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            Utils.setHightLightDegree(x, y, z);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Finishing after starting the next screen drops this session from the back stack, so
            // back from the game-over screen cannot return to an ended game.
            switch (msg.what) {
                case GAME_OVER:
                    Intent it = new Intent(BallGameActivity.this, GameOverActivity.class);
                    it.putExtra(Constants.GAME_MODE, _gameMode);
                    startActivity(it);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game);

        relayoutViews();

        initViews();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        startGame();

        _sensorMgr = (SensorManager)getSystemService(SENSOR_SERVICE);
        _sensor = _sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The flag depends only on the manager being present, not on whether _sensor was found.
        Utils.setDogravity(_sensorMgr != null);

        AdController.loadAd(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // The first back press starts the game-over animation, and a press while it runs
                // ends the game at once. Returning true stops the default back handling from
                // closing the activity.
                if (!_game.is_beginGameOverAnima()) {
                    _game.set_beginGameOverAnima(true);
                } else {
                    _game.gameOver();
                }
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        _game.setGamePause(true);
        SoundManager.getInstance(this).endBackground();
        if (_sensorMgr != null) {
            _sensorMgr.unregisterListener(_sensorListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        _game.resumGame();
        // notify requires holding the game's monitor, otherwise it throws
        // IllegalMonitorStateException. Clearing the pause flag inside the same block means a
        // waiting thread sees it as soon as it wakes.
        synchronized (_game) {
            _game.setGamePause(false);
            _game.notify();
        }
        SoundManager.getInstance(this).playBackground();

        if (_sensorMgr != null) {
            _sensorMgr.registerListener(_sensorListener, _sensor,
                                        SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Scale keeps the 312x480 logical field inside the display. For example, a 480x800 display
     * gives min(800/480, 480/312) = 1.538, so the view is 480 by 738.
     */
    private void relayoutViews() {
        Display display = getWindowManager().getDefaultDisplay();
        float scaleHeight = display.getHeight();
        float scaleWidth = display.getWidth();

        _scale = Math.min(scaleHeight / Constants.LOGIC_GAME_HEIGHT, scaleWidth
            / Constants.LOGIC_GAME_WIDTH);

        scaleHeight = Constants.LOGIC_GAME_HEIGHT * _scale;
        scaleWidth = Constants.LOGIC_GAME_WIDTH * _scale;

        // The width argument is ignored here, because setWH gives the wrapper FILL_PARENT width.
        setWH(R.id.game_wrapper, 0, (int)scaleHeight);

        setWH(R.id.game_view, (int)scaleWidth, (int)scaleHeight);
    }

    private void setWH(int id, int width, int height) {
        View v = findViewById(id);
        ViewGroup.LayoutParams p = v.getLayoutParams();
        // A view whose layout params are not RelativeLayout params keeps its layout unchanged.
        if (p instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)p;
            if (id == R.id.game_wrapper) {
                lp.height = height;
                lp.width = ViewGroup.LayoutParams.FILL_PARENT;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                lp.width = width;
                lp.height = height;
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Side margins scale with the field: at scale 1.538, 4 * 1.538 truncates to 6
                // pixels.
                int dp4 = (int)(4 * _scale);
                lp.setMargins(dp4, 0, dp4, 0);
            }
            v.setLayoutParams(lp);
            v.requestLayout();
        }
    }

    private void initViews() {
        _gameView = (GameView)findViewById(R.id.game_view);

        _gameView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only up and down events are passed on, with view-relative coordinates, and both
                // are ignored once the game-over animation has started. Returning true for the
                // down event is what lets the view receive the matching up event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!_game.is_beginGameOverAnima()) {
                        float x = event.getX();
                        float y = event.getY();
                        _game.onActionUp(x, y);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!_game.is_beginGameOverAnima()) {
                        float x = event.getX();
                        float y = event.getY();
                        _game.onActionDown(x, y);
                    }
                }
                return true;
            }
        });

    }

    private void startGame() {
        Intent intent = getIntent();
        // The mode stays CLASSIC when there is no extra, or when the extra is not a GameMode.
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                Object m = b.get(Constants.GAME_MODE);
                if (m != null && m instanceof GameMode) {
                    _gameMode = (GameMode)m;
                }
            }
        }

        // The game receives _handler, which is the route back to this activity's GAME_OVER case.
        _game = new BallGameImpl(this, getResources(), _handler, _gameMode);

        _game.set_mode(_gameMode);

        _gameView.bindGame(_game);
        // Scores and game-over flags are reset explicitly. BallOrbit's drawing flag is static, so
        // it would otherwise carry over from an earlier session in the same process.
        _game.set_thisTimePoint(0);
        _game.set_pointAcculate(0);
        _game.set_isOver(false);
        _game.set_beginGameOverAnima(false);
        BallOrbit.setDrawGameOverCanvas(false);
    }
}
