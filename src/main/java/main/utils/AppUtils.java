/*
 * Static helpers for the activity's window and task. Brightness and keep-screen-on change window
 * attributes or flags, the display mode sets a preferred id, and the restart dialog relaunches the
 * app into a fresh task.
 */
package main.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.WindowManager;

public class AppUtils {
    /**
     * 屏幕亮度, 0 to 1 for the window, or a negative value for the system's
     */
    public static void screenBrightness(Activity activity, float value) {
        // getAttributes returns the window's attributes object, but a change takes effect only
        // once it is passed back to setAttributes.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = value;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 屏幕常亮
     */
    public static void screenOn(Activity activity, boolean on) {
        // The flag holds only while this window is visible; clearing it returns the screen to the
        // system timeout.
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 显示模式: the display mode (resolution and refresh rate) that the game's window prefers
     */
    public static void setDisplayModeId(Activity activity, int id, SurfaceView surfaceView) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Sets only a preferred mode id; the system decides whether and when to switch.
        params.preferredDisplayModeId = id;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 重启提示: the button starts the app anew at the given activity
     */
    public static void showRestartDialog(Activity activity, Class<?> target, String title, String content, String button, boolean cancelable) {
        // With cancelable false, back and outside touches leave the dialog up, so the button is
        // the only way out.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(button, (dialog, which) -> {
                    Intent intent = new Intent(activity, target);
                    // CLEAR_TASK removes every activity in the task before target starts, and it
                    // only works together with NEW_TASK, which is why both flags are set.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    // finish() then ends the current activity as well.
                    activity.finish();
                })
                .show();
    }
}
