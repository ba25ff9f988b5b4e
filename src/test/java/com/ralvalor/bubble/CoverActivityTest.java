/*
 * Checks the cover screen under Robolectric: its four buttons, and the music icon that follows the
 * saved setting. It checks how the options button toggles music and the click effect, the
 * more-games dialog with its banner, the high-score dialog, and the uncaught-error handler. The
 * icon is identified by the resource id its bitmap was made from, and the dialogs' content is read
 * from the latest shadow dialog.
 */
package com.ralvalor.bubble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.melverio.api.scoreclient.ui.ScoreClientManager;
import com.melverio.api.scoreclient.ui.ScoreClientManagerSingleton;
import com.melverio.game.util.CCPrefs;
import com.melverio.game.util.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    /**
     * Returns the resource id behind the options button's background bitmap, musicon or musicoff,
     * which shows the music setting.
     */
    private static int iconOf(Activity cover) {
        ImageView options = cover.findViewById(R.id.options);
        return shadowOf(((BitmapDrawable) options.getBackground()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheCoverWithTheSavedMusicIcon() throws Exception {
        Activity cover = Launcher.launch();
        assertTrue(cover instanceof CoverActivity);
        for (int id : new int[] {R.id.game_quick_start, R.id.options, R.id.more_games, R.id.getscores}) {
            assertTrue(cover.findViewById(id).isShown());
        }
        assertEquals(R.drawable.musicon, iconOf(cover));

        // The saved setting is read when the cover is created, so a fresh launch after turning
        // music off must show musicoff.
        CCPrefs.setMusicEnable(cover, false);
        assertEquals(R.drawable.musicoff, iconOf(Launcher.launch()));
    }

    @Test
    public void optionsTogglesMusicAndEffects() throws Exception {
        Activity cover = Launcher.launch();
        SoundManager sounds = SoundManager.getInstance(cover);
        // The SoundPool is read from SoundManager's private _soundpool field, so that the test can
        // check which effects played.
        ShadowSoundPool pool = shadowOf(ReflectionHelpers.<android.media.SoundPool>getField(sounds, "_soundpool"));
        assertTrue(sounds.get_mediaPlayer().isPlaying());
        assertTrue(sounds.get_mediaPlayer().isLooping());

        View options = cover.findViewById(R.id.options);
        // The first click turns music off, swaps the icon and stops the looping player.
        options.performClick();
        assertFalse(CCPrefs.isMusicEable(cover));
        assertEquals(R.drawable.musicoff, iconOf(cover));
        assertFalse(sounds.get_mediaPlayer().isPlaying());

        pool.clearPlayed();
        // This click turns music back on, yet plays no click, because the effects flag was still
        // off when the click came. The next click, made while the flag is on, plays R.raw.click.
        options.performClick();
        assertFalse("no effect while the flag is off", pool.wasResourcePlayed(R.raw.click));
        assertTrue(CCPrefs.isMusicEable(cover));
        assertEquals(R.drawable.musicon, iconOf(cover));
        assertTrue(sounds.get_mediaPlayer().isPlaying());

        options.performClick();
        assertTrue(pool.wasResourcePlayed(R.raw.click));
    }

    @Test
    public void moreGamesShowsTheDialogWithABanner() throws Exception {
        Activity cover = Launcher.launch();
        cover.findViewById(R.id.more_games).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<AdView> ads = TestSupport.viewsOf(dialog, AdView.class);
        assertEquals(1, ads.size());
        assertEquals("Ad: child, kid", ads.get(0).getText().toString());
    }

    @Test
    public void highScoresListEveryModeBestFirstCutAtFifteen() throws Exception {
        Activity cover = Launcher.launch();
        ScoreClientManager manager = ScoreClientManagerSingleton.getInstance();
        // Mode 0 gets 16 scores, 10 to 160. The list shows them best first and cuts at 15 entries,
        // so p16 with 160 leads, p2 with 20 is 15th and p1 is dropped.
        for (int score = 1; score <= 16; score++) {
            manager.addLocalScore(0, "p" + score, score * 10);
        }
        manager.addLocalScore(1, "low", 5);
        manager.addLocalScore(1, "high", 50);

        cover.findViewById(R.id.getscores).performClick();
        List<String> lines = new ArrayList<String>();
        for (TextView view : TestSupport.viewsOf(ShadowDialog.getLatestDialog(), TextView.class)) {
            lines.add(view.getText().toString());
        }
        // The lines are read in order. A mode's header is followed by its entries: Relax holds the
        // mode-0 scores, Chill holds mode 1's two entries with high first, and Challenge, which
        // has none, shows "No scores yet".
        int relax = lines.indexOf("Relax");
        assertEquals("1. p16  160", lines.get(relax + 1));
        assertEquals("15. p2  20", lines.get(relax + 15));
        assertEquals("Chill", lines.get(relax + 16));
        assertEquals("1. high  50", lines.get(relax + 17));
        assertEquals("2. low  5", lines.get(relax + 18));
        assertEquals("Challenge", lines.get(relax + 19));
        assertEquals("No scores yet", lines.get(relax + 20));
    }

    @Test
    public void uncaughtErrorIsLoggedAndHandedOnOnce() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<Throwable>();
        // A recording handler stands in as the handler that was there before. ErrorHandler should
        // wrap it once and pass each error on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        try {
            Launcher.launch();
            // The second launch must not wrap the handler again, or the error would be handed on
            // more than once.
            Launcher.launch();
            Thread failing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            failing.start();
            failing.join();

            assertEquals(1, handedOn.size());
            assertEquals("boom", handedOn.get(0).getMessage());
            Context app = RuntimeEnvironment.getApplication();
            // The error must also be logged under the package name, with the same throwable that
            // was handed on.
            ShadowLog.LogItem logged = ShadowLog.getLogsForTag(app.getPackageName()).get(0);
            assertEquals(handedOn.get(0), logged.throwable);
        } finally {
            // The original default handler is put back even when an assertion fails, so later
            // tests keep it.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
