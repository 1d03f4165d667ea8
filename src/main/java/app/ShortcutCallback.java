/*
 * Inherits DialogCallback's dismiss handling unchanged; only its type differs.
 */
package app;

/**
 * 快捷模式下长按打开的面板关闭: the ball shows again, as after a click
 */
public class ShortcutCallback extends DialogCallback {
    public ShortcutCallback(FloatController.BallListener listener) {
        super(listener);
    }
}
