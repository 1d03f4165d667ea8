/*
 * Reads the fling thresholds once from ViewConfiguration, already scaled to the screen's density.
 * The tracker field is left for the touch code to create and release around each gesture.
 */
package app.overlay.velocity;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 速度追踪: the tracker of the current gesture (null between gestures) and the fling limits
 */
public class VelocityHelper {
    public VelocityTracker tracker;
    public int minVelocity;
    public int maxVelocity;

    public VelocityHelper(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minVelocity = configuration.getScaledMinimumFlingVelocity();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
    }
}
