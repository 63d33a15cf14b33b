package com.mob.tools.a;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Small replacement for MobSDK's location manager wrapper: updates come on MobSDK's background Looper,
 * so a thread that waits for them can be woken.
 */
public class m {
    private final LocationManager manager;

    private m(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static m a(Context context) {
        return new m(context);
    }

    public m a() {
        return this;
    }

    public void a(String provider, long minTime, float minDistance, LocationListener listener) {
        manager.requestLocationUpdates(provider, minTime, minDistance, listener,
                com.mob.commons.a.p.a().b().getLooper());
    }

    public Location b(String provider) {
        return manager.getLastKnownLocation(provider);
    }
}
