/*
 * Shares the left label's forwarding unchanged; only the type tells the two labels apart.
 */
package app.overlay.ball;

/**
 * A touch on the right side label is handled as a touch on the ball, as on the left one.
 */
public class RightTextTouchListener extends LeftTextTouchListener {
    public RightTextTouchListener(FloatBallView ballView) {
        super(ballView);
    }
}
