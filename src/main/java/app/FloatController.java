/*
 * Builds the speed ball for a game activity. The constructor opens the settings store, reads the
 * app's label, and creates a FloatManager with a default FloatConfig. It then gives the manager a
 * BallListener that holds this controller and the activity, and shows the ball at once.
 * DialogCallback later uses that listener's controller field to reach floatManager again.
 */
package app;

import android.app.Activity;
import android.content.Context;

import app.overlay.FloatManager;
import app.overlay.ball.FloatConfig;
import app.util.SettingsStore;

/**
 * 悬浮球入口: made by the game's activity, it creates the ball and shows it over the game.
 */
public class FloatController {
    public Context context;
    public SettingsStore settings;
    public FloatManager floatManager;
    /**
     * 游戏名, shown as the speed panel's title
     */
    public String gameInfo;

    public FloatController(Activity activity) {
        context = activity;
        settings = new SettingsStore(activity);
        // The label comes from the application info through the package manager, so it is the
        // app's display name, not the activity's title.
        gameInfo = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        floatManager = new FloatManager(activity, new FloatConfig());
        floatManager.listener = new BallListener(this, activity);
        floatManager.show();
    }

    /**
     * 悬浮球回调: what the ball reads to open the speed panel
     */
    public static class BallListener implements FloatManager.Listener {
        public final FloatController controller;
        public final Activity activity;

        public BallListener(FloatController controller, Activity activity) {
            this.controller = controller;
            this.activity = activity;
        }
    }
}
