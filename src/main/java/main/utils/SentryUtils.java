/*
 * Reports errors to Sentry. init configures the SDK with the DSN resource, captureException also
 * logs to logcat, and captureJavaScriptError rebuilds a script error as a Sentry event. init must
 * run before any capture call, which MainActivity.onCreate does early.
 */
package main.utils;

import android.content.Context;
import android.util.Log;

import java.util.Collections;

import game.shell.R;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.protocol.SentryException;

import main.model.JsStack;

/**
 * 错误上报 through Sentry. The DSN is the string resource sentry_dsn; empty, nothing is sent.
 */
public class SentryUtils {
    private static final String TAG = "SentryUtils";

    public static void init(Context context) {
        Sentry.init(options -> options.setDsn(context.getString(R.string.sentry_dsn)));
    }

    public static void captureException(Throwable e) {
        // Logged first, so the error shows in logcat even when Sentry sends nothing.
        Log.e(TAG, "captureException", e);
        Sentry.captureException(e);
    }

    /**
     * The JS error is sent as an exception of its name and message, with its stack as an extra.
     */
    public static void captureJavaScriptError(JsStack stack) {
        SentryException exception = new SentryException();
        exception.setType(stack.name);
        exception.setValue(stack.message);
        SentryEvent event = new SentryEvent();
        // The event carries exactly one exception, built from the error's name and message.
        event.setExceptions(Collections.singletonList(exception));
        event.setExtra("stack", stack.stack);
        Sentry.captureEvent(event);
    }
}
