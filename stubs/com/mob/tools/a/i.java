package com.mob.tools.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.CancellationSignal;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Small replacement for MobSDK's location reader (Android 11 and up): the last known fix, and the current fix.
 */
public class i {

    public static Location a(Context context, String provider) {
        return manager(context).getLastKnownLocation(provider);
    }

    /** Waits up to outTime milliseconds for the provider's current fix; null when none came. */
    public static Location a(Context context, String provider, long outTime) throws InterruptedException {
        Location[] fix = new Location[1];
        CountDownLatch done = new CountDownLatch(1);
        CancellationSignal signal = new CancellationSignal();
        manager(context).getCurrentLocation(provider, signal, Runnable::run, location -> {
            fix[0] = location;
            done.countDown();
        });
        if (!done.await(outTime, TimeUnit.MILLISECONDS)) {
            signal.cancel();
        }
        return fix[0];
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
