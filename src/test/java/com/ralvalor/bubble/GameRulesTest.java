/*
 * Tests the rule code the game rests on, without an activity. It checks how chains of
 * same-coloured balls are counted, when the board is found to have no pair left, how a spare ball
 * over a full column falls, and the points for a match. It also checks how bitmap series are
 * looked up and cached. Games are built directly on a main-looper handler and filled as a
 * checkerboard, so only the balls a test places can match.
 */
package com.ralvalor.bubble;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.melverio.game.BallGameImpl;
import com.melverio.game.BallsCollisionDetector.CollisionStatus;
import com.melverio.game.GameMode;
import com.melverio.game.sprite.Ball;
import com.melverio.game.sprite.Ball.BallStatus;
import com.melverio.game.util.BallCalcultate;
import com.melverio.game.util.BitmapRes;
import com.melverio.game.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static com.ralvalor.bubble.TestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the game's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    /** A game built as the activity builds it, its full board a checkerboard with no pair. */
    private static BallGameImpl checkerboard(GameMode mode) {
        // Built the way the activity builds it, but from the application context; chill is the
        // default mode.
        Context context = RuntimeEnvironment.getApplication();
        BallGameImpl game = new BallGameImpl(context, context.getResources(),
                new Handler(Looper.getMainLooper()), mode);
        TestSupport.fillCheckerboard(game);
        return game;
    }

    private static BallGameImpl checkerboard() {
        return checkerboard(GameMode.CHILL);
    }

    @Test
    public void chainCountsStandingSameColourNeighboursOnly() {
        BallGameImpl game = checkerboard();
        BallCalcultate rules = game.get_ballCalcultate();
        // Cells (2,5), (2,6), (3,6) and (4,6) link by edges into a chain of 4 starting from (4,6).
        // (5,7) touches (4,6) only at a corner, and (1,5) is Moving, so neither of them counts.
        put(game, 2, 5, 2);
        put(game, 2, 6, 2);
        put(game, 3, 6, 2);
        put(game, 4, 6, 2);
        put(game, 5, 7, 2);
        put(game, 1, 5, 2);
        TestSupport.balls(game)[1][5].setStatus(BallStatus.Moving);

        assertEquals("diagonal and moving balls stay out", 4, rules.calcMarchBalls(4, 6));
        assertEquals(CollisionStatus.Match, rules.get_tempstatus()[2][5]);
        // A ball with no match counts itself as 1 and stays Uncheck in the status grid, while
        // chained balls are marked Match.
        assertEquals(1, rules.calcMarchBalls(0, 0));
        assertEquals(CollisionStatus.Uncheck, rules.get_tempstatus()[0][0]);
        assertEquals("a moving ball starts no chain", 1, rules.calcMarchBalls(1, 5));
    }

    @Test
    public void noneMarchOverFindsThePairsThatAreLeft() {
        BallGameImpl empty = checkerboard();
        for (Ball[] column : TestSupport.balls(empty)) {
            for (Ball ball : column) {
                ball.setStatus(BallStatus.invisable);
            }
        }
        // An empty board reports no pair on every call.
        assertTrue(empty.get_ballCalcultate().NoneMarchOver());
        assertTrue(empty.get_ballCalcultate().NoneMarchOver());

        BallCalcultate none = checkerboard().get_ballCalcultate();
        // A full checkerboard reports no pair once; a second call within a second reports false.
        assertTrue(none.NoneMarchOver());
        assertFalse("not again within a second", none.NoneMarchOver());

        BallGameImpl rightEdge = checkerboard();
        // A vertical pair on the right edge and a horizontal pair on the top row must each still
        // be found.
        put(rightEdge, 11, 0, 2);
        put(rightEdge, 11, 1, 2);
        assertFalse(rightEdge.get_ballCalcultate().NoneMarchOver());

        BallGameImpl topRow = checkerboard();
        put(topRow, 4, 0, 2);
        put(topRow, 5, 0, 2);
        assertFalse(topRow.get_ballCalcultate().NoneMarchOver());

        BallGameImpl falling = checkerboard();
        // While any ball is Moving, the board is not reported as having no pair.
        TestSupport.balls(falling)[7][7].setStatus(BallStatus.Moving);
        assertFalse(falling.get_ballCalcultate().NoneMarchOver());
    }

    @Test
    public void aSpareOverAFullColumnFallsFromTheLowestSlot() {
        BallGameImpl game = checkerboard(GameMode.INVASION);
        Ball[][] temps = ReflectionHelpers.getField(game, "_temps");
        // Column 0 is full, so the spare in slot 0 moves to slot 2 and falls from there, leaving
        // slot 0 invisable. Column 1's spare is already in slot 2 and falls from where it is.
        temps[0][0].reset(BallStatus.Standby, false);
        temps[1][2].reset(BallStatus.Standby, false);
        game.get_ballCalcultate().copyBalls(0, 0);
        game.get_ballCalcultate().copyBalls(1, 0);

        assertEquals(BallStatus.invisable, temps[0][0].getStatus());
        assertEquals(BallStatus.Moving, temps[0][2].getStatus());
        assertEquals("a spare already in the lowest slot stays", BallStatus.Moving, temps[1][2].getStatus());
    }

    @Test
    public void pointsGrowWithTheSquareOfTheMatch() {
        // A match of 2 scores 20, a match of 3 scores 33 and a match of 12 scores 240.
        assertEquals(20, Utils.calcPoints(2));
        assertEquals(33, Utils.calcPoints(3));
        assertEquals(240, Utils.calcPoints(12));
    }

    @Test
    public void bitmapSeriesRepeatOrClampAndShareTheCache() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Bitmap[] series = new Bitmap[3];
        // With wrap, index 4 in a three-slot series lands in slot 1, as 4 mod 3 is 1. Without
        // wrap, index 7 is clamped to the last slot, 2.
        Bitmap wrapped = BitmapRes.getBitmap(res, series, R.drawable.s1, 4, true);
        assertSame(wrapped, series[1]);
        Bitmap clamped = BitmapRes.getBitmap(res, series, R.drawable.s3, 7, false);
        assertSame(clamped, series[2]);
        assertEquals(R.drawable.s3, shadowOf(clamped).getCreatedFromResId());
        // A slot that already holds a bitmap is returned as it is, whatever resource is asked for.
        // A fresh one-slot array asking for s3 gets the same bitmap as before, since bitmaps are
        // shared across series.
        assertSame("a filled slot is kept", wrapped, BitmapRes.getBitmap(res, series, R.drawable.s5, 1, false));
        assertSame(clamped, BitmapRes.getBitmap(res, new Bitmap[1], R.drawable.s3, 0, true));
    }
}
