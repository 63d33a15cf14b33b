package com.mob;

import android.content.Context;

/**
 * Small replacement for MobSDK's entry point: it keeps the application context that the start hands it.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
