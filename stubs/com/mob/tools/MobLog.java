/*
 * Logs everything under the one fixed tag MobLog, at debug level except w.
 */
package com.mob.tools;

import android.util.Log;

/**
 * Small replacement for MobSDK's logger: it writes to android.util.Log.
 */
public class MobLog {
    private static final String TAG = "MobLog";
    private static final MobLog instance = new MobLog();

    public static MobLog getInstance() {
        return instance;
    }

    public void d(String message) {
        Log.d(TAG, message);
    }

    public void d(Throwable t) {
        Log.d(TAG, "", t);
    }

    public void d(Throwable t, String format, Object... args) {
        Log.d(TAG, String.format(format, args), t);
    }

    public void w(Throwable t) {
        Log.w(TAG, t);
    }
}
