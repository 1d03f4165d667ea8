package app.overlay.support;

import android.view.View;
import android.view.WindowManager;

/**
 * 自动隐藏: tucks the resting ball into its nearer edge, where it shows that edge's side label in
 * place of the round icon. A touch brings the icon back.
 */
public class HideTask implements Runnable {
    public final FloatHost host;
    public boolean scheduled = false;

    public HideTask(FloatHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Cleared first, so a new hide can be scheduled even from inside the calls below.
        scheduled = false;
        host.snapToEdge(false, true);
        // The side is read after the snap: a ball tucked to x -20 counts as left, and any positive
        // x counts as right.
        boolean left = ((WindowManager.LayoutParams) host.getLayoutParams()).x <= 0;
        // These tags must match the tags in the ball's layout; findViewWithTag returns null for a
        // missing one.
        host.findViewWithTag("foat_ball_icon").setVisibility(View.GONE);
        host.findViewWithTag(left ? "left_text" : "right_text").setVisibility(View.VISIBLE);
    }
}
