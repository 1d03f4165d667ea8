/*
 * Runs the game screen. onCreate registers this activity with JSBridge, starts error reporting and
 * the account SDK, sets a SurfaceView as content, shows the splash and builds the speed ball. The
 * other public methods are thin forwards to YDAccount or small UI actions. The Listener callbacks
 * keep logging in step with sign-in, so loadReady can skip a second login.
 */
package main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import app.FloatController;

import com.youdian.account.YDAccount;

import game.shell.R;

import main.utils.SentryUtils;

/**
 * 游戏主界面: the game's view with the splash over it and the speed ball. It hands the bridge's
 * calls on to the account SDK and keeps whether a player is signed in.
 */
public class MainActivity extends Activity implements YDAccount.Listener {
    private static final String TAG = "MainActivity";
    private SurfaceView surfaceView;
    private SplashDialog splashDialog;
    private boolean logging = false;
    public FloatController floatController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else, so the static reference is set even if a later step
        // throws.
        JSBridge.mainActivity = this;
        SentryUtils.init(this);
        YDAccount.init(this, this);
        surfaceView = new SurfaceView(this);
        // The surface becomes the content before the splash shows, so the splash covers the game
        // while it loads.
        setContentView(surfaceView);
        splashDialog = new SplashDialog(this);
        splashDialog.show();
        floatController = new FloatController(this);
    }

    /**
     * @return the splash while it shows, null once it is dismissed
     */
    public SplashDialog getSplashDialog() {
        return splashDialog.isShowing() ? splashDialog : null;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public boolean isLogging() {
        return logging;
    }

    public void checkUpdate(String url) {
        // Opens the URL with whatever app handles ACTION_VIEW for it; if no app does,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 游戏加载完成: signs a player in when none is
     */
    public void loadReady() {
        // logging is true only between onLogin and onLogout, so a repeat call after sign-in does
        // nothing.
        if (!logging) {
            login();
        }
    }

    public void login() {
        YDAccount.login();
    }

    public void logout() {
        YDAccount.logout();
    }

    public void switchAccount() {
        YDAccount.switchAccount();
    }

    public void pay(String json) {
        YDAccount.pay(json);
    }

    public void showUserCenter() {
        YDAccount.showUserCenter();
    }

    public void showUserCertView() {
        YDAccount.showUserCertView();
    }

    public void submitRoleData(String json) {
        YDAccount.submitRoleData(json);
    }

    public void showNetworkAlert() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.network_alert)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onLogin(String userId) {
        Log.i(TAG, "login: " + userId);
        // Set by the SDK's callback rather than by login(), so logging stays false while a login
        // is still in progress.
        logging = true;
    }

    @Override
    public void onLogout() {
        Log.i(TAG, "logout");
        logging = false;
    }

    @Override
    public void onPayResult(boolean paid, String order) {
        // Results are only logged; logging is not touched.
        Log.i(TAG, "pay " + (paid ? "paid" : "unpaid") + ": " + order);
    }
}
