/*
 * Brings the floating ball back when a dialog closes: onDismiss follows the listener's controller
 * to its FloatManager and calls show() on it.
 */
package app;

import android.content.DialogInterface;

/**
 * 加速面板关闭: the ball shows again
 */
public class DialogCallback implements DialogInterface.OnDismissListener {
    public final FloatController.BallListener listener;

    public DialogCallback(FloatController.BallListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.controller.floatManager.show();
    }
}
