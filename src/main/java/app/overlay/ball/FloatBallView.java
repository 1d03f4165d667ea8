/*
 * Draggable overlay ball that follows the finger, snaps to the nearer side edge when released, may
 * dock half off screen and hides itself after three seconds. A press starts a long-press timer. A
 * move beyond the touch slop turns the gesture into a drag that shifts the window through moveBy.
 * A release either acts as a click, toggling the speed or opening SpeedDialog, or snaps to an edge
 * using the fling velocity. The window position lives in layoutParams and is mirrored into config.
 * In speed_shortcuts mode snapping and auto-hide are skipped, and a long press opens the dialog.
 */
package app.overlay.ball;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.DialogCallback;
import app.FloatController;
import app.ShortcutCallback;
import app.dialog.SpeedDialog;
import app.overlay.FloatManager;
import app.overlay.support.AutoScroller;
import app.overlay.support.FloatHost;
import app.overlay.support.HideTask;
import app.overlay.velocity.VelocityHelper;
import app.util.ResourceLoader;
import app.util.SettingsStore;
import base.util.DensityUtils;

import com.byfen.speed.GameSpeed;

/**
 * 悬浮球视图,可拖动并自动贴边
 */
public class FloatBallView extends FrameLayout implements FloatHost {

    /**
     * Null until FloatManager.show assigns it; window updates are skipped while it is null.
     */
    public WindowManager windowManager;
    public FloatManager manager;
    public FloatConfig config;
    public SettingsStore settings;
    /**
     * 悬浮球图标
     */
    public ImageView floatBallIcon;
    public ImageView leftText;
    public ImageView rightText;
    // Touch
    public int touchDownX;
    public int touchDownY;
    public int lastRawX;
    public int lastRawY;
    public int touchSlop;
    /**
     * Horizontal fling speed in pixels per second from the last release; reset to 0 once the
     * release has been handled.
     */
    public int velocityX;
    public AutoScroller scroller;
    public VelocityHelper velocityHelper;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Cleared by the first onMeasure that places the window.
     */
    public boolean firstLayout = true;
    /**
     * 是否显示
     */
    public boolean isShown = false;
    /**
     * 是否贴在两边
     */
    public boolean isDocked = false;

    /**
     * 是否自动消失.
     */
    public boolean autoHideEnabled = true;

    /**
     * Start position, copied from config and applied by savePosition on the first measured layout.
     */
    public int positionX;
    public int positionY;

    /**
     * True from ACTION_DOWN until the finger passes the touch slop or the long press fires.
     */
    public boolean isClick;
    /**
     * Set by onConfigurationChanged so the next onMeasure snaps the ball again.
     */
    public boolean needsRelayout = false;

    /**
     * 贴边时的目标x坐标
     */
    public int dockTarget = -1;

