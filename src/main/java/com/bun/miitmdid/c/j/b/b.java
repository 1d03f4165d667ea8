/*
 * Declares a class whose work is all native: the Java side holds only static fields and native
 * method declarations. Every member carries @Keep, so shrinking tools leave it in place under its
 * name. Several methods share the names a and b and differ only by parameter list, so the
 * arguments at each call decide which one runs.
 */
package com.bun.miitmdid.c.j.b;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Keep;

@Keep
public class b {
    /**
     * Fields and methods share names such as a and b; Java keeps the two kinds apart, so a field
     * read and a method call with the same name reach different members.
     */
    @Keep
    private static a d;
    @Keep
    private static c e = null;
    @Keep
    private static c f = null;
    @Keep
    private static c g = null;
    @Keep
    private static b c = null;
    @Keep
    private static String k = null;
    @Keep
    private static String l = null;
    @Keep
    private static String m = null;
    @Keep
    private static String n = null;
    @Keep
    private static Object h = new Object();
    @Keep
    private static boolean b;
    @Keep
    private static Context a = null;
    @Keep
    private static HandlerThread i = null;
    @Keep
    private static Handler j = null;

    @Keep
    private static native void f();

    /**
     * Java code outside this class cannot construct it, and callers get an instance from the
     * static a(Context).
     */
    @Keep
    private b() {
    }

    @Keep
    private native void b(int code, String message);

    @Keep
    private static native void a(Context context, int code, String message);

    @Keep
    public static native b a(Context context);

    @Keep
    public native boolean b();

    @Keep
    public native String a(String key);

    @Keep
    public native String b(String key);

    @Keep
    public native String a();

    @Keep
    public native void a(int code, String message);

    @Keep
    public static native void e();

    @Keep
    public static native String a(String key, String defaultValue);

    /**
     * These three static natives have package access, so other classes in this package can reach
     * them.
     */
    @Keep
    static native a access$3700();

    @Keep
    static native String access$3800(String value);

    @Keep
    static native Object access$3900();
}
