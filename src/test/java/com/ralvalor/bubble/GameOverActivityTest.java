/*
 * Checks the result screen that follows a game ended with Back, Back. It checks the score and best
 * shown over the faded board, the local score entry, and play again. It checks that a name is
 * asked for only on the first submit, and that sharing by button or prompt sends the score, the
 * mode description and the bundled image. The mode numbers used by the score lists are 0 for
 * classic, 1 for chill and 2 for invasion.
 */
package com.ralvalor.bubble;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.api.scoreclient.ui.ScoreServer;
import com.melverio.game.GameMode;
import com.melverio.game.GameOver;
import com.melverio.game.util.CCPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    /** A game of the mode, a frame in, ended with Back, Back; its result screen is the next one started. */
    private static GameOverActivity resultOf(GameMode mode, long point, long best) {
        // The game is ended with Back, Back. The point and best are then written after the game
        // has finished, so the result screen, created next, shows these values and not the game's
        // own score.
        BallGameActivity game = TestSupport.startGame(mode).get();
        TestSupport.frame(TestSupport.game(game));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.idle();
        CCPrefs.setPointThisTime(game, point);
        CCPrefs.setAllTimeHistory(game, best, mode);
        return TestSupport.startNext(game, GameOverActivity.class);
    }

    private static String textOf(GameOverActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resultShowsTheScoresOverTheFadedBoardAndPlaysAgain() {
        GameOverActivity result = resultOf(GameMode.CHILL, 150, 300);
        assertEquals("point: 150", textOf(result, R.id.score));
        assertEquals("best: 300", textOf(result, R.id.scores));
        // The background is the shared GameOver._bitmap at alpha 90. Chill's local list, mode 1,
        // gets one entry of 150.
        BitmapDrawable board = (BitmapDrawable) result.findViewById(R.id.all).getBackground();
        assertSame(GameOver._bitmap, board.getBitmap());
        assertEquals(90, board.getAlpha());
        List<ScoreClientManager.Entry> chill = ScoreClientManagerSingleton.getInstance().getLocalScores(1);
        assertEquals(1, chill.size());
        assertEquals(150, chill.get(0).score);

        result.findViewById(R.id.play_again).performClick();
        TestSupport.startNext(result, GameModelActivity.class);
        assertTrue(result.isFinishing());
    }

    @Test
    public void submitAsksForANameOnceThenGoesStraightThrough() {
        GameOverActivity result = resultOf(GameMode.CLASSIC, 150, 150);
        // No name has been saved yet, so the first submit opens the name dialog.
        result.findViewById(R.id.submit_button).performClick();
        Dialog dialog = shadowOf(result).getDialogById(HighScoresHelper.INPUT_NAME_DIALOG);
        assertTrue(dialog.isShowing());
        EditText name = TestSupport.viewsOf(dialog, EditText.class).get(0);
        Button submit = TestSupport.viewsOf(dialog, Button.class).get(0);
        assertEquals("Tap to input", name.getHint().toString());

        // A name of only spaces is turned away with a toast. The dialog stays open and no screen
        // is started.
        name.setText("  ");
        submit.performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());

        // A real name closes the dialog, stores the local mode-0 score under Ann, logs the
        // submission and goes on to the picker.
        name.setText("Ann");
        submit.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Ann", ScoreClientManagerSingleton.getInstance().getLocalScores(0).get(0).name);
        assertEquals("submitted Ann, mode 0, score 150", ShadowLog.getLogsForTag(ScoreServer.TAG).get(0).msg);
        TestSupport.startNext(result, GameModelActivity.class);
        assertTrue(result.isFinishing());

        // Ann is now saved, so the next result screen fills it in and submits at once, with no
        // dialog, logging mode 2 and score 90.
        GameOverActivity next = resultOf(GameMode.INVASION, 90, 150);
        assertEquals("Ann", textOf(next, R.id.username_edit));
        next.findViewById(R.id.submit_button).performClick();
        assertNull(shadowOf(next).getDialogById(HighScoresHelper.INPUT_NAME_DIALOG));
        assertEquals("submitted Ann, mode 2, score 90", ShadowLog.getLogsForTag(ScoreServer.TAG).get(1).msg);
        TestSupport.startNext(next, GameModelActivity.class);
    }

    private static void assertSharedScore(GameOverActivity result, String point, String modeDesc) throws Exception {
        // The share goes out as a chooser that wraps an ACTION_SEND intent. Its text must hold
        // both the score and the mode description.
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(point) && text.contains(modeDesc));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attached stream must be a file byte-for-byte equal to the bubble.jpg asset.
        byte[] shared = Files.readAllBytes(new File(stream.getPath()).toPath());
        try (InputStream asset = result.getAssets().open("bubble.jpg")) {
            assertTrue(Arrays.equals(asset.readAllBytes(), shared));
        }
    }

    @Test
    public void shareAndThePromptSendTheScoreModeAndImage() throws Exception {
        GameOverActivity result = resultOf(GameMode.INVASION, 150, 300);
        String modeDesc = GameApplication.getModeDesc(GameMode.INVASION);
        result.findViewById(R.id.share).performClick();
        assertSharedScore(result, "150", modeDesc);

        // Sharing also leaves a prompt open. Its positive button must send the same score, mode
        // and image a second time.
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertSharedScore(result, "150", modeDesc);
    }
}
