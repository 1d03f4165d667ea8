/*
 * Shows how a caller wires up dragging for a popup; it prints results and asserts nothing. A popup
 * is shown at the top-left of the game view. A `PopupDragState` gets the screen size, touch slop
 * and a long-press action, and a `DragSession` is put in its map. A `DragTouchListener` is
 * attached to the popup's view. Synthetic touches then drag it, and the position and centre that
 * the session recorded are printed.
 */
package app.ui.drag;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.model.DragSession;
import main.MainActivity;

/**
 * How a caller lets a user drag a popup: run it by name, mvn -B test -Dtest=DragExample
 */
@RunWith(RobolectricTestRunner.class)
public class DragExample {
    @Test
    public void dragAPopup() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView view = new TextView(activity);
        view.setText("Drag me");
        PopupWindow popup = new PopupWindow(view, 200, 80);
        // Placed at (0, 0) from the top-left over the surface view. `idle()` then lets the window
        // actually show.
        popup.showAtLocation(activity.getSurfaceView(), Gravity.LEFT | Gravity.TOP, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        PopupDragState state = new PopupDragState();
        // Real display metrics are used here, unlike the unit test, which fixes the screen size to
        // known numbers.
        state.screenWidth = screen.widthPixels;
        state.screenHeight = screen.heightPixels;
        state.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        state.longPressRunnable = () -> System.out.println("long press");
        DragSession session = new DragSession();
        state.sessions.put(1, session);
        // The same session object is both in the state's map and handed to the listener, which
        // records the drop position in it.
        view.setOnTouchListener(new DragTouchListener(state, popup, session, view));

        // The finger takes the popup 20 px in from its corner and moves it down and right.
        int[][] path = {{20, 20}, {60, 70}, {150, 200}, {150, 200}};
        for (int i = 0; i < path.length; i++) {
            // The first point is the press and the last is the release. The path's last point
            // repeats the one before it, so the finger lifts where it stopped.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 16 ms apart. The path values are given as the raw screen coordinates.
            MotionEvent event = MotionEvent.obtain(0, i * 16L, action, path[i][0], path[i][1], 0);
            // `setLocation` moves only the in-view position and leaves the raw coordinates as
            // obtained. The finger therefore stays at (20, 20) inside the view while it moves
            // across the screen.
            event.setLocation(20, 20);
            view.dispatchTouchEvent(event);
            // The event goes back to the `MotionEvent` pool once it has been dispatched.
            event.recycle();
            System.out.println("touch " + path[i][0] + "," + path[i][1]);
        }
        System.out.println("popup at " + session.dragPosition.x + "," + session.dragPosition.y
                + ", centre " + session.dragPosition.centerX + "," + session.dragPosition.centerY);
    }
}
