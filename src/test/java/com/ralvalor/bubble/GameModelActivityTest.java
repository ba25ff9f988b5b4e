/*
 * Opens the mode picker from the cover after saving a best score for each of the three modes. It
 * checks that each score label shows its mode's best in the DUNGEON asset font. It then checks
 * that picking chill starts BallGameActivity with CHILL as its GAME_MODE extra and finishes the
 * picker.
 */
package com.ralvalor.bubble;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melverio.game.GameMode;
import com.melverio.game.util.CCPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameModelActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    @Test
    public void quickStartShowsBestScoresAndStartsThePickedMode() throws Exception {
        Activity cover = Launcher.launch();
        // The bests are saved before the picker is opened, so the picker reads these values when
        // it is created.
        CCPrefs.setAllTimeHistory(cover, 120, GameMode.CLASSIC);
        CCPrefs.setAllTimeHistory(cover, 340, GameMode.CHILL);
        CCPrefs.setAllTimeHistory(cover, 560, GameMode.INVASION);
        cover.findViewById(R.id.game_quick_start).performClick();
        GameModelActivity picker = TestSupport.startNext(cover, GameModelActivity.class);

        int[] points = {R.id.classicpoint, R.id.chillpoint, R.id.invasionpoint};
        String[] expected = {"best: 120", "best: 340", "best: 560"};
        for (int k = 0; k < points.length; k++) {
            TextView point = picker.findViewById(points[k]);
            assertEquals(expected[k], point.getText().toString());
            // The Robolectric typeface shadow keeps the asset path the typeface was made from,
            // which is compared as its family name.
            ShadowLegacyTypeface font = Shadow.extract(point.getTypeface());
            assertEquals("fonts/DUNGEON.ttf", font.getFontDescription().getFamilyName());
        }

        picker.findViewById(R.id.chill).performClick();
        Intent game = shadowOf(picker).getNextStartedActivity();
        assertEquals(BallGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(GameMode.CHILL, game.getSerializableExtra(Constants.GAME_MODE));
        // The picker finishes once the game is started, so Back from the game does not land on it.
        assertTrue(picker.isFinishing());
    }
}
