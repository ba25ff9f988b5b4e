/*
 * Stand-in for the maker's score client library: the result screen's name field. It starts with
 * the stored player name; a new name is stored and given to this game's entry in the local list.
 */
package com.melverio.api.scoreclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;

public class UsernameEdit extends EditText {

    private static String _inputHint;

    private int _savedMode = -1;
    private long _savedId = -1;

    public UsernameEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(ScoreClientManagerSingleton.getInstance().getPlayerName());
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    changeUserName(getText().toString());
                }
                return false;
            }
        });
    }

    /**
     * The hint that every name field shows.
     */
    public static void setInputHint(String inputHint) {
        _inputHint = inputHint;
    }

    public static String getInputHint() {
        return _inputHint;
    }

    public void showHint(boolean show) {
        setHint(show ? _inputHint : null);
    }

    /**
     * Adds this game's entry to the mode's local list under the stored name.
     */
    public void saveScore(int score, int mode) {
        ScoreClientManager manager = ScoreClientManagerSingleton.getInstance();
        _savedMode = mode;
        _savedId = manager.addLocalScore(mode, manager.getPlayerName(), score);
    }

    /**
     * Refuses a blank name; otherwise stores it as the player's, gives it to the entry that
     * saveScore added and shows it.
     */
    public boolean changeUserName(String name) {
        if (name == null || name.trim().length() == 0) {
            return false;
        }
        name = name.trim();
        ScoreClientManager manager = ScoreClientManagerSingleton.getInstance();
        manager.setPlayerName(name);
        manager.renameLocalScore(_savedMode, _savedId, name);
        setText(name);
        return true;
    }
}
