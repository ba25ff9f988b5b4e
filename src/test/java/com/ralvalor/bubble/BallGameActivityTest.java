/*
 * Drives BallGameActivity under Robolectric to check each mode's rules on a 12-column, 14-row
 * board. The tests set single cells with put and advance the game with frame or framesUntil, then
 * read ball states, colours and scores. They cover classic scoring, clearing and column closing,
 * chill refilling, invasion waves and warnings, the one-ball round, Back, pause and resume, and
 * tilt. Most tests start from a checkerboard with no matching pair, so only the balls a test
 * places can match.
 */
package com.ralvalor.bubble;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.melverio.game.BallGameImpl;
import com.melverio.game.GameMode;
import com.melverio.game.sprite.Ball;
import com.melverio.game.sprite.Ball.BallStatus;
import com.melverio.game.sprite.BallBomb.BallBombState;
import com.melverio.game.util.CCPrefs;
import com.melverio.game.util.SoundManager;
import com.melverio.game.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static com.ralvalor.bubble.TestSupport.balls;
import static com.ralvalor.bubble.TestSupport.fillCheckerboard;
import static com.ralvalor.bubble.TestSupport.frame;
import static com.ralvalor.bubble.TestSupport.framesUntil;
import static com.ralvalor.bubble.TestSupport.game;
import static com.ralvalor.bubble.TestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BallGameActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    /**
     * Counts the balls in a column whose status is anything but invisable, row 0 to 13. A full
     * column gives 14.
     */
    private static int visibleIn(Ball[][] balls, int column) {
        int count = 0;
        for (int j = 0; j < 14; j++) {
            if (balls[column][j].getStatus() != BallStatus.invisable) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sums visibleIn over all 12 columns, so a full board gives 168 and a cleared one gives 0.
     */
    private static int visible(Ball[][] balls) {
        int count = 0;
        for (int i = 0; i < 12; i++) {
            count += visibleIn(balls, i);
        }
        return count;
    }

    /**
     * Turns a column's 14 colours into one string, so a whole column can be compared with another
     * after columns shift.
     */
    private static String colorsOf(Ball[][] balls, int column) {
        int[] colors = new int[14];
        for (int j = 0; j < 14; j++) {
            colors[j] = balls[column][j].getColor();
        }
        return Arrays.toString(colors);
    }

    /** A game of the mode, a frame in, its board a checkerboard with no pair. */
    private static ActivityController<BallGameActivity> checkerboardGame(GameMode mode) {
        // One frame runs before the fill. The controller is returned rather than the activity so
        // that callers can pause and resume it.
        ActivityController<BallGameActivity> controller = TestSupport.startGame(mode);
        frame(game(controller.get()));
        fillCheckerboard(game(controller.get()));
        return controller;
    }

    /** The same, but for column 5, all of one colour. */
    private static BallGameActivity oneColourColumnGame(GameMode mode) {
        // Every row of column 5 gets colour 2, so a tap anywhere in it clears the whole column.
        // The frame that follows puts the change into effect before the test taps.
        BallGameActivity activity = checkerboardGame(mode).get();
        for (int j = 0; j < 14; j++) {
            put(game(activity), 5, j, 2);
        }
        frame(game(activity));
        return activity;
    }

    @Test
    public void classicRoundScoresClearsAndEndsOnTheResultScreen() {
        BallGameActivity activity = checkerboardGame(GameMode.CLASSIC).get();
        BallGameImpl game = game(activity);
        Ball[][] balls = balls(game);
        // Rows 12 and 13 of column 3 form the only pair the test scores. The colour-3 pair at the
        // top of column 11 keeps one match on the board so that the round does not end early.
        put(game, 3, 12, 2);
        put(game, 3, 13, 2);
        put(game, 11, 0, 3);
        put(game, 11, 1, 3);
        frame(game);
        View gameView = activity.findViewById(R.id.game_view);

        // A tap on a ball with no same-coloured neighbour must neither flash nor score, and the
        // ball stays Standby.
        TestSupport.tap(activity, 6, 6);
        assertFalse("a lone ball changes nothing", balls[6][6].isIsflash());
        assertEquals(BallStatus.Standby, balls[6][6].getStatus());
        assertEquals(0, game.get_thisTimePoint());

        int above = balls[3][11].getColor();
        // Pressing down only flashes the chain that was touched, here the two balls at rows 12 and
        // 13. Row 11 above them has another colour and stays unlit.
        TestSupport.touch(gameView, MotionEvent.ACTION_DOWN, 3, 13);
        assertTrue(balls[3][12].isIsflash() && balls[3][13].isIsflash());
        assertFalse(balls[3][11].isIsflash());
        TestSupport.touch(gameView, MotionEvent.ACTION_UP, 3, 13);
        assertFalse(balls[3][13].isIsflash());
        // Lifting the finger clears the pair. Utils.calcPoints(2) is 20, and the ball from row 11
        // drops two rows into row 13, which empties the top of the column, so row 1 turns
        // invisable.
        assertTrue(framesUntil(game, 3000, () -> game.get_thisTimePoint() == Utils.calcPoints(2)
                && balls[3][13].getStatus() == BallStatus.Standby));
        assertEquals(above, balls[3][13].getColor());
        assertEquals(BallStatus.invisable, balls[3][1].getStatus());

        // Recolouring column 11 breaks the last pair, so the game-over animation starts and the
        // game then ends. Both the score of this round and the classic best are then saved as 20.
        put(game, 11, 0, 1);
        put(game, 11, 1, 0);
        assertTrue(framesUntil(game, 3000, game::is_beginGameOverAnima));
        assertTrue(framesUntil(game, 6000, game::is_isOver));
        TestSupport.idle();
        assertEquals(20, CCPrefs.getPointThisTime(activity));
        assertEquals(20, CCPrefs.getAllTimeHistory(activity, GameMode.CLASSIC));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(GameMode.CLASSIC, result.getSerializableExtra(Constants.GAME_MODE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapBeforeTheFirstFrameSetsOffTheBombs() {
        // The tap arrives before any frame has run. After one frame, the ball at column 0, row 0
        // must hold the IsBomb state.
        BallGameActivity activity = TestSupport.startGame(GameMode.CLASSIC).get();
        BallGameImpl game = game(activity);
        TestSupport.tap(activity, 3, 13);
        frame(game);
        assertEquals(BallBombState.IsBomb, balls(game)[0][0].get_ballBomb().get_ballBombStatus());
    }

    @Test
    public void classicClosesAnEmptiedColumnTowardTheCentre() {
        BallGameActivity activity = oneColourColumnGame(GameMode.CLASSIC);
        Ball[][] balls = balls(game(activity));
        String fourth = colorsOf(balls, 4);
        String sixth = colorsOf(balls, 6);

        // Clearing column 5 moves every column left of it one step right. Column 4's colours land
        // in column 5 and column 0 is left empty, while column 6 and the columns to its right stay
        // as they were.
        TestSupport.tap(activity, 5, 7);
        assertEquals(fourth, colorsOf(balls, 5));
        assertEquals(sixth, colorsOf(balls, 6));
        assertEquals(0, visibleIn(balls, 0));
        assertEquals(14, visibleIn(balls, 5));
    }

    @Test
    public void chillRefillsClearedCellsAndMovesNoColumn() {
        BallGameActivity activity = oneColourColumnGame(GameMode.CHILL);
        Ball[][] balls = balls(game(activity));
        String fourth = colorsOf(balls, 4);

        // In chill, all 14 cleared cells fall in again as Moving balls. Column 4 keeps its colours
        // and column 0 stays full, because no column shifts.
        TestSupport.tap(activity, 5, 7);
        for (int j = 0; j < 14; j++) {
            assertEquals(BallStatus.Moving, balls[5][j].getStatus());
        }
        assertEquals(fourth, colorsOf(balls, 4));
        assertEquals(14, visibleIn(balls, 0));
    }

    @Test
    public void invasionLaysColumnsAndWavesAddBalls() {
        BallGameImpl game = game(TestSupport.startGame(GameMode.INVASION).get());
        Ball[][] balls = balls(game);
        frame(game);
        // The first frame lays each column between 4 and 6 balls high.
        for (int i = 0; i < 12; i++) {
            int height = visibleIn(balls, i);
            assertTrue("column " + i + " has " + height, height >= 4 && height <= 6);
        }
        int laid = visible(balls);
        // Within 5000 frames a wave must add at least one ball to the count that was laid.
        assertTrue(framesUntil(game, 5000, () -> visible(balls) > laid));
    }

    @Test
    public void invasionWarnsOfATallColumn() {
        BallGameImpl game = game(TestSupport.startGame(GameMode.INVASION).get());
        Ball[][] balls = balls(game);
        frame(game);
        // Column 0 is filled from row 3 down with colours 0 and 1 in turn, which makes it 11 tall
        // with no vertical pair. Only this column's bottom ball must show the warning; column 1's
        // must not.
        for (int j = 3; j < 14; j++) {
            put(game, 0, j, j % 2);
        }
        assertTrue(framesUntil(game, 5000, () -> balls[0][13].is_isWarn()));
        assertFalse(balls[1][13].is_isWarn());
    }

    @Test
    public void invasionWaveIntoAFullColumnEndsTheGame() {
        BallGameImpl game = game(checkerboardGame(GameMode.INVASION).get());
        // On a full checkerboard, the first wave ball over any column finds that column full, so
        // the game-over animation must begin within 12000 frames.
        assertTrue(framesUntil(game, 12000, game::is_beginGameOverAnima));
    }

    @Test
    public void oneBallRoundComesAndGoesAtTheThreshold() {
        BallGameActivity activity = checkerboardGame(GameMode.CLASSIC).get();
        BallGameImpl game = game(activity);
        Ball[][] balls = balls(game);
        // As in the classic round, this pair keeps a match on the board so that the game goes on.
        put(game, 11, 0, 3);
        put(game, 11, 1, 3);
        frame(game);
        String firstColumn = colorsOf(balls, 0);

        // Reaching Constants.POINT_AWARD_INIT_CLASSIC switches the game to ONEBALL on the next
        // frame, with all 168 balls Standby and in the colour of the ball at column 0, row 0.
        game.set_thisTimePoint(Constants.POINT_AWARD_INIT_CLASSIC);
        frame(game);
        assertEquals(GameMode.ONEBALL, game.get_mode());
        for (int i = 0; i < 12; i++) {
            for (int j = 0; j < 14; j++) {
                assertEquals(BallStatus.Standby, balls[i][j].getStatus());
                assertEquals(balls[0][0].getColor(), balls[i][j].getColor());
            }
        }

        // One tap clears the whole one-colour board. The game then returns to CLASSIC and restores
        // the board as it was, checked through column 0's colours and a full count of 168.
        TestSupport.tap(activity, 4, 4);
        assertEquals(0, visible(balls));
        assertTrue(framesUntil(game, 5000, () -> game.get_mode() == GameMode.CLASSIC));
        assertEquals(firstColumn, colorsOf(balls, 0));
        assertEquals(168, visible(balls));

        // After the round, the threshold has moved to 4500: a score of 4499 keeps CLASSIC and 4500
        // switches to ONEBALL again.
        game.set_thisTimePoint(4499);
        frame(game);
        assertEquals("the threshold has risen", GameMode.CLASSIC, game.get_mode());
        game.set_thisTimePoint(4500);
        frame(game);
        assertEquals(GameMode.ONEBALL, game.get_mode());
    }

    @Test
    public void backStartsTheEndThenEndsTheGame() {
        BallGameActivity activity = TestSupport.startGame(GameMode.INVASION).get();
        BallGameImpl game = game(activity);
        // The first Back only begins the end animation. The second ends the game, and the result
        // screen is then started with INVASION as its GAME_MODE extra.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.is_beginGameOverAnima());
        assertFalse(game.is_isOver());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.is_isOver());
        TestSupport.idle();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(GameMode.INVASION, result.getSerializableExtra(Constants.GAME_MODE));
    }

    @Test
    public void pauseStopsAndResumeGoesOnFromWhereBallsWere() {
        ActivityController<BallGameActivity> controller = checkerboardGame(GameMode.CLASSIC);
        BallGameActivity activity = controller.get();
        BallGameImpl game = game(activity);
        Ball[][] balls = balls(game);
        // Rows 10 to 13 of column 3 are one colour, so a tap on row 13 clears four balls. After a
        // frame, the ball falling into row 13 is Moving, and its y is taken as the starting point.
        for (int j = 10; j < 14; j++) {
            put(game, 3, j, 2);
        }
        frame(game);
        TestSupport.tap(activity, 3, 13);
        frame(game);
        assertEquals(BallStatus.Moving, balls[3][13].getStatus());
        double before = balls[3][13].get_orbit().get_curY();

        // Pausing must flag the game as paused and stop the music.
        controller.pause();
        assertTrue(game.isGamePause());
        assertFalse(SoundManager.getInstance(activity).get_mediaPlayer().isPlaying());
        // The 300 ms of real time spent paused must not count as fall time. After resume and one
        // frame, the ball may move down by less than 10 px and must never move back up.
        TestSupport.sleep(300);
        controller.resume();
        assertFalse(game.isGamePause());
        frame(game);
        double after = balls[3][13].get_orbit().get_curY();
        assertTrue("fell " + (after - before) + " px", after >= before && after - before < 10);
    }

    @Test
    public void tiltTurnsTheHighlight() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.SENSOR_SERVICE);
        // The accelerometer is added to the shadow sensor manager before the activity starts. The
        // activity's private _sensorListener is read by reflection so that its registration can be
        // checked.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BallGameActivity.class);
        ActivityController<BallGameActivity> controller =
                Robolectric.buildActivity(BallGameActivity.class, intent).setup();
        SensorEventListener listener = ReflectionHelpers.getField(controller.get(), "_sensorListener");
        assertTrue(Utils.isDogravity());
        assertTrue(shadowOf(sensors).hasListener(listener, accelerometer));

        // Pausing unregisters the listener and resuming registers it again.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(listener));
        controller.resume();
        // A reading of 1 on x, 0 on y and 9.8 on z must turn the highlight to 90 degrees.
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] {1f, 0f, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        assertEquals(90.0, Utils.getDegree(), 0.001);
    }
}
