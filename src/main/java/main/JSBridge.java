/*
 * Static entry points that the game's JavaScript side calls into. Each request is routed to the
 * single MainActivity held in a static field, mostly by posting work to the main-thread Handler so
 * that activity and splash-dialog methods run on the UI thread. Results go back to the script by
 * building a call expression such as callback(arg) and passing it to runJavascript. Parse and UI
 * failures are reported through SentryUtils instead of being thrown back to the caller.
 * mainActivity must be assigned before any method that dereferences it runs. Several methods only
 * log their argument.
 */
package main;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youdian.account.YDAccount;
import com.youdian.account.net.YdPayHttpUsage;

import layaair.game.browser.ConchJNI;

import main.model.ClientInfo;
import main.model.DeviceInfo;
import main.model.JsStack;
import main.utils.AppUtils;
import main.utils.SentryUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class JSBridge {
    private static final String LOG_TAG = "JSBridge";
    /**
     * Bound to the main looper, so posted runnables run one at a time on the UI thread in the
     * order they were posted.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared activity reference that nearly every method reads, either directly or inside a posted
     * runnable.
     */
    public static MainActivity mainActivity = null;

    public static void appReview(final String json) {
        Log.d(JSBridge.LOG_TAG, "appReview:" + json);
    }

    public static void bgColor(final String color) {
        // The splash dialog is checked inside the runnable, so the check reflects the dialog's
        // state when the UI thread runs it, not when the call arrived.
        JSBridge.handler.post(() -> {
            if (JSBridge.mainActivity.getSplashDialog() != null) {
                try {
                    // parseColor accepts #RRGGBB, #AARRGGBB or a known color name. Other input is
                    // reported and leaves the color as it was.
                    JSBridge.mainActivity.getSplashDialog().setBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    SentryUtils.captureException(e);
                }
            }
        });
    }

    public static void captureException(final String data) {
        Log.d(JSBridge.LOG_TAG, "captureException:" + data);
        // The text must be JSON whose fields map onto JsStack; fastjson fills the matching
        // properties before the error is reported.
        SentryUtils.captureJavaScriptError(JSON.parseObject(data, JsStack.class));
    }

    public static void checkUpdate(final String url) {
        // The URL is passed through unchanged, and the update check runs on the UI thread.
        JSBridge.handler.post(() -> JSBridge.mainActivity.checkUpdate(url));
    }

    public static void clientInfo(final String callback) {
        JSBridge.handler.post(() -> {
            try {
                // escape for embedding in a single-quoted JS string literal
                final String json = JSON.toJSONString(ClientInfo.clientInfo(JSBridge.mainActivity))
                        .replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before quotes are escaped so the backslashes added for
                // quotes are not doubled again. For callback onInfo and JSON {"a":"it's"}, the
                // script run is onInfo('{"a":"it\'s"}').
                JSBridge.runJavascript(callback + "('" + json + "')");
            } catch (Exception e) {
                SentryUtils.captureException(e);
            }
        });
    }

    public static void deviceInfo(final String callback) {
        JSBridge.handler.post(() -> {
            try {
                // escape for embedding in a single-quoted JS string literal
                final String json = JSON.toJSONString(DeviceInfo.deviceInfo(JSBridge.mainActivity))
                        .replace("\\", "\\\\").replace("'", "\\'");
                // The escaping and call form are the same as in clientInfo, but the payload is
                // built from DeviceInfo.
                JSBridge.runJavascript(callback + "('" + json + "')");
            } catch (Exception e) {
                SentryUtils.captureException(e);
            }
        });
    }

    public static void exitApp() {
        // The logout event is sent on the calling thread before the delayed shutdown starts.
        YdPayHttpUsage.onEventLogout();
        new Thread(() -> {
            try {
                // After a 500 ms pause, both activities are finished and the process is killed
                // from this background thread. Any exception is ignored, and if one of the finish
                // calls throws, the kill step is skipped.
                Thread.sleep(500);
                mainActivity.finish();
                YDAccount.ydActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
            }
        }).start();
    }

    public static void hideSplash() {
        JSBridge.handler.post(() -> {
            if (JSBridge.mainActivity.getSplashDialog() != null) {
                JSBridge.mainActivity.getSplashDialog().dismissSplash();
            }
        });
    }

    public static void isLogging(final String callback) {
        Log.d(JSBridge.LOG_TAG, "isLogging:" + callback);
        try {
            // This runs on the calling thread, not through the handler, and the boolean is
            // inserted as bare text, giving for example cb(true).
            JSBridge.runJavascript(callback + "(" + mainActivity.isLogging() + ")");
        } catch (Exception e) {
            SentryUtils.captureException(e);
        }
    }

    public static void loadFinish() {
        JSBridge.handler.post(() -> JSBridge.mainActivity.loadReady());
    }

    /**
     * The splash dialog receives an int: the cast truncates toward zero, so 42.9 becomes 42.
     */
    public static void loading(final double percent) {
        JSBridge.handler.post(() -> {
            if (JSBridge.mainActivity.getSplashDialog() != null) {
                JSBridge.mainActivity.getSplashDialog().setPercent((int) percent);
            }
        });
    }

    public static void logger(final String text) {
        Log.i(JSBridge.LOG_TAG, text);
    }

    public static void login() {
        JSBridge.handler.post(() -> JSBridge.mainActivity.login());
    }

    public static void logout() {
        JSBridge.handler.post(() -> JSBridge.mainActivity.logout());
    }

    public static void onEvent(final String text) {
        Log.d(JSBridge.LOG_TAG, "onEvent:" + text);
    }

    public static void onPageEnd(final String pageName) {
        Log.d(JSBridge.LOG_TAG, "onPageEnd:" + pageName);
    }

    public static void onPageStart(final String pageName) {
        Log.d(JSBridge.LOG_TAG, "onPageStart:" + pageName);
    }

    public static void onPlayerLogin(final String text) {
        Log.d(JSBridge.LOG_TAG, "onPlayerLogin:" + text);
    }

    public static void onPlayerLogout() {
        Log.d(JSBridge.LOG_TAG, "onPlayerLogout");
    }

    public static void pay(final String json) {
        JSBridge.handler.post(() -> JSBridge.mainActivity.pay(json));
    }

    public static void querySkuDetails(final String text) {
        Log.d(JSBridge.LOG_TAG, "querySkuDetails:" + text);
    }

    public static void querySkuUnshipped(final String req) {
    }

    public static void runJavascript(String function) {
        // The argument is the complete script source, already holding the callback name and its
        // arguments.
        ConchJNI.RunJS(function);
    }

    public static void screenBrightness(final String text) {
        Log.d(JSBridge.LOG_TAG, "screenBrightness:" + text);
        try {
            // Parsing happens on the calling thread. Text such as "abc" throws
            // NumberFormatException, which is reported, and nothing is posted.
            final float value = Float.parseFloat(text);
            JSBridge.handler.post(() -> AppUtils.screenBrightness(JSBridge.mainActivity, value));
        } catch (Exception e) {
            SentryUtils.captureException(e);
        }
    }

    public static void screenOn(final String text) {
        Log.d(JSBridge.LOG_TAG, "screenOn:" + text);
        try {
            // parseBoolean does not throw. Any text other than "true", ignoring case, yields
            // false, so the screen-on flag is turned off for unexpected input.
            final boolean on = Boolean.parseBoolean(text);
            JSBridge.handler.post(() -> AppUtils.screenOn(JSBridge.mainActivity, on));
        } catch (Exception e) {
            SentryUtils.captureException(e);
        }
    }

    public static void setDisplayMode(final String text) {
        Log.d(JSBridge.LOG_TAG, "setDisplayMode:" + text);
        try {
            // A non-integer string is reported here and no display mode change is posted. The mode
            // id and the activity's surface view are handed to AppUtils together.
            final int id = Integer.parseInt(text);
            JSBridge.handler.post(() -> {
                AppUtils.setDisplayModeId(JSBridge.mainActivity, id, JSBridge.mainActivity.getSurfaceView());
            });
        } catch (Exception e) {
            SentryUtils.captureException(e);
        }
    }

    public static void setFontColor(final String color) {
        JSBridge.handler.post(() -> {
            if (JSBridge.mainActivity.getSplashDialog() != null) {
                try {
                    JSBridge.mainActivity.getSplashDialog().setFontColor(Color.parseColor(color));
                } catch (Exception e) {
                    SentryUtils.captureException(e);
                }
            }
        });
    }

    public static void setTips(final JSONArray tips) {
        JSBridge.handler.post(() -> {
            if (JSBridge.mainActivity.getSplashDialog() != null) {
                try {
                    // The array is copied in full before setTips is called, so a JSONException on
                    // any element leaves the dialog's earlier tips unchanged.
                    final String[] content = new String[tips.length()];
                    for (int i = 0; i < tips.length(); ++i) {
                        content[i] = tips.getString(i);
                    }
                    JSBridge.mainActivity.getSplashDialog().setTips(content);
                } catch (JSONException e) {
                    SentryUtils.captureException(e);
                }
            }
        });
    }

    public static void showFeedbackView() {
        Log.d(JSBridge.LOG_TAG, "showFeedbackView");
    }

    public static void showNetworkAlert() {
        JSBridge.handler.post(() -> {
            // The alert comes from the activity, but it is shown only while a splash dialog
            // exists.
            if (JSBridge.mainActivity.getSplashDialog() != null) {
                JSBridge.mainActivity.showNetworkAlert();
            }
        });
    }

    public static void showRestartDialog(final String text) {
        Log.d(JSBridge.LOG_TAG, "showRestartDialog:" + text);
        try {
            final JSONObject config = JSON.parseObject(text);
            // A missing or null "cancelable" key defaults to true. The title, content and button
            // strings are passed as they are, even when the keys are absent.
            Boolean cancelable = config.getBoolean("cancelable");
            if (cancelable == null) {
                cancelable = true;
            }
            // The value is copied into an effectively final local so the lambda can capture it.
            final boolean dialogCancelable = cancelable;
            // MainActivity.class is passed as the activity class for AppUtils to use when
            // restarting.
            JSBridge.handler.post(() -> AppUtils.showRestartDialog(JSBridge.mainActivity, MainActivity.class, config.getString("title"), config.getString("content"), config.getString("button"), dialogCancelable));
        } catch (Exception e) {
            SentryUtils.captureException(e);
        }
    }

    public static void showTextInfo(final boolean show) {
        JSBridge.handler.post(() -> {
            if (JSBridge.mainActivity.getSplashDialog() != null) {
                // Like the other splash calls, this has no effect once the dialog is gone.
                JSBridge.mainActivity.getSplashDialog().showTextInfo(show);
            }
        });
    }

    public static void showUserCenter() {
        JSBridge.handler.post(() -> JSBridge.mainActivity.showUserCenter());
    }

    public static void showUserCertView() {
        JSBridge.handler.post(() -> JSBridge.mainActivity.showUserCertView());
    }

    public static void submitRoleData(final String data) {
        Log.d(JSBridge.LOG_TAG, "submitRoleData:" + data);
        // The data is logged on the calling thread and then forwarded unchanged to the activity on
        // the UI thread.
        JSBridge.handler.post(() -> JSBridge.mainActivity.submitRoleData(data));
    }

    public static void switchAccount() {
        JSBridge.handler.post(() -> JSBridge.mainActivity.switchAccount());
    }
}
