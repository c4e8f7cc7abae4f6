package com.cocos.analytics.c;

import android.util.Log;

/**
 * The analytics log: c debug, b error, a an exception.
 */
public final class b {
    private static final String TAG = "CAAgent";

    public static void c(String message) {
        Log.d(TAG, message);
    }

    public static void b(String message) {
        Log.e(TAG, message);
    }

    public static void a(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
