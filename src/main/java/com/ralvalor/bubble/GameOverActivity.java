/*
 * Shows the end-of-game screen. It reads the game mode from the launching intent, shows this
 * round's points and the best score for that mode from CCPrefs, and wires four image buttons to
 * one shared click listener. onCreate makes the window fullscreen before setting the layout, then
 * runs initViews, then shows a score prompt and loads an ad. Score submission goes through
 * HighScoresHelper with this activity as the OnSubmitListener. A null name or a successful rename
 * then returns to GameModelActivity, and onCreateDialog supplies the name-input dialog.
 */
package com.ralvalor.bubble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.api.promptclient.more.MoreHelper;
import com.melverio.api.promptclient.prompt.PromptUtil;
import com.melverio.api.promptclient.util.ShareFileUtil;
import com.melverio.api.promptclient.util.ShareMsgType;
import com.melverio.api.promptclient.util.ShareUtil;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.OnSubmitListener;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.GameMode;
import com.melverio.game.GameOver;
import com.melverio.game.util.CCPrefs;
import com.melverio.game.util.CustomizeFontMgr;

public class GameOverActivity extends Activity implements OnSubmitListener{
	
	private TextView _score;
	private TextView _scores;
	private TextView _yourname;
	private ImageView _submitButton;
	private ImageView _playAgain;
	private ImageView _moreButton;
	private ImageView _share;
	private GameMode _gamemode = GameMode.CLASSIC;
	private CustomizeFontMgr _custFontMgr = new CustomizeFontMgr();
	private View _background;
	private OnClickListener _clickListener;

	UsernameEdit _usernameEdit;

	/**
	 * Built from the static GameOver._bitmap when the activity object is constructed, so it wraps
	 * whatever bitmap is stored there at that moment; initViews dims it and sets it as the screen
	 * background.
	 */
	BitmapDrawable _bgBmDrawable = new BitmapDrawable(
			GameOver._bitmap);

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设定全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This and the no-title request above must come before setContentView, because Android
		// throws if a window feature is requested after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gameover);

		// Runs before the prompt so that _gamemode is already read from the intent; otherwise the
		// prompt's mode description would always be CLASSIC's.
		initViews(getIntent());

		long point = CCPrefs.getPointThisTime(this);
		String path = ShareFileUtil.getShareFileFromAsset(this, "bubble.jpg");
		PromptUtil.show(this, true, ShareMsgType.ScoreMode,
				String.valueOf(point),
				GameApplication.getModeDesc(_gamemode), path);
		
		AdController.loadAd(this);
	}

	private void initViews(Intent intent) {
		_custFontMgr.init(this, "fonts/DUNGEON.ttf");
		_score = (TextView) findViewById(R.id.score);
		_scores = (TextView) findViewById(R.id.scores);
		_yourname = (TextView) findViewById(R.id.yourname);
		_custFontMgr.setFont(_score);
		_custFontMgr.setFont(_scores);
		_custFontMgr.setFont(_yourname);
		_playAgain = (ImageView) findViewById(R.id.play_again);
		_submitButton = (ImageView) findViewById(R.id.submit_button);
		_moreButton = (ImageView) findViewById(R.id.more_button);
		_share = (ImageView) findViewById(R.id.share);
		_background = findViewById(R.id.all);
		// Alpha ranges from 0 to 255, so 90 leaves the background image about 35% opaque (90 /
		// 255) behind the text and buttons.
		_bgBmDrawable.setAlpha(90);
		_background.setBackgroundDrawable(_bgBmDrawable);
		
        // Keeps CLASSIC when the intent, its extras or a GameMode under Constants.GAME_MODE is
        // missing.
        if(intent != null){
        	Bundle bundle = intent.getExtras();
        	if(bundle != null){
        		Object mode = bundle.get(Constants.GAME_MODE);
        		if(mode != null && mode instanceof GameMode){
        			_gamemode = (GameMode)mode;
        		}
        	}
        }
		
		// Effectively final, so the click listener below captures it for both submit and share.
		long point = CCPrefs.getPointThisTime(this);
		long bestpoint = CCPrefs.getAllTimeHistory(this, _gamemode);
		_score.setText("point: " + point);  
		_scores.setText("best: " + bestpoint);
		_score.setTextSize(25);
		_scores.setTextSize(22);
		_yourname.setTextSize(22);
		_yourname.setTextColor(Color.WHITE);
		_score.setTextColor(Color.WHITE);
		_scores.setTextColor(Color.WHITE);

		_usernameEdit = (UsernameEdit) findViewById(R.id.username_edit);
		_usernameEdit.showHint(true);
		// The cast narrows the stored long to int, so a point total above Integer.MAX_VALUE would
		// wrap to a negative value here and in the listener.
		_usernameEdit.saveScore((int) point, GameApplication.getModeInt(_gamemode));

		_clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.print(v.getId());
				switch (v.getId()) {
					case R.id.play_again:
						// Play again opens mode selection and finishes this screen, so pressing
						// Back from there does not return to the result.
						Intent intent = new Intent(GameOverActivity.this, GameModelActivity.class);
						startActivity(intent);
						finish();
						break;
					case R.id.submit_button:
						submit((int)point);
						break;
					case R.id.more_button:
						MoreHelper.showMoreGames(GameOverActivity.this, AdController.INSTANCE);
						break;				
					case R.id.share:
						String path = ShareFileUtil.getShareFileFromAsset(GameOverActivity.this, "bubble.jpg");
						ShareUtil.share(GameOverActivity.this, String.valueOf((int)point),GameApplication.getModeDesc(_gamemode),ShareMsgType.ScoreMode,path );
						break;
				}
			}
		};

		_playAgain.setOnClickListener(_clickListener);
		_submitButton.setOnClickListener(_clickListener);
		_moreButton.setOnClickListener(_clickListener);
		_share.setOnClickListener(_clickListener);
	}

	private void submit(int point){
		final int modeInt = GameApplication.getModeInt(_gamemode);
		// Passes this activity as the listener, so the outcome arrives in OnSubmit below.
		HighScoresHelper.submitHighScore(this,null, modeInt, point,this);
	}
	
	@Override
	public void OnSubmit(String name) {
		// Short-circuits: a null name navigates without calling changeUserName. Otherwise the
		// screen is left only when the rename returns true, so a failed rename keeps it open for
		// another try.
		if(name == null || _usernameEdit.changeUserName(name)){
			Intent intent = new Intent(GameOverActivity.this, GameModelActivity.class);
			startActivity(intent);
			finish();
		}
	}


	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		switch(id){
			// Android's managed-dialog mechanism calls this when the dialog with this id is first
			// shown, and reuses the returned dialog afterwards.
			case HighScoresHelper.INPUT_NAME_DIALOG:
				dialog = HighScoresHelper.createInputNameDialog(this);
				break;
			default:
				// Unknown ids fall through to the base class, which returns null.
				dialog = super.onCreateDialog(id);
				break;

		}

		return dialog;

	}
}
