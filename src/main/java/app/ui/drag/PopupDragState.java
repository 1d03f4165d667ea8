/*
 * Plain shared state with no logic of its own. sessionIndex -1 means no session is chosen,
 * sessions maps an int key to each popup's DragSession, and downRawX and downRawY keep where the
 * current gesture began.
 */
package app.ui.drag;

import android.util.SparseArray;

import app.ui.model.DragSession;

/**
 * 弹窗拖动状态, shared by the drag listeners of a caller's popups: the screen, the thresholds,
 * the sessions and what the current gesture has read so far
 */
public class PopupDragState {
    public boolean locked;
    public boolean ignoreTouch;
    public boolean fullScreen;
    public int downRawX;
    public int downRawY;
    public int sessionIndex = -1;
    public SparseArray<DragSession> sessions = new SparseArray<>();
    public Runnable longPressRunnable;
    public int statusBarHeight;
    public int screenWidth;
    public int screenHeight;
    public int touchSlop;
}
