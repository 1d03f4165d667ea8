/*
 * Forwards each touch on the label to the ball's onTouchEvent. Returning true claims the gesture,
 * so the label keeps receiving the moves and the up that follow a down.
 */
package app.overlay.ball;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the left side label is handled as a touch on the ball.
 */
public class LeftTextTouchListener implements View.OnTouchListener {
    public final FloatBallView ballView;

    public LeftTextTouchListener(FloatBallView ballView) {
        this.ballView = ballView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ballView.onTouchEvent(event);
        return true;
    }
}
