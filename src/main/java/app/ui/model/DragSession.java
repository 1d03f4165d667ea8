/*
 * Each session pairs one PopupWindow with a Position that is created with it and, since the field
 * is final, never replaced.
 */
package app.ui.model;

import android.widget.PopupWindow;

/**
 * 一次拖动: the popup and where its last drag left it
 */
public class DragSession {
    public final Position dragPosition = new Position();
    public PopupWindow popup;

    public static class Position {
        public int x;
        public int y;
        public int centerX;
        public int centerY;
    }
}
