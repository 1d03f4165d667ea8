/*
 * Advances a scroll one frame per run and posts itself again on the ball until the Scroller
 * finishes, then schedules the auto-hide.
 */
package app.overlay.support;

import android.widget.Scroller;

/**
 * 平滑移动悬浮球: each step moves the ball by the scroller's progress since the last step
 */
public class AutoScroller implements Runnable {
    public final Scroller scroller;
    public final FloatHost view;
    public int lastX;
    public int lastY;

    public AutoScroller(FloatHost host) {
        view = host;
        scroller = new Scroller(host.getContext());
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // The move is relative: going from lastX 0 to currX 30 moves the ball 30 px. Whoever
            // starts the scroll must set lastX and lastY to its start point, or the first step
            // jumps.
            view.moveBy(x - lastX, y - lastY);
            lastX = x;
            lastY = y;
            view.post(this);
        } else {
            view.scheduleAutoHide();
        }
    }
}
