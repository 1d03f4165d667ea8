/*
 * Starts the app under Robolectric and prints every window it shows, with each window's view tree.
 * The windows are sorted by window type, so the activity's own window comes before the windows
 * shown over it. Each view line gives its class, resource id name, tag, text, visibility, screen
 * position and size. It asserts nothing; it is meant to be read.
 */
package main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: launches MainActivity as Android would and prints each window that shows.
 * Run it by name: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the work posted during start run, so windows that are added later also appear.
        shadowOf(Looper.getMainLooper()).idle();
        // Windows from bottom to top: the game's own window under the ones shown over it.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Application window types (1–99) sort below sub-windows (1000 and up) and system windows
        // (2000 and up).
        Arrays.stream(windows.getViewRootNames()).map(windows::getRootView)
                .sorted(Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type))
                .forEach(root -> {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                    System.out.println("window type " + params.type + " at " + params.x + "," + params.y);
                    print(root, "  ");
                });
    }

    static void print(View view, String indent) {
        int[] at = new int[2];
        // Fills `at` with the view's x and y on the screen.
        view.getLocationOnScreen(at);
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getSimpleName()
                + (view.getId() != View.NO_ID && view.getId() >>> 24 != 0 ? " id=" + view.getResources().getResourceEntryName(view.getId()) : "")
                + (view.getTag() != null ? " tag=" + view.getTag() : "")
                + (view instanceof TextView ? " text=\"" + ((TextView) view).getText() + "\"" : "")
                + " " + visibility + " at " + at[0] + "," + at[1] + " size " + view.getWidth() + "x" + view.getHeight());
        // Children of a `GONE` group are skipped; an `INVISIBLE` group is still printed in full.
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
