package com.youdian.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

/**
 * Stand-in for the account and pay SDK. Sign-in answers at once with a stand-in player,
 * sign-out answers signed out, the SDK's pages are plain dialogs that name the page, role data is
 * logged, and pay always answers unpaid.
 */
public class YDAccount {
    private static final String TAG = "YDAccount";
    /**
     * The activity the SDK works in.
     */
    public static Activity ydActivity;
    private static Listener listener;

    /**
     * The SDK's answers.
     */
    public interface Listener {
        void onLogin(String userId);

        void onLogout();

        void onPayResult(boolean paid, String order);
    }

    public static void init(Activity activity, Listener accountListener) {
        ydActivity = activity;
        listener = accountListener;
    }

    public static void login() {
        listener.onLogin("stand-in player");
    }

    public static void logout() {
        listener.onLogout();
    }

    public static void switchAccount() {
        logout();
        login();
    }

    public static void showUserCenter() {
        showPage("User centre");
    }

    public static void showUserCertView() {
        showPage("Identity verification");
    }

    public static void submitRoleData(String json) {
        Log.i(TAG, "role data: " + json);
    }

    public static void pay(String order) {
        listener.onPayResult(false, order);
    }

    private static void showPage(String page) {
        new AlertDialog.Builder(ydActivity).setTitle(page).setMessage(page + " (stand-in)")
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
