/*
 * Builds the parameters for a window that fills the screen and lets every touch and key reach the
 * game beneath it. Its layout-change listener asks the manager to re-measure the screen each time
 * the view is laid out anew. getStatusBarHeight looks up the platform's dimension by name.
 */
package app.overlay.ball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.overlay.FloatManager;

/**
 * 悬浮菜单层: a transparent full-screen window under the ball that takes no input. Its layout
 * follows the screen, so a layout change re-reads the screen size.
 */
public class FloatMenuView extends View {
    public final FloatManager manager;
    public boolean attached = false;
    public WindowManager.LayoutParams layoutParams;
    public View.OnLayoutChangeListener layoutChangeListener;

    public FloatMenuView(Context context, FloatManager manager) {
        super(context);
        this.manager = manager;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // NOT_TOUCHABLE sends touches through to the windows below, NOT_FOCUSABLE leaves key input
        // with the game, and LAYOUT_NO_LIMITS lets the window extend past the screen's
        // decorations.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // An application-type window belongs to the activity that adds it, so no overlay
        // permission is needed.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams = params;
        layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> manager.updateScreenSize();
    }

    /**
     * 状态栏高度, the platform's status_bar_height dimension
     */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, which yields a height of 0.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
