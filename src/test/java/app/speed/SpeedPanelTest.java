/*
 * Opens the speed panel through a click on the floating ball and checks that the seek bar, the
 * number text, the stored "speed_num" setting and the engine speed always agree. Each test sets
 * the stored step before launch, then drives the panel's own widgets: the seek bar, the up and
 * down buttons, pause, the shortcut checkbox and the hint. The step maps to a speed of 0.3 per
 * step, so step 5 is 1.5. Shared state between calls is the stored settings and the `GameSpeed`
 * singleton.
 */
package app.speed;

import static main.AppDriver.click;
import static main.AppDriver.idle;
import static main.AppDriver.imageOf;
import static main.AppDriver.panel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;

import com.byfen.speed.GameSpeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.dialog.SpeedDialog;
import app.overlay.ball.FloatBallView;
import game.shell.R;
import main.AppDriver;
import main.MainActivity;

/**
 * The speed panel as a click on the ball opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedPanelTest {
    MainActivity activity;
    FloatBallView ball;

    /**
     * Writes the step before `launch()`, so it is already stored whenever the app reads it. The
     * click lands on the ball at raw (20, 220). The panel's child fragment is added by a pending
     * transaction, so it must be run before `getFragments()` can find it. The cast assumes the
     * first child is the `SpeedFragment`.
     */
    SpeedFragment open(int storedStep) {
        AppDriver.settings().editor.putInt("speed_num", storedStep).commit();
        activity = AppDriver.launch();
        ball = activity.floatController.floatManager.ballView;
        click(ball, 20, 220);
        SpeedDialog dialog = panel(activity);
        dialog.getChildFragmentManager().executePendingTransactions();
        idle();
        return (SpeedFragment) dialog.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * All four places must show the same step. Step 7, for example, needs progress 7, text "7", a
     * stored 7 and a speed of 2.1. The float product is compared within 1e-5. The default 1 given
     * to `getInt` only matters if the key was never written.
     */
    void assertStep(SpeedFragment panel, int step) {
        assertEquals(step, panel.seekBar.getProgress());
        assertEquals("" + step, panel.speedText.getText().toString());
        assertEquals(step, AppDriver.settings().preferences.getInt("speed_num", 1));
        assertEquals(0.3f * step, GameSpeed.getInstance().getSpeed(), 1e-5);
    }

    @Test
    public void panelOpensOnTheStoredStepAndTheSeekBarSetsTheSpeed() {
        SpeedFragment panel = open(4);
        assertStep(panel, 4);
        // Progress set from code must go through the same path as a user's drag, since
        // `assertStep` also checks the stored value and the speed.
        panel.seekBar.setProgress(7);
        assertStep(panel, 7);
    }

    @Test
    public void upAndDownStepByOneWithinTheBar() {
        SpeedFragment panel = open(1);
        // Down at step 1 stays at 1, so 1 is the lower end of the bar.
        panel.downButton.performClick();
        assertStep(panel, 1);
        panel.upButton.performClick();
        assertStep(panel, 2);
        panel.seekBar.setProgress(10);
        // Up at 10 stays at 10, so 10 is the upper end; down then gives 9.
        panel.upButton.performClick();
        assertStep(panel, 10);
        panel.downButton.performClick();
        assertStep(panel, 9);
    }

    @Test
    public void pauseStopsTheSpeedAndResumeRestoresIt() {
        SpeedFragment panel = open(5);
        // Stored step 5 must show the pause icon first. Pausing sets the speed to 0 and swaps in
        // the start icon. Resuming gives back 1.5, which is 0.3 × 5, the step before the pause.
        assertEquals(R.drawable.bf_speed_pause, imageOf(panel.pauseButton));
        panel.pauseButton.performClick();
        assertEquals(0f, GameSpeed.getInstance().getSpeed(), 0);
        assertEquals(R.drawable.bf_speed_start, imageOf(panel.pauseButton));
        panel.pauseButton.performClick();
        assertEquals(1.5f, GameSpeed.getInstance().getSpeed(), 1e-5);
        assertEquals(R.drawable.bf_speed_pause, imageOf(panel.pauseButton));
    }

    @Test
    public void checkBoxTurnsShortcutModeOnAndOff() {
        SpeedFragment panel = open(3);
        panel.checkBox.performClick();
        assertTrue(AppDriver.settings().preferences.getBoolean("speed_shortcuts", false));
        // The checked icon is read from the left compound drawable, index 0, as the bitmap's
        // source resource.
        assertEquals(R.drawable.bf_btn_checkbox_press, shadowOf(((BitmapDrawable) panel.checkBox.getCompoundDrawables()[0]).getBitmap()).getCreatedFromResId());
        panel.checkBox.performClick();
        assertFalse(AppDriver.settings().preferences.getBoolean("speed_shortcuts", true));
        // A third click turns shortcut mode back on, so the ball is in that mode once the panel is
        // dismissed.
        panel.checkBox.performClick();
        ((SpeedDialog) panel.getParentFragment()).dismiss();
        idle();
        assertTrue(ball.isShown);
        // With shortcut mode on, the ball must be shown with the stop icon.
        assertEquals(R.drawable.bf_float_speed_stop, imageOf(ball.getFloatBallIcon()));
        // A click at the same point as in `open` must now set the speed to 0.
        click(ball, 20, 220);
        assertEquals(0f, GameSpeed.getInstance().getSpeed(), 0);
    }

    @Test
    public void hintOpensTheShortcutModeTip() {
        SpeedFragment panel = open(1);
        panel.hintImage.performClick();
        idle();
        // `idle()` lets the tip dialog show. Its message must equal the `shortcut_tip` string.
        assertEquals(activity.getString(R.string.shortcut_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
