/*
 * Configures the score client singleton once per process, before any activity runs: three mode
 * titles, a local list of 15 scores, a two-colour theme and the username hint. Static helpers map
 * a GameMode to an index and to a display title taken from _modeTitles.
 */
package com.ralvalor.bubble;

import android.app.Application;
import android.graphics.Color;

import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.api.scoreclient.ui.Theme;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.GameMode;

public class GameApplication extends Application {

    /**
     * Index order must match getModeInt: position 0 is shown for CLASSIC, 1 for CHILL and 2 for
     * INVASION.
     */
    public static final String[] _modeTitles = new String[] {
        "Relax", "Chill", "Challenge"
    };

    public static final String SHARE_FILE = "share.jpg";

    @Override
    public void onCreate() {
        super.onCreate();
        ScoreClientManager manager = ScoreClientManagerSingleton.init(this);


        manager.setModes(_modeTitles);
        manager.setLocalScoreListSize(15);
        
        int conerColor = Color.rgb(91, 192, 251);
        int edgeColor = Color.rgb(255, 255, 255);
        Theme theme = new Theme(conerColor, edgeColor);
        manager.setTheme(theme);
        UsernameEdit.setInputHint("Tap to input");
    }

    public static String getModeDesc(GameMode gameMode) {
        int modeInt = getModeInt(gameMode);
        // The title is looked up by index, so CHILL gives index 1 and "Chill Mode".
        return _modeTitles[modeInt] + " Mode";
    }

    public static int getModeInt(GameMode gameMode) {
        int modeInt;
        // CLASSIC, CHILL, INVASION and ONEBALL map to 0 through 3, and any other constant throws
        // UnsupportedOperationException. A null mode throws NullPointerException from the switch
        // itself.
        switch (gameMode) {
            case CLASSIC:
                modeInt = 0;
                break;
            case CHILL:
                modeInt = 1;
                break;
            case INVASION:
                modeInt = 2;
                break;
            case ONEBALL:
                modeInt = 3;
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return modeInt;
    }
}
