/*
 * Checks the static `JSBridge` calls that the game's script makes into the activity. These cover
 * the splash, callbacks to the game (seen as scripts logged under "ConchJNI"), account calls,
 * exit, update, window settings, the restart dialog and error reports. Sentry is started for each
 * test with a `beforeSend` that stores every event in `reported`. The log is cleared, so each test
 * sees only its own events and log lines. Calls are followed by `idle()` where their effect is
 * posted to the main looper.
 */
package main;

import static main.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import game.shell.R;

import io.sentry.Sentry;
import io.sentry.SentryEvent;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    MainActivity activity;
    final List<SentryEvent> reported = new ArrayList<>();

    @Before
    public void launch() {
        activity = AppDriver.launch();
        // Sentry as the app sets it up, pointed at this machine; events are kept here, not sent.
        Sentry.init(options -> {
            options.setDsn("http://key@127.0.0.1:9/1");
            // Sentry is only enabled with a DSN set. Returning null from `beforeSend` drops each
            // event after it has been stored here, so nothing is sent.
            options.setBeforeSend((event, hint) -> {
                reported.add(event);
                return null;
            });
        });
        // Clears the launch's log lines, so `logs` returns only what this test caused.
        ShadowLog.clear();
    }

    @After
    public void closeSentry() {
        // Closes Sentry so the next test's `init` starts fresh.
        Sentry.close();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * The JSON that a script hands its callback as a single-quoted JS string, unescaped as JS would.
     */
    static JSONObject argument(String script, String callback) {
        // The script must have the form `cb('...')`.
        assertTrue(script, script.startsWith(callback + "('") && script.endsWith("')"));
        // Cuts off the callback name plus "('" and the closing "')". For example,
        // `onClient('{"a":1}')` gives `{"a":1}`.
        String literal = script.substring(callback.length() + 2, script.length() - 2);
        // With every backslash pair removed, no quote may remain; each quote must be escaped, or
        // the JS string would end early.
        assertFalse(script, literal.replaceAll("\\\\.", "").contains("'"));
        // Turns each backslash pair into its second character: `\'` gives `'` and `\\` gives `\`.
        return JSON.parseObject(literal.replaceAll("\\\\(.)", "$1"));
    }

    @Test
    public void launchShowsTheGameViewUnderTheSplashAndTheBall() {
        // Launch must have put the activity in the bridge's static field.
        assertSame(activity, JSBridge.mainActivity);
        // A window token means the game view is attached to a window.
        assertNotNull(activity.getSurfaceView().getWindowToken());
        assertTrue(activity.getSplashDialog().isShowing());
        assertTrue(activity.floatController.floatManager.ballView.isAttachedToWindow());
    }

    @Test
    public void splashShowsProgressTipsAndColoursUntilHidden() {
        JSBridge.loading(42.9);
        JSBridge.setTips(new JSONArray().put("Tip"));
        JSBridge.bgColor("#112233");
        JSBridge.setFontColor("red");
        JSBridge.showNetworkAlert();
        idle();
        SplashDialog splash = activity.getSplashDialog();
        TextView percent = splash.findViewById(R.id.splash_percent);
        // 42.9 shows as "42%", so the percentage is truncated, not rounded.
        assertEquals("42%", percent.getText().toString());
        assertEquals("Tip", ((TextView) splash.findViewById(R.id.splash_tip)).getText().toString());
        // "#112233" becomes the opaque colour 0xFF112233, and "red" becomes 0xFFFF0000.
        assertEquals(0xFF112233, ((ColorDrawable) splash.findViewById(R.id.splash_root).getBackground()).getColor());
        assertEquals(0xFFFF0000, percent.getCurrentTextColor());
        JSBridge.bgColor("bluish");
        JSBridge.setFontColor("#12");
        idle();
        // The unparsable "bluish" and "#12" leave the earlier colours in place, and each is
        // reported, which makes 2 events.
        assertEquals(0xFF112233, ((ColorDrawable) splash.findViewById(R.id.splash_root).getBackground()).getColor());
        assertEquals(0xFFFF0000, percent.getCurrentTextColor());
        assertEquals(2, reported.size());
        assertEquals(activity.getString(R.string.network_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        JSBridge.showTextInfo(false);
        idle();
        // `showTextInfo(false)` hides the splash text with `GONE`.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_text).getVisibility());

        // After `hideSplash`, later splash calls must do nothing. The old percent view keeps "42%"
        // and no new dialog, such as a network alert, is shown.
        int dialogs = ShadowDialog.getShownDialogs().size();
        JSBridge.hideSplash();
        JSBridge.loading(80);
        JSBridge.showNetworkAlert();
        idle();
        assertFalse(splash.isShowing());
        assertNull(activity.getSplashDialog());
        assertEquals("42%", percent.getText().toString());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void infoCallsTheGameBackWithEscapedJson() {
        // A model with a quote and a backslash tests the escaping in the device callback.
        ShadowBuild.setModel("it's a\\b");
        JSBridge.isLogging("onLogging");
        JSBridge.clientInfo("onClient");
        JSBridge.deviceInfo("onDevice");
        idle();
        List<String> scripts = logs("ConchJNI");
        // A boolean answer is passed as a bare literal. It is false before `loadFinish`.
        assertEquals("onLogging(false)", scripts.get(0));
        JSONObject client = argument(scripts.get(1), "onClient");
        assertEquals("game.shell", client.getString("packageName"));
        assertEquals("1.0", client.getString("versionName"));
        assertEquals(1, client.getIntValue("versionCode"));
        JSONObject device = argument(scripts.get(2), "onDevice");
        assertEquals("it's a\\b", device.getString("model"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, device.getIntValue("screenWidth"));
    }

    @Test
    public void accountCallsChangeWhatIsLoggingAnswersAndPayIsUnpaid() {
        // Each account call must change `isLogging()` as asserted. After `switchAccount`, and
        // after logout followed by login, it must be true again.
        JSBridge.loadFinish();
        idle();
        assertTrue(activity.isLogging());
        JSBridge.logout();
        idle();
        assertFalse(activity.isLogging());
        JSBridge.switchAccount();
        idle();
        assertTrue(activity.isLogging());
        JSBridge.logout();
        JSBridge.login();
        JSBridge.pay("{\"sku\":\"gems\"}");
        JSBridge.submitRoleData("{\"role\":\"hero\"}");
        JSBridge.showUserCenter();
        idle();
        assertTrue(activity.isLogging());
        // Pay must end up logged by `MainActivity` as unpaid, with the order text unchanged.
        assertTrue(logs("MainActivity").contains("pay unpaid: {\"sku\":\"gems\"}"));
        assertTrue(logs("YDAccount").contains("role data: {\"role\":\"hero\"}"));
        assertEquals("User centre", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void exitAppSendsTheLogoutEventAndFinishes() throws InterruptedException {
        JSBridge.exitApp();
        // The logout event must be logged at once, before any wait.
        assertEquals(List.of("event: logout"), logs("YdPayHttpUsage"));
        // Polls with real sleeps for up to 100 × 50 ms = 5 s and never idles the looper, so the
        // finish must happen without the test running the main looper.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkUpdateOpensTheUrl() {
        JSBridge.checkUpdate("https://example.com/game.apk");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The update link must be opened with a `VIEW` intent for that exact URL.
        assertEquals("https://example.com/game.apk", intent.getDataString());
    }

    @Test
    public void screenCallsChangeTheWindowAndMalformedTextIsReported() {
        JSBridge.screenBrightness("bright");
        JSBridge.setDisplayMode("1.5");
        idle();
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        // "bright" cannot be parsed, so brightness stays at `BRIGHTNESS_OVERRIDE_NONE`. "1.5" is
        // not a whole number, so the display mode stays 0. Both must be reported, the first as a
        // `NumberFormatException`.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, window.screenBrightness, 0);
        assertEquals(0, window.preferredDisplayModeId);
        assertEquals(2, reported.size());
        assertEquals("NumberFormatException", reported.get(0).getExceptions().get(0).getType());

        JSBridge.screenBrightness("0.5");
        // "TRUE" in capitals must still turn keep-screen-on on.
        JSBridge.screenOn("TRUE");
        JSBridge.setDisplayMode("2");
        idle();
        window = activity.getWindow().getAttributes();
        assertEquals(0.5f, window.screenBrightness, 0);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(2, window.preferredDisplayModeId);
        // "yes" must turn keep-screen-on off.
        JSBridge.screenOn("yes");
        idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void restartDialogShowsItsTextsAndRestartsTheApp() {
        JSBridge.showRestartDialog("{\"title\":\"Update\",\"content\":\"Restart now\",\"button\":\"OK\",\"cancelable\":false}");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertEquals("Restart now", shadowOf(dialog).getMessage().toString());
        // `cancelable:false` from the JSON must reach the dialog.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // Pressing the button must start `MainActivity` again with `CLEAR_TASK` and finish the
        // current activity.
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());

        JSBridge.showRestartDialog("{\"title\":\"Update\"}");
        idle();
        // Without a "cancelable" field, the dialog is cancelable.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        JSBridge.showRestartDialog("not json");
        // Text that is not JSON must be reported. No `idle()` is needed, so the report happens
        // within the call.
        assertEquals(1, reported.size());
    }

    @Test
    public void captureExceptionReachesSentryAsAnEvent() {
        // `name`, `message` and `stack` must become the event's exception type, its value and the
        // "stack" extra, with no `idle()` needed.
        JSBridge.captureException("{\"name\":\"TypeError\",\"message\":\"x is undefined\",\"stack\":\"at main.js:1\"}");
        assertEquals(1, reported.size());
        SentryEvent event = reported.get(0);
        assertEquals("TypeError", event.getExceptions().get(0).getType());
        assertEquals("x is undefined", event.getExceptions().get(0).getValue());
        assertEquals("at main.js:1", event.getExtra("stack"));
    }
}
