/*
 * Lets AutoScroller and HideTask drive the ball without knowing its concrete class. post,
 * removeCallbacks, getContext, getLayoutParams and findViewWithTag have View's own signatures, so
 * a View subclass already provides them.
 */
package app.overlay.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 悬浮球: what AutoScroller and HideTask call on the ball
 */
public interface FloatHost {
    void moveBy(int deltaX, int deltaY);

    void snapToEdge(boolean autoScroll, boolean quickReturn);

    void scheduleAutoHide();

    boolean post(Runnable action);

    boolean removeCallbacks(Runnable action);

    Context getContext();

    ViewGroup.LayoutParams getLayoutParams();

    <T extends View> T findViewWithTag(Object tag);
}
