/*
 * Static helpers that act as the host and the user for the tests. They launch `MainActivity`, run
 * the main looper (which Robolectric keeps paused until told), send synthetic touches and clicks,
 * and read back the speed panel and the source resource of an image.
 */
package main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.dialog.SpeedDialog;
import app.util.SettingsStore;

/**
 * What the tests do as the host and the user: launch the app, let the main looper run, touch.
 */
public final class AppDriver {
    public static MainActivity launch() {
        // `setup()` takes the activity through create, start and resume. `idle()` then runs the
        // work the activity posted while starting.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static SettingsStore settings() {
        // Each call builds a new `SettingsStore` over the test application; callers use its
        // `editor` and `preferences` fields.
        return new SettingsStore(RuntimeEnvironment.getApplication());
    }

    public static void idle() {
        // Runs everything on the main looper that is due now, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the looper's clock forward, so delayed callbacks such as a long-press check come
        // due and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void touch(View view, int action, int rawX, int rawY, long time) {
        // Down time and event time are the same. The given position is also the in-view position
        // unless a caller changes it with `setLocation`.
        MotionEvent event = MotionEvent.obtain(time, time, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void click(View view, int rawX, int rawY) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, rawX, rawY, now);
        // The release comes 50 ms after the press on the looper's clock, which makes a quick tap.
        touch(view, MotionEvent.ACTION_UP, rawX, rawY, now + 50);
        idle();
    }

    /**
     * The speed panel that a click on the ball opened, or null.
     */
    public static SpeedDialog panel(Activity activity) {
        // Runs the pending transaction from the dialog's `show()` first. The "myDialog" tag must
        // match the tag the panel was shown with.
        activity.getFragmentManager().executePendingTransactions();
        idle();
        return (SpeedDialog) activity.getFragmentManager().findFragmentByTag("myDialog");
    }

    /**
     * The drawable resource that an image view's bitmap was decoded from.
     */
    public static int imageOf(ImageView view) {
        // Throws `ClassCastException` if the drawable is not a `BitmapDrawable`.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }
}
