package com.mob.commons.a;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Small replacement for MobSDK's background handler: a Handler on its own thread.
 */
public class p {
    private static p instance;
    private final Handler handler;

    private p() {
        HandlerThread thread = new HandlerThread("MobSDK");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized p a() {
        if (instance == null) {
            instance = new p();
        }
        return instance;
    }

    public Handler b() {
        return handler;
    }
}
