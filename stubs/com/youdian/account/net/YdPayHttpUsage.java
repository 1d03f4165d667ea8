/*
 * Only the logout event exists here.
 */
package com.youdian.account.net;

import android.util.Log;

/**
 * Stand-in for the account SDK's event reporting: each event is logged under YdPayHttpUsage.
 */
public class YdPayHttpUsage {
    public static void onEventLogout() {
        Log.i("YdPayHttpUsage", "event: logout");
    }
}
