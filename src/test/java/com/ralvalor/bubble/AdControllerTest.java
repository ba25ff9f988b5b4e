/*
 * Walks the app's screens in order: the cover, the mode picker, a classic game, and the result
 * screen that two Back presses reach. It checks that each screen shows the same banner text in its
 * ad area. Each screen after the cover is taken from the intent the screen before it started.
 */
package com.ralvalor.bubble;

import android.app.Activity;
import android.view.KeyEvent;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    /** Live ads (testing off) with AdController.KEYWORDS. */
    private static void assertBanner(Activity screen) {
        AdView banner = screen.findViewById(R.id.ad_area);
        assertEquals("Ad: child, kid", banner.getText().toString());
    }

    @Test
    public void everyScreenLoadsItsBanner() throws Exception {
        Activity cover = Launcher.launch();
        assertBanner(cover);
        cover.findViewById(R.id.game_quick_start).performClick();
        GameModelActivity picker = TestSupport.startNext(cover, GameModelActivity.class);
        assertBanner(picker);
        picker.findViewById(R.id.classic).performClick();
        BallGameActivity game = TestSupport.startNext(picker, BallGameActivity.class);
        assertBanner(game);
        TestSupport.frame(TestSupport.game(game));
        // The first Back starts the game-over animation and the second ends the game, as
        // backStartsTheEndThenEndsTheGame asserts. idle then lets the result screen be started.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.idle();
        assertBanner(TestSupport.startNext(game, GameOverActivity.class));
    }
}
