/*
 * Keeps one draggable ball view and one menu view in the WindowManager and applies the stored
 * speed settings to GameSpeed. The constructor measures the screen, builds both views and sets the
 * initial speed. show() and hide() then add and remove the two windows, guarded by the attached
 * flag and by each view's own attached or isShown flag. The ball reads screenWidth, screenHeight,
 * menuView and listener from this object, and it casts listener to FloatController.BallListener.
 */
package app.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.overlay.ball.FloatBallView;
import app.overlay.ball.FloatConfig;
import app.overlay.ball.FloatMenuView;
import app.overlay.support.HideTask;
import app.util.ResourceLoader;
import app.util.SettingsStore;

import com.byfen.speed.GameSpeed;

/**
 * 管理悬浮球和悬浮菜单在WindowManager中的显示与隐藏
 */
public class FloatManager {
    /**
     * True between show() and hide(), so that repeated calls to either method do nothing.
     */
    public boolean attached = false;
    public FloatBallView ballView;
    public FloatMenuView menuView;
    public Context context;
    public WindowManager windowManager;
    public SettingsStore settings;
    //获取屏幕宽度,高度.
    public int screenWidth;
    public int screenHeight;
    public Listener listener;

    public FloatManager(Context context, FloatConfig config) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Called before the views are built, so the size fields are set before the ball first
        // measures and clamps against them.
        updateScreenSize();

        // 初始悬浮球（显示在Layout初始位置）
        ballView = new FloatBallView(this.context, this, config);
        menuView = new FloatMenuView(this.context, this);
        settings = new SettingsStore(context);
        // speed_star defaults to true, so with nothing stored the speed becomes 0.3 times
        // speed_num (default 1, giving 0.3); when it is off the speed is set to 0.
        if (settings.preferences.getBoolean("speed_star", true))
            GameSpeed.getInstance().setSpeed((float) (0.3 * settings.preferences.getInt("speed_num", 1)));
        else
            GameSpeed.getInstance().setSpeed(0);
    }

    /**
     * 隐藏悬浮窗
     */
    public void hide() {
        if (!attached)
            return;
        // Cleared before the removals, so a nested call sees the overlay as already hidden.
        attached = false;

        if (ballView.isShown) {
            // The pending auto-hide is cancelled and its flag cleared, so it cannot fire on a
            // removed view and the next scheduleAutoHide can post it again.
            HideTask hideTask = ballView.hideTask;
            hideTask.scheduled = false;
            ballView.removeCallbacks(hideTask);
            // A view whose context is an Activity is removed with removeViewImmediate; any other
            // context uses removeView.
            if (ballView.getContext() instanceof Activity) {
                windowManager.removeViewImmediate(ballView);
            } else {
                windowManager.removeView(ballView);
            }
            ballView.isShown = false;
            // Dock state is reset so the next show starts with an undocked ball.
            ballView.isDocked = false;
        }
        if (menuView.attached) {
            menuView.attached = false;
            // The listener is removed here because show() adds it again, which keeps it from being
            // registered twice.
            menuView.removeOnLayoutChangeListener(menuView.layoutChangeListener);
            if (menuView.getContext() instanceof Activity) {
                windowManager.removeViewImmediate(menuView);
            } else {
                windowManager.removeView(menuView);
            }
        }
    }


    public void show() {
        if (attached)
            return;

        attached = true;
        // The trailing else binds to the speed_shortcuts test: with shortcuts on, the icon shows
        // the stop or start image from speed_star and the speed is applied again; with shortcuts
        // off, the plain logo is shown.
        if (settings.preferences.getBoolean("speed_shortcuts", false))
            if (settings.preferences.getBoolean("speed_star", true)) {
                ballView.getFloatBallIcon().setImageBitmap(ResourceLoader.getInstance(this.context).getBitmap("bf_float_speed_stop.png"));
                GameSpeed.getInstance().setSpeed((float) (0.3 * settings.preferences.getInt("speed_num", 1)));
            } else {
                ballView.getFloatBallIcon().setImageBitmap(ResourceLoader.getInstance(this.context).getBitmap("bf_float_speed_start.png"));
                GameSpeed.getInstance().setSpeed(0);
            }
        else
            ballView.getFloatBallIcon().setImageBitmap(ResourceLoader.getInstance(this.context).getBitmap("bf_float_logo.png"));
        ballView.setVisibility(View.VISIBLE);
        // The menu is added before the ball, and only if it is not already attached.
        if (!menuView.attached) {
            menuView.addOnLayoutChangeListener(menuView.layoutChangeListener);
            windowManager.addView(menuView, menuView.layoutParams);
            menuView.attached = true;
        }
        // Until the ball gets this reference, its savePosition and moveBy change layoutParams
        // without calling updateViewLayout.
        ballView.windowManager = windowManager;
        if (!ballView.isShown) {
            windowManager.addView(ballView, ballView.layoutParams);
            ballView.isShown = true;
        }
    }


    /**
     * 更新屏幕尺寸
     */
    public void updateScreenSize() {
        // Display.getSize fills the point with the display width and height in pixels. The ball
        // reruns this on configuration changes, so a rotation swaps both values.
        Point point = new Point();
        Display display = windowManager.getDefaultDisplay();
        display.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    /**
     * 悬浮球回调
     */
    public interface Listener {
    }
}