    /**
     * Posted on ACTION_DOWN and cancelled once the press becomes a drag or is released, so it only
     * runs for a finger held still past the long-press timeout.
     */
    public HideTask hideTask = new HideTask(this);
    public Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            if (settings.preferences.getBoolean("speed_shortcuts", false)) {
                // The release that ends this press is then no click.
                isClick = false;
                FloatManager.Listener listener = manager.listener;
                if (listener != null) {
                    // The listener is cast to FloatController.BallListener to reach the activity
                    // and the controller.
                    FloatController.BallListener ballListener = (FloatController.BallListener) listener;
                    SpeedDialog dialog = new SpeedDialog();
                    dialog.gameInfo = ballListener.controller.gameInfo;
                    dialog.show(ballListener.activity.getFragmentManager(), "myDialog");
                    dialog.callback = new ShortcutCallback(ballListener);
                    // The overlay is hidden while the dialog is on screen.
                    ballListener.controller.floatManager.hide();
                }
            }
        }
    };


    public FloatBallView(Context context, FloatManager manager, FloatConfig config) {
        super(context);
        this.manager = manager;
        this.config = config;
        positionX = config.positionX;
        positionY = config.positionY;

        this.settings = new SettingsStore(context);
        View floatView = ResourceLoader.getInstance(context).getLayout("bf_float_ball_view.xml");

        floatBallIcon = floatView.findViewWithTag("foat_ball_icon");
        floatBallIcon.setImageBitmap(ResourceLoader.getInstance(context).getBitmap("bf_float_logo.png"));

        leftText = floatView.findViewWithTag("left_text");
        leftText.setImageBitmap(ResourceLoader.getInstance(context).getBitmap("bf_float_left_text.png"));
        leftText.setVisibility(View.GONE);
        leftText.setOnTouchListener(new LeftTextTouchListener(this));

        rightText = floatView.findViewWithTag("right_text");
        rightText.setImageBitmap(ResourceLoader.getInstance(context).getBitmap("bf_float_right_text.png"));
        rightText.setVisibility(View.GONE);
        rightText.setOnTouchListener(new RightTextTouchListener(this));

        // Mode 0 shows the icon, 1 the left image and 2 the right image; any other value keeps the
        // icon as loaded and both images gone, as set above.
        switch (this.config.mode) {
            case 0:
                floatBallIcon.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);
                break;
            case 1:
                floatBallIcon.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.GONE);
                break;
            case 2:
                floatBallIcon.setVisibility(View.GONE);
                leftText.setVisibility(View.GONE);
                rightText.setVisibility(View.VISIBLE);
                break;

        }
        // Content width is fixed at 40 dp; the height follows the layout.
        addView(floatView, new ViewGroup.LayoutParams(
                DensityUtils.dp2px(context, 40.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Not focusable and not touch-modal, so key input and touches outside the ball reach the
        // window below; no-limits lets the window extend past the screen edge, which docking
        // needs.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes layoutParams.x and y offsets from the screen's top-left corner,
        // which all of the clamp arithmetic assumes.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams = params;

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        scroller = new AutoScroller(this);
        velocityHelper = new VelocityHelper(context);
    }


    /**
     * Places the window at positionX and positionY. Config and the live window are updated only
     * once windowManager is set.
     */
    public final void savePosition() {
        autoHideEnabled = config.autoHide;

        layoutParams.x = positionX;
        layoutParams.y = positionY;

        if (windowManager != null) {
            config.positionX = positionX;
            config.positionY = positionY;
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * Screen 1080 px and view 120 px give a middle line of 480. At x 300 the left side is chosen:
     * the ball docks at -60 on quickReturn, on a leftward fling faster than max(minVelocity, 1000)
     * px/s, or when x is below 0; otherwise it goes to 0. On the right it docks at 1020 or rests
     * at 960.
     */
    public final void snapToEdge(boolean autoScroll, boolean quickReturn) {
        if (settings.preferences.getBoolean("speed_shortcuts", false)){
            return;
        }
        int screenWidth = manager.screenWidth;
        int viewWidth = getWidth();
        int middleLine = screenWidth / 2 - viewWidth / 2;
        int minVelocity = velocityHelper.minVelocity < 1000 ? 1000 : velocityHelper.minVelocity;
        int targetX;
        if (layoutParams.x < middleLine) {
            isDocked = quickReturn || (Math.abs(velocityX) > minVelocity && velocityX < 0) || layoutParams.x < 0;
            targetX = isDocked ? -viewWidth / 2 : 0;
        } else {
            isDocked = quickReturn || (Math.abs(velocityX) > minVelocity && velocityX > 0) || layoutParams.x > screenWidth - viewWidth;
            targetX = isDocked ? screenWidth - viewWidth / 2 : screenWidth - viewWidth;
        }
        if (isDocked) {
            dockTarget = targetX;
        }
        moveTo(autoScroll, targetX);
    }

    /**
     * Clamps targetX to the screen, allowing half the width past an edge when docked, and computes
     * the vertical shift that brings y back between 0 and the screen height minus the status bar
     * and the view height.
     */
    public final void moveTo(boolean autoScroll, int targetX) {
        // A docked target lies half past its edge.
        int overhang = isDocked ? getWidth() / 2 : 0;
        if (targetX < -overhang) {
            targetX = -overhang;
        } else if (targetX > manager.screenWidth - getWidth() + overhang) {
            targetX = manager.screenWidth - getWidth() + overhang;
        }

        int yOffset = 0;
        int maxHeight = manager.screenHeight - manager.menuView.getStatusBarHeight();
        int heightIncludingShadow = getHeight();
        if (layoutParams.y < 0) {
            yOffset = -layoutParams.y;
        } else if (layoutParams.y > maxHeight - heightIncludingShadow) {
            yOffset = maxHeight - heightIncludingShadow - layoutParams.y;
        }

        if (autoScroll) {// smooth
            int dx = targetX - layoutParams.x;
            // Time grows with distance at 250 ms per 800 px, so dx 400 gives 125 ms, and dx 0
            // gives 0.
            int duration = (int) (Math.abs(dx) * 1.0f / 800 * 250);
            scroller.scroller.startScroll(0, 0, dx, yOffset, duration);
            scroller.view.removeCallbacks(scroller);
            scroller.view.post(scroller);
            // The scroll starts at (0, 0), so the last position is reset to match.
            scroller.lastX = 0;
            scroller.lastY = 0;
        } else { // instant
            // An instant move applies the offsets at once and then starts the auto-hide countdown
            // that a smooth move does not start here.
            moveBy(targetX - layoutParams.x, yOffset);
            scheduleAutoHide();
        }
    }

    /**
     * Clamps to the full screen on all four sides, except that a docked ball, or one scrolling out
     * of its dock, may lie half past a side edge. updateViewLayout throws if the view is not
     * attached, and that exception is ignored here.
     */
    public final void moveBy(int deltaX, int deltaY) {
        layoutParams.x += deltaX;
        layoutParams.y += deltaY;
        int overhang = isDocked || !scroller.scroller.isFinished() ? getWidth() / 2 : 0;
        //在左边
        if (layoutParams.x < -overhang) {
            layoutParams.x = -overhang;
        }
        //在顶部
        if (layoutParams.y < 0) {
            layoutParams.y = 0;
        }
        //在右边
        if (layoutParams.x + getWidth() > manager.screenWidth + overhang) {
            layoutParams.x = manager.screenWidth - getWidth() + overhang;
        }
        //在底部
        if (layoutParams.y + getHeight() > manager.screenHeight) {
            layoutParams.y = manager.screenHeight - getHeight();
        }
        try {
            if (windowManager != null) {
                config.positionX = layoutParams.x;
                config.positionY = layoutParams.y;
                windowManager.updateViewLayout(this, layoutParams);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts hideTask after 3000 ms only for a shown, undocked ball with autoHideEnabled set, and
     * never in shortcuts mode. The scheduled flag keeps a second call from posting it twice;
     * ACTION_DOWN and FloatManager.hide clear the flag.
     */
    public void scheduleAutoHide() {
        if (autoHideEnabled && !isDocked && isShown) {
            if (settings.preferences.getBoolean("speed_shortcuts", false)){
                return;
            }
            if (!hideTask.scheduled) {
                postDelayed(hideTask, 3000);
                hideTask.scheduled = true;
            }
        }
    }

    /**
     * 监听配置变化,重新计算位置
     *
     * @param newConfig The new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen size is refreshed before snapping, so a rotation snaps against the new width.
        // When FloatManager built this view, manager.ballView is this view, so the second
        // scheduleAutoHide is held back by the scheduled flag.
        needsRelayout = true;
        manager.updateScreenSize();
        manager.ballView.setVisibility(View.VISIBLE);
        manager.ballView.scheduleAutoHide();
        snapToEdge(false, false);
        scheduleAutoHide();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        int currentX = layoutParams.x;

        // A ball marked docked that now rests elsewhere, with no scroll running (for example after
        // a drag), is treated as undocked and may auto-hide again.
        if (isDocked && currentX != dockTarget && scroller.scroller.isFinished()) {
            isDocked = false;
            scheduleAutoHide();
        }

        // While a scroll animates, pending relayouts are dropped so they do not interrupt it.
        if (!scroller.scroller.isFinished()) {
            needsRelayout = false;
        }
        // The first measure with a nonzero height calls savePosition to place the ball at its
        // configured spot. Later relayout requests call snapToEdge, passing the current dock state
        // as quickReturn so a docked ball stays docked.
        if ((height != 0 && firstLayout) || needsRelayout) {
            if (!firstLayout || height == 0) {
                snapToEdge(false, isDocked);
            } else {
                savePosition();
            }
            firstLayout = false;
            needsRelayout = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        // The tracker is obtained lazily and recycled on each release, so every gesture starts
        // with fresh velocity data.
        if (velocityHelper.tracker == null) {
            velocityHelper.tracker = VelocityTracker.obtain();
        }
        velocityHelper.tracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press always brings back the round icon in place of either side image.
                rightText.setVisibility(View.GONE);
                leftText.setVisibility(View.GONE);
                floatBallIcon.setVisibility(View.VISIBLE);
                touchDownX = rawX;
                touchDownY = rawY;
                lastRawX = rawX;
                lastRawY = rawY;
                isClick = true;

                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());

                // The pending auto-hide is cancelled while the finger is down.
                hideTask.scheduled = false;
                removeCallbacks(hideTask);
                break;
            case MotionEvent.ACTION_MOVE:
                int xDistance = rawX - touchDownX;
                int yDistance = rawY - touchDownY;

                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                // The slop test uses the total distance from the press, while the movement uses
                // the delta since the last event. Once isClick is false it stays false until the
                // next ACTION_DOWN.
                if (Math.abs(xDistance) > touchSlop || Math.abs(yDistance) > touchSlop) {
                    isClick = false;
                }
                lastRawX = rawX;
                lastRawY = rawY;

                if (!isClick) {
                    removeCallbacks(longPressTask);
                    moveBy(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);

                // Velocity is computed in pixels per second (units 1000) and capped at
                // maxVelocity.
                velocityHelper.tracker.computeCurrentVelocity(1000, velocityHelper.maxVelocity);
                velocityX = (int) velocityHelper.tracker.getXVelocity();
                if (velocityHelper.tracker != null) {
                    velocityHelper.tracker.clear();
                    velocityHelper.tracker.recycle();
                    velocityHelper.tracker = null;
                }

                // Releasing a docked ball pulls it fully back on screen at the nearer side, 0 or
                // screenWidth minus viewWidth, with an animation.
                if (isDocked) {
                    int screenWidth = manager.screenWidth;
                    int viewWidth = getWidth();
                    int middleLine = screenWidth / 2 - viewWidth / 2;
                    int targetX = layoutParams.x < middleLine ? 0 : screenWidth - viewWidth;
                    isDocked = false;
                    moveTo(true, targetX);
                } else {
                    // Only ACTION_UP counts as a click, never ACTION_CANCEL. A fired long press
                    // has cleared isClick, so the same press does not also act as a click.
                    if (isClick && action == MotionEvent.ACTION_UP) {
                        FloatManager.Listener listener = manager.listener;
                        if (listener != null) {
                            FloatController.BallListener ballListener = (FloatController.BallListener) listener;
                            FloatController controller = ballListener.controller;
                            if (controller.settings.preferences.getBoolean("speed_shortcuts", false)) {
                                // 快捷模式下点击切换加速开关
                                SettingsStore store = controller.settings;
                                // The flag is flipped, committed, and then read again to choose
                                // the icon and the speed.
                                boolean speedStar = !store.preferences.getBoolean("speed_star", true);
                                store.editor.putBoolean("speed_star", speedStar);
                                store.editor.commit();
                                if (!controller.settings.preferences.getBoolean("speed_star", true)) {
                                    controller.floatManager.ballView.getFloatBallIcon()
                                            .setImageBitmap(ResourceLoader.getInstance(controller.context).getBitmap("bf_float_speed_start.png"));
                                    GameSpeed.getInstance().setSpeed(0);
                                } else {
                                    controller.floatManager.ballView.getFloatBallIcon()
                                            .setImageBitmap(ResourceLoader.getInstance(controller.context).getBitmap("bf_float_speed_stop.png"));
                                    GameSpeed.getInstance().setSpeed((float) (0.3 * controller.settings.preferences.getInt("speed_num", 1)));
                                }
                            } else {
                                SpeedDialog dialog = new SpeedDialog();
                                dialog.gameInfo = controller.gameInfo;
                                dialog.show(ballListener.activity.getFragmentManager(), "myDialog");
                                dialog.callback = new DialogCallback(ballListener);
                                controller.floatManager.hide();
                            }
                        }
                    } else {
                        // A drag release snaps to an edge, using velocityX to decide whether to
                        // dock.
                        snapToEdge(true, false);
                    }
                }
                // Reset so later snaps, such as one after a configuration change, do not reuse
                // this fling.
                velocityX = 0;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public ImageView getFloatBallIcon() {
        return floatBallIcon;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible reruns the configuration-change path, so the screen size is measured
        // again and the ball snaps to an edge.
        if (visibility == View.VISIBLE) {
            onConfigurationChanged(null);
        }
    }

}
