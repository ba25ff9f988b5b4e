/*
 * Mode picker listing the classic, chill and invasion modes, each with its best score. findViews
 * must run before initBtns. initBtns styles the labels with a custom font and colours, reads each
 * mode's best score from CCPrefs and attaches one shared click listener to the three mode views. A
 * click plays the click sound, starts BallGameActivity with the chosen GameMode and finishes this
 * screen.
 */
package com.ralvalor.bubble;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melverio.game.GameMode;
import com.melverio.game.util.CCPrefs;
import com.melverio.game.util.CustomizeFontMgr;
import com.melverio.game.util.SoundManager;

public class GameModelActivity extends Activity {

    private View _classic;
    private View _chill;
    private View _invasion;
    private TextView _classicText;
    private TextView _chillText;
    private TextView _invasionText;
    private OnClickListener _onlistener;
    private TextView _classicPoint;
    private TextView _chillPoint;
    private TextView _invasionPoint;

    /**
     * Initialized with the font file in initBtns before any label is styled.
     */
    private CustomizeFontMgr _custFontMgr = new CustomizeFontMgr();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.model);

        findViews();

        initBtns();


        AdController.loadAd(this);

    }

    private void findViews() {
        _classic = findViewById(R.id.classic);
        _chill = findViewById(R.id.chill);
        _invasion = findViewById(R.id.invasion);
        _classicText = (TextView)findViewById(R.id.classictext);
        _chillText = (TextView)findViewById(R.id.chilltext);
        _invasionText = (TextView)findViewById(R.id.invasiontext);
        _classicPoint = (TextView)findViewById(R.id.classicpoint);
        _chillPoint = (TextView)findViewById(R.id.chillpoint);
        _invasionPoint = (TextView)findViewById(R.id.invasionpoint);
    }

    private void initBtns() {
        _custFontMgr.init(this, "fonts/DUNGEON.ttf");

        _custFontMgr.setFont(_classicPoint);
        _custFontMgr.setFont(_classicText);
        _custFontMgr.setFont(_chillPoint);
        _custFontMgr.setFont(_chillText);
        _custFontMgr.setFont(_invasionPoint);
        _custFontMgr.setFont(_invasionText);

        _classicPoint.setTextColor(Color.GRAY);
        _classicText.setTextColor(Color.rgb(0x0d, 0xb4, 0xe9));
        _chillPoint.setTextColor(Color.GRAY);
        _chillText.setTextColor(Color.rgb(0x0d, 0xb4, 0xe9));
        _invasionPoint.setTextColor(Color.GRAY);
        _invasionText.setTextColor(Color.rgb(0x0d, 0xb4, 0xe9));

        // Each mode's stored best score is shown as text; for example, a stored 1200 reads "best:
        // 1200".
        long bestpoint;
        bestpoint = CCPrefs.getAllTimeHistory(this, GameMode.CLASSIC);

        _custFontMgr.setFont(_classicPoint);
        _classicPoint.setText("best: " + bestpoint);

        bestpoint = CCPrefs.getAllTimeHistory(this, GameMode.CHILL);

        _chillPoint.setText("best: " + bestpoint);
        bestpoint = CCPrefs.getAllTimeHistory(this, GameMode.INVASION);
        _invasionPoint.setText("best: " + bestpoint);

        _onlistener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundManager.getInstance(GameModelActivity.this).playClick();
                // Dispatch is by view id, and only the three mode views registered below use this
                // listener.
                switch (v.getId()) {
                    case R.id.invasion:
                        startactivity(GameMode.INVASION);
                        break;
                    case R.id.classic:
                        startactivity(GameMode.CLASSIC);
                        break;
                    case R.id.chill:
                        startactivity(GameMode.CHILL);
                        break;
                }
            }
        };
        _classic.setOnClickListener(_onlistener);
        _chill.setOnClickListener(_onlistener);
        _invasion.setOnClickListener(_onlistener);
    }

    /**
     * GameMode is an enum and therefore Serializable, so it travels as an intent extra that
     * BallGameActivity reads back with an instanceof check. Finishing here keeps the picker off
     * the back stack.
     */
    private void startactivity(GameMode model) {
        Intent intent = new Intent(this, BallGameActivity.class);
        intent.putExtra(Constants.GAME_MODE, model);
        startActivity(intent);
        finish();
    }

    /**
     * These lifecycle overrides only call through to Activity.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
