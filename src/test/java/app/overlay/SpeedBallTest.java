/*
 * Drives the ball through MainActivity on Robolectric, using simulated touches and idle time. It
 * covers launching, showing and hiding, drag and fling, snapping, tucking and both click modes.
 * Settings written through AppDriver persist across launches within the same test. Every expected
 * number comes from the 320x470 screen and the 40 px ball.
 */
package app.overlay;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static main.AppDriver.click;
import static main.AppDriver.idle;
import static main.AppDriver.idleFor;
import static main.AppDriver.imageOf;
import static main.AppDriver.panel;
import static main.AppDriver.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

import com.byfen.speed.GameSpeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.SpeedDialog;
import app.overlay.ball.FloatBallView;
import game.shell.R;
import main.AppDriver;
import main.MainActivity;

/**
 * The ball as MainActivity starts it, on Robolectric's 320x470 screen; the ball is 40x40 at 0,200.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedBallTest {
    MainActivity activity;
    FloatManager manager;
    FloatBallView ball;

    void launch() {
        // Each call starts a fresh activity with a new manager and ball, over whatever settings
        // earlier writes left.
        activity = AppDriver.launch();
        manager = activity.floatController.floatManager;
        ball = manager.ballView;
    }

    /**
     * A drag from (20, 220) by dx, dy in steps of 10 ms each; slow drags leave a second between.
     */
    void drag(int dx, int dy, boolean fling) {
        long time = SystemClock.uptimeMillis();
        long step = fling ? 10 : 1000;
        touch(ball, ACTION_DOWN, 20, 220, time);
        for (int i = 1; i <= 4; i++) {
            // Integer division truncates toward zero: a dx of -150 moves by -37, -75 and -112,
            // then the up lands on -150.
            touch(ball, ACTION_MOVE, 20 + dx * i / 4, 220 + dy * i / 4, time + step * i);
        }
        touch(ball, ACTION_UP, 20 + dx, 220 + dy, time + step * 5);
    }

    boolean shown(String tag) {
        // findViewWithTag returns null for an unknown tag, so a typo fails with a
        // NullPointerException rather than returning false.
        return ball.findViewWithTag(tag).getVisibility() == View.VISIBLE;
    }

    @Test
    public void ballShowsAndHidesAndRepeatsAreHarmless() {
        launch();
        assertTrue(ball.isAttachedToWindow() && manager.menuView.isAttachedToWindow());
        // Calling hide and show twice each checks that repeats neither throw nor leave a stray
        // window.
        manager.hide();
        manager.hide();
        idle();
        assertFalse(ball.isAttachedToWindow() || manager.menuView.isAttachedToWindow());
        manager.show();
        manager.show();
        idle();
        assertTrue(ball.isShown && ball.isAttachedToWindow());
    }

    @Test
    public void speedIsSetFromStoredSettingsWhenTheBallIsMade() {
        AppDriver.settings().editor.putInt("speed_num", 3).commit();
        launch();
        // The expected speed scales with speed_num: 3 gives 0.9 here, and 2 gives 0.6 in the
        // shortcut test.
        assertEquals(0.9f, GameSpeed.getInstance().getSpeed(), 1e-5);
        // speed_num 3 is still stored for this second launch, so speed_star false alone brings the
        // speed to 0.
        AppDriver.settings().editor.putBoolean("speed_star", false).commit();
        launch();
        assertEquals(0f, GameSpeed.getInstance().getSpeed(), 0);
    }

    @Test
    public void dragFollowsTheFingerOnScreenAndReleaseSnapsOrDocks() {
        launch();
        drag(80, 60, false);
        // The ball moves by the finger's delta: from 0,200 by 80,60 to 80,260.
        assertEquals(80, ball.layoutParams.x);
        assertEquals(260, ball.layoutParams.y);
        idleFor(500);
        // Its middle at 100 lies left of the screen's middle at 160, so the snap goes to x 0
        // without docking.
        assertEquals(0, ball.layoutParams.x);
        assertFalse(ball.isDocked);

        drag(1000, 1000, false);
        idleFor(500);
        // The far drag ends on the right edge, 320 - 40 = 280, and y stays on screen at 406.
        assertEquals(280, ball.layoutParams.x);
        assertEquals(406, ball.layoutParams.y);

        drag(-150, -200, true);
        // A fast drag docks at once, before any idle time passes.
        assertTrue(ball.isDocked);
        idleFor(500);
        // x -20 leaves half of the 40 px ball past the left edge.
        assertEquals(-20, ball.layoutParams.x);
        assertTrue(ball.isDocked);
        click(ball, 5, 220);
        idleFor(500);
        // Clicking the docked ball brings it fully back to x 0.
        assertEquals(0, ball.layoutParams.x);
    }

    @Test
    public void edgeChoiceAndConfigurationChangeResnap() {
        launch();
        // x 139 puts the middle at 159, left of 160, so the snap is expected to go to the left
        // edge.
        ball.moveBy(139, 0);
        ball.snapToEdge(false, false);
        assertEquals(0, ball.layoutParams.x);
        ball.moveBy(140, 0);
        // At x 140 the middle is exactly 160; the configuration change resnaps, and the assert
        // expects the right edge at 280.
        ball.dispatchConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(280, ball.layoutParams.x);
    }

    @Test
    public void restingBallTucksIntoItsEdgeAndATouchBringsItBack() {
        launch();
        idleFor(2000);
        // Nothing tucks within 2 s of launch; by 3.5 s the icon has given way to the left label at
        // x -20.
        assertTrue(shown("foat_ball_icon"));
        idleFor(1500);
        assertFalse(shown("foat_ball_icon"));
        assertTrue(shown("left_text"));
        assertEquals(-20, ball.layoutParams.x);
        idleFor(3500);
        assertTrue(ball.isDocked);
        // A down on the tucked ball restores the icon at once.
        touch(ball, ACTION_DOWN, 5, 220, SystemClock.uptimeMillis());
        assertTrue(shown("foat_ball_icon"));
        assertFalse(shown("left_text"));
    }

    @Test
    public void clickOpensThePanelAndClosingItShowsTheBall() {
        launch();
        click(ball, 20, 220);
        SpeedDialog dialog = panel(activity);
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(ball.isShown);
        dialog.dismiss();
        idle();
        assertTrue(ball.isShown && ball.isAttachedToWindow());
    }

    @Test
    public void shortcutModeClickTogglesSpeedAndLongPressOpensThePanel() {
        AppDriver.settings().editor.putBoolean("speed_shortcuts", true).putInt("speed_num", 2).commit();
        launch();
        // speed_star defaults to true, so the speed runs and the icon shows the stop image.
        assertEquals(R.drawable.bf_float_speed_stop, imageOf(ball.getFloatBallIcon()));
        // In shortcut mode a click flips speed_star instead of opening the panel: off gives speed
        // 0 and the start image, and on again gives 0.6.
        click(ball, 20, 220);
        assertFalse(AppDriver.settings().preferences.getBoolean("speed_star", true));
        assertEquals(R.drawable.bf_float_speed_start, imageOf(ball.getFloatBallIcon()));
        assertEquals(0f, GameSpeed.getInstance().getSpeed(), 0);
        click(ball, 20, 220);
        assertEquals(R.drawable.bf_float_speed_stop, imageOf(ball.getFloatBallIcon()));
        assertEquals(0.6f, GameSpeed.getInstance().getSpeed(), 1e-5);
        assertNull(panel(activity));

        // A slow drag here neither snaps back nor tucks: 4 s later the ball is still at x 100 with
        // its icon showing.
        drag(100, 0, false);
        idleFor(4000);
        assertEquals(100, ball.layoutParams.x);
        assertTrue(shown("foat_ball_icon"));

        touch(ball, ACTION_DOWN, 120, 220, SystemClock.uptimeMillis());
        idleFor(ViewConfiguration.getLongPressTimeout() + 10);
        touch(ball, ACTION_UP, 120, 220, SystemClock.uptimeMillis());
        // The long press opened the panel without toggling; reading with a default of false shows
        // that true was stored.
        assertTrue(AppDriver.settings().preferences.getBoolean("speed_star", false));
        SpeedDialog dialog = panel(activity);
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(ball.isShown);
        dialog.dismiss();
        idle();
        // Dismissing the shortcut panel shows the ball again, as after a click.
        assertTrue(ball.isShown);
    }
}
