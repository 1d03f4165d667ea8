/*
 * Lets a finger drag a PopupWindow around the screen and records where it was dropped. On down it
 * saves the start point, the touch offset inside the view and the window's current place, and
 * schedules the shared long-press runnable. On move it follows the finger, keeps the window on
 * screen, updates the popup, and cancels the long press once the finger passes touchSlop. On up it
 * writes the final place and center into the DragSession. The shared PopupDragState supplies
 * locked, ignoreTouch, fullScreen, the screen sizes, statusBarHeight and the sessions collection.
 */
package app.ui.drag;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.ui.model.DragSession;

/**
 * 弹窗拖动的监听
 */
public class DragTouchListener implements View.OnTouchListener {

    public int mPosX;
    public int mPosY;

    public final PopupDragState mState;
    public final    PopupWindow mPopup;
    public final    View mAnchor;
    public final    DragSession mDragSession;
    public          float mTouchOffsetX;
    public          float mTouchOffsetY;

    public DragTouchListener(PopupDragState state, PopupWindow popup, DragSession session, View anchor) {
        mState = state;
        mPopup = popup;
        mDragSession = session;
        mAnchor = anchor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When locked, every event is consumed with no movement and no long-press handling.
        if (mState.locked) {
            return true;
        }

        // Raw screen coordinates are used for the slop check against the down point.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mState.downRawX = x;
                mState.downRawY = y;
                // The offset inside the view keeps the same point of the popup under the finger
                // while it moves.
                mTouchOffsetX = event.getX();
                mTouchOffsetY = event.getY();
                // Starts from where the popup is, so a tap with no move records that place.
                WindowManager.LayoutParams at = (WindowManager.LayoutParams) mPopup.getContentView().getRootView().getLayoutParams();
                mPosX = at.x;
                mPosY = at.y;

                mPopup.setFocusable(false);
                mPopup.setOutsideTouchable(false);

                // Records where this listener's session sits in the shared sessions collection,
                // for use by the long-press runnable or other shared-state code.
                mState.sessionIndex = mState.sessions.indexOfValue(mDragSession);

                // The long press fires after the system timeout unless a move past touchSlop or
                // the release removes it first.
                mAnchor.postDelayed(mState.longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState.fullScreen) {
                    // In full screen the status bar height comes off x. Otherwise it comes off y.
                    // For example, not full screen with raw (300, 500), offset (20, 30) and a bar
                    // of 60 gives (280, 410).
                    mPosX = (int) (event.getRawX() - mTouchOffsetX - mState.statusBarHeight);
                    mPosY = (int) (event.getRawY() - mTouchOffsetY);

                } else {
                    mPosX = (int) (event.getRawX() - mTouchOffsetX);
                    mPosY = (int) (event.getRawY() - mTouchOffsetY - mState.statusBarHeight);
                }
                Log.e("dev>>>>>", "offsetY>>>>" + mPosY);
                Log.e("dev>>>>>", "height>>>>" + mState.screenHeight);
                Log.e("dev>>>>>", "mStatusBarHeight>>>>" + mState.statusBarHeight);
                // Keeps the popup on screen, with its left and top edges at 0 or more, its right
                // edge within screenWidth and its bottom edge within screenHeight.
                if (mPosX < 0) {
                    mPosX = 0;
                }
                if (mPosY < 0) {
                    mPosY = 0;
                }
                // The right and bottom clamps run after the zero clamps, so a view wider or taller
                // than the screen ends up with a negative place. For example, width 1080, view 200
                // and x 950 gives 880.
                if (mPosX + v.getWidth() > mState.screenWidth) {
                    mPosX = mState.screenWidth - v.getWidth();
                }
                if (mPosY + v.getHeight() > mState.screenHeight) {
                    mPosY = mState.screenHeight - v.getHeight();
                }
                // 更新popupWindow
                mPopup.update(mPosX, mPosY, -1, -1, true);

                // 移动距离大于touchSlop时取消长按回调
                int deltaX = x - mState.downRawX;
                int deltaY = y - mState.downRawY;
                // The slop is measured from the raw down point, not from the clamped popup place.
                if (Math.abs(deltaX) > mState.touchSlop ||
                        Math.abs(deltaY) > mState.touchSlop) {
                    mAnchor.removeCallbacks(mState.longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                // These are the last clamped move values, or the popup's place on a tap with no
                // move.
                mDragSession.dragPosition.centerX = mPosX + mAnchor.getWidth() / 2;
                // The center uses the anchor's size, while clamping used the touched view's size.
                mDragSession.dragPosition.centerY = mPosY + mAnchor.getHeight() / 2;

                // Removing the pending callback on release keeps a short tap from firing the long
                // press.
                mAnchor.removeCallbacks(mState.longPressRunnable);

                mDragSession.dragPosition.x = mPosX;
                mDragSession.dragPosition.y = mPosY;
                mDragSession.popup = mPopup;
                break;
        }
        // When ignoreTouch is set, the event is reported unconsumed, but the popup has still been
        // moved and the place recorded above.
        return !mState.ignoreTouch;
    }
}
