package com.ralvalor.bubble;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.game.BallGameImpl;
import com.melverio.game.GameMode;
import com.melverio.game.sprite.Ball;
import com.melverio.game.util.CCPrefs;
import com.melverio.game.util.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a fresh process for each test, screens started as the app starts them,
 * and a board that a test can arrange, draw and touch.
 */
class TestSupport {

    /** Each test is a new launch: the app's singletons start empty, as in a new process. */
    static void freshProcess() {
        ReflectionHelpers.setStaticField(CCPrefs.class, "_preferences", null);
        ReflectionHelpers.setStaticField(SoundManager.class, "INSTANCE", null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    static <T extends Activity> ActivityController<T> start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup();
    }

    static ActivityController<BallGameActivity> startGame(GameMode mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BallGameActivity.class);
        intent.putExtra(Constants.GAME_MODE, mode);
        ActivityController<BallGameActivity> controller = start(BallGameActivity.class, intent);
        // The host hands the surface size to the game in surfaceChanged.
        game(controller.get()).setActualScreen(312, 480);
        return controller;
    }

    /** The next activity that a screen started, started in turn. */
    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + ", got " + next,
                next != null && next.getComponent().getClassName().equals(expected.getName()));
        return start(expected, next).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BallGameImpl game(BallGameActivity activity) {
        return ReflectionHelpers.getField(activity, "_game");
    }

    static Ball[][] balls(BallGameImpl game) {
        return ReflectionHelpers.getField(game, "_balls");
    }

    /** Two colours in a checkerboard over a full board: no pair anywhere. */
    static void fillCheckerboard(BallGameImpl game) {
        for (int i = 0; i < 12; i++) {
            for (int j = 0; j < 14; j++) {
                put(game, i, j, (i + j) % 2);
            }
        }
    }

    /** A standing ball of the given colour; its bitmap follows on the next frame. */
    static void put(BallGameImpl game, int i, int j, int color) {
        Ball ball = balls(game)[i][j];
        ball.reset(Ball.BallStatus.Standby, false);
        ball.set_existColor(true);
        ball.set_color(color);
    }

    /** A frame as the draw thread runs it; a new canvas, as Robolectric's keeps what it drew. */
    static void frame(BallGameImpl game) {
        game.calcFrame(System.currentTimeMillis());
        game.drawFrame(new Canvas());
    }

    /** Runs frames 40 ms apart until the condition holds, for at most the given time. */
    static boolean framesUntil(BallGameImpl game, long maxMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            frame(game);
            sleep(40);
        }
        return true;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void touch(View gameView, int action, int i, int j) {
        float x = (i + 0.5f) * 312 / 12;
        float y = (j + 1.5f) * 480 / 18.43f;
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        gameView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Press and release on the cell (i, j) of the game screen. */
    static void tap(BallGameActivity activity, int i, int j) {
        View gameView = activity.findViewById(R.id.game_view);
        touch(gameView, MotionEvent.ACTION_DOWN, i, j);
        touch(gameView, MotionEvent.ACTION_UP, i, j);
    }

    static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(viewsOf(group.getChildAt(i), type));
            }
        }
        return found;
    }

    static <T extends View> List<T> viewsOf(Dialog dialog, Class<T> type) {
        return viewsOf(dialog.getWindow().getDecorView(), type);
    }
}
