/*
 * FloatController passes a new instance each time, so every launch starts from these defaults
 * rather than from a stored position.
 */
package app.overlay.ball;

/**
 * 悬浮球配置: position (written back as the ball moves), mode (0 icon, 1 left label, 2 right
 * label) and whether it hides itself at rest. It starts at the left edge, a little below the top.
 */
public class FloatConfig {
    public int positionX = 0;
    public int positionY = 200;
    public int mode = 0;
    public boolean autoHide = true;
}
