/*
 * Checks `DragTouchListener` on a real `PopupWindow` against a fixed 320×470 screen with a 20 px
 * status bar and an 8 px slop, so the clamp numbers are known. Each touch sets the raw finger
 * position while the in-view point stays at (10, 10). The tests trace drag and clamp, drop
 * recording into the `DragSession`, the locked state and long press against the slop. Long-press
 * timing is driven by advancing the main looper's clock.
 */
package app.ui.drag;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static main.AppDriver.idle;
import static main.AppDriver.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.model.DragSession;
import main.AppDriver;
import main.MainActivity;

/**
 * A 100x50 popup over the game, dragged by its view; the finger holds it 10 px in from its corner.
 */
@RunWith(RobolectricTestRunner.class)
public class DragTouchListenerTest {
    PopupDragState state = new PopupDragState();
    DragSession session = new DragSession();
    PopupWindow popup;
    View content;
    DragTouchListener listener;
    /**
     * Counts how many times the state's long-press runnable ran.
     */
    int longPresses;

    @Before
    public void showPopup() {
        MainActivity activity = AppDriver.launch();
        content = new TextView(activity);
        popup = new PopupWindow(content, 100, 50);
        popup.showAtLocation(activity.getSurfaceView(), Gravity.LEFT | Gravity.TOP, 0, 0);
        idle();
        // Fixed values rather than display metrics. The largest x for the 100 px wide popup is 320
        // − 100 = 220.
        state.screenWidth = 320;
        state.screenHeight = 470;
        state.statusBarHeight = 20;
        state.touchSlop = 8;
        state.longPressRunnable = () -> longPresses++;
        // The session is stored under key 7.
        state.sessions.put(7, session);
        listener = new DragTouchListener(state, popup, session, content);
        content.setOnTouchListener(listener);
    }

    boolean touch(int action, int rawX, int rawY) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        // Pins the finger at 10 px in from the view's corner. Raw minus 10 is then where the
        // corner should go.
        event.setLocation(10, 10);
        boolean consumed = content.dispatchTouchEvent(event);
        event.recycle();
        return consumed;
    }

    /**
     * A `PopupWindow`'s position lives in its root view's `WindowManager.LayoutParams`.
     */
    int popupX() {
        return ((WindowManager.LayoutParams) content.getRootView().getLayoutParams()).x;
    }

    @Test
    public void dragMovesThePopupOnScreenAndReleaseRecordsItInTheSession() {
        touch(ACTION_DOWN, 20, 30);
        // After the press, `sessionIndex` is 0, even though the session is stored under key 7.
        assertEquals(0, state.sessionIndex);
        touch(ACTION_MOVE, 110, 130);
        // 110 − 10 = 100.
        assertEquals(100, popupX());
        touch(ACTION_MOVE, 500, 5);
        // 500 − 10 = 490 is past the right edge, so x is clamped to 320 − 100 = 220.
        assertEquals(220, popupX());
        touch(ACTION_UP, 500, 5);
        assertEquals(220, session.dragPosition.x);
        // Raw y 5 would place the top above the screen, so y is held at 0.
        assertEquals(0, session.dragPosition.y);
        // The centre is the corner plus half the size: 220 + 50 = 270 and 0 + 25 = 25.
        assertEquals(270, session.dragPosition.centerX);
        assertEquals(25, session.dragPosition.centerY);
        assertEquals(popup, session.popup);

        // Moves the popup without any touch. A press and release that do not move must then record
        // where the popup really is: (40, 60), with centre 40 + 50 = 90 and 60 + 25 = 85.
        popup.update(40, 60, -1, -1, true);
        touch(ACTION_DOWN, 50, 70);
        touch(ACTION_UP, 50, 70);
        assertEquals(40, session.dragPosition.x);
        assertEquals(60, session.dragPosition.y);
        assertEquals(90, session.dragPosition.centerX);
        assertEquals(85, session.dragPosition.centerY);
    }

    @Test
    public void lockedPopupConsumesEveryTouchAndStays() {
        state.locked = true;
        // Locked, the listener still consumes each touch, so nothing under it gets them.
        assertTrue(touch(ACTION_DOWN, 20, 30));
        assertTrue(touch(ACTION_MOVE, 110, 130));
        // Advancing past the long-press timeout shows that no delayed long press was left queued.
        idleFor(ViewConfiguration.getLongPressTimeout() + 10);
        assertEquals(0, popupX());
        assertEquals(0, longPresses);
    }

    @Test
    public void heldPressRunsTheLongPressUnlessTheFingerMovedPastTheSlop() {
        touch(ACTION_DOWN, 20, 30);
        // A 5 px move is within the 8 px slop, so the held press still counts as a long press.
        touch(ACTION_MOVE, 25, 30);
        idleFor(ViewConfiguration.getLongPressTimeout() + 10);
        assertEquals(1, longPresses);
        // Ends the first gesture before the second press.
        touch(ACTION_UP, 25, 30);
        touch(ACTION_DOWN, 20, 30);
        // A 9 px move is past the slop, so the long press must not run and the count stays 1.
        touch(ACTION_MOVE, 29, 30);
        idleFor(ViewConfiguration.getLongPressTimeout() + 10);
        assertEquals(1, longPresses);
    }
}
