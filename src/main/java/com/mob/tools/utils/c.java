/*
 * Provides a lazily created singleton that returns a device location and reuses the most recent
 * fix for three minutes, so repeated callers share one lookup. A lookup checks permissions, then
 * asks each enabled provider whose timeout is nonzero for a current fix, either through a helper
 * call or by registering a listener and blocking on this object's monitor until the listener calls
 * notifyAll or the timeout passes. If that yields nothing and the caller allows it, it falls back
 * to last-known fixes. The fields currentLocation, lastLocation and lastLocationTime are shared
 * between the requesting thread and the listener. Separately, a registered callback runs on each
 * satellite status change, and callers can store and read back an externally supplied location.
 */
package com.mob.tools.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.mob.MobSDK;
import com.mob.commons.p;
import com.mob.tools.MobLog;
import com.mob.tools.a.m;

public class c {

    /**
     * Copy of the newest fix, handed out by cachedLocation while lastLocationTime is under 180000
     * ms old.
     */
    private Location lastLocation;
    /**
     * Set only through a(Location) and read only through b(); lookups never consult it.
     */
    private volatile Location externalLocation;
    /**
     * Volatile so the unlocked first check in a() never sees a partly built instance.
     */
    private static volatile c instance;
    private LocationManager locationManager;
    /**
     * Result of the lookup in progress, written by requestCurrentLocation, the listener or the
     * last-known fallback, and cleared once requestLocation has copied it out.
     */
    private Location currentLocation;
    /**
     * Wall-clock milliseconds at which lastLocation was stored.
     */
    private long lastLocationTime;
    private a_2 callback;
    private c() {}

    public static c a() {
        if(instance == null){
            synchronized (c.class) {
                if (instance == null) {
                    instance = new c();
                }
            }
        }
        return instance;
    }
    public Location a(Context context, int gpsOutTime, int networkOutTime, boolean pInCN) {
        return a(context, gpsOutTime, networkOutTime, pInCN, false);
    }

    /**
     * The callback is stored before the listener is registered, so the first status event already
     * finds it.
     */
    public void a(a_2 callback) {
        this.callback = callback;
        registerSatelliteStatusListener();
    }

    // Notifies the callback whenever the satellite status changes.
    private void registerSatelliteStatusListener() {
        try {
            // Without the permission nothing is registered and the method returns quietly; any
            // throwable is logged by the outer catch.
            if (DH.SyncMtd.checkPermission(p.b("039cdMcbcidcchcbecZieXcicechegegchdc9d5ecdkfgfgfddidicgekdhdgfdcgebfbfgdkdjdhfbdg"))) {
                if (locationManager == null) {
                    locationManager = (LocationManager) DH.SyncMtd.getSystemServiceSafe(Context.LOCATION_SERVICE);
                }
                if(locationManager == null){
                    return;
                }
                // Below API 31 the legacy GpsStatus listener is added inside a Runnable posted
                // through com.mob.commons.a.p.a().b(). From API 31 a GnssStatus callback is
                // registered with that same object passed as the handler.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    com.mob.commons.a.p.a().b().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                c.this.locationManager.addGpsStatusListener(new GpsStatus.Listener() {
                                    @Override
                                    public void onGpsStatusChanged(int event) {
                                        // Only satellite-status events reach the callback; start,
                                        // stop and first-fix events are ignored.
                                        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                                            c.this.notifySatelliteStatusChanged();
                                        }
                                    }
                                });
                                MobLog.getInstance().d("[cl] rg sus < 31");
                            } catch (Throwable t) {
                                MobLog.getInstance().d(t, "%s", "[cl]");
                            }
                        }
                    });

                } else {
                    locationManager.registerGnssStatusCallback(new GnssStatus.Callback() {
                        @Override
                        public void onSatelliteStatusChanged(GnssStatus status) {
                            super.onSatelliteStatusChanged(status);
                            c.this.notifySatelliteStatusChanged();
                        }
                    }, com.mob.commons.a.p.a().b());
                    MobLog.getInstance().d("[cl] rg sus >= 31");
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t, "%s", "[cl]");
        }
    }


    /**
     * Double-checked cache read. The first cachedLocation call is unlocked, and a miss takes the
     * class lock and checks again. Example: two threads call at once with an empty cache; the
     * first runs requestLocation and stores lastLocation, then the second finds that fix and
     * returns a copy without a new request. With forceRefresh true, cachedLocation is always null,
     * so each caller makes its own request, one at a time.
     */
    public Location a(Context context, int gpsOutTime, int networkOutTime, boolean pInCN, boolean forceRefresh) {
        Location mobLocation = cachedLocation(forceRefresh);
        if(mobLocation == null){
            synchronized (c.class){
                mobLocation = cachedLocation(forceRefresh);
                if(mobLocation == null){
                    mobLocation = requestLocation(context, gpsOutTime, networkOutTime, pInCN);
                }
            }
        }
        return mobLocation;
    }

    @SuppressLint("MissingPermission")
    private Location requestLocation(Context context, int gpsOutTime, int networkOutTime, boolean pInCN) {
        Location loc = null;
        try {
            // Either of the two permission checks is enough.
            boolean hasPermission = false;
            if ((DH.SyncMtd.checkPermission(p.b("039cd?cbcidcchcbec(ie6cicechegegchdc,d8ecdkfgfgfddidicgekdhdgfdcgebfbfgdkdjdhfbdg")))
                    || (DH.SyncMtd.checkPermission(p.b("041cd<cbcidcchcbec^ie%cicechegegchdc]dZecdkfgfgfddidicgfgfbdkfedifdcgebfbfgdkdjdhfbdg")))) {
                hasPermission = true;
            }
            if (hasPermission) {
                if(locationManager == null) {
                    locationManager = (LocationManager) DH.SyncMtd.getSystemServiceSafe(Context.LOCATION_SERVICE);
                }
                if(locationManager == null){
                    return null;
                }
                // A timeout of 0 turns that provider off. Timeouts are in seconds and become
                // milliseconds below, e.g. gpsOutTime 10 gives 10000 ms.
                final boolean pGps = gpsOutTime != 0;
                boolean pNw = networkOutTime != 0;
                // The lock on this is needed because waitForLocationUpdate calls wait(), which
                // requires holding the monitor. GPS is asked first, then network; when both give a
                // fix, the network one replaces the GPS one in currentLocation.
                synchronized (this) {
                    if (pGps && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        requestCurrentLocation(context, p.b("003Ydd6i4eg"), gpsOutTime * 1000);
                    }
                    if (pNw && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        requestCurrentLocation(context, p.b("007dehWeedccick"), networkOutTime * 1000);
                    }
                }
            }
            // This fallback also runs when neither permission was granted. It is used only when
            // pInCN is true and no current fix was obtained, and it tries GPS before network.
            if (currentLocation == null && pInCN) {
                try {
                    currentLocation = lastKnownLocation(p.b("003:dd$iReg"));
                    if (currentLocation == null) {
                        currentLocation = lastKnownLocation(p.b("007deh3eedccick"));
                    }
                } catch (Throwable t) {
                    MobLog.getInstance().w(t);
                }
            }
            // On success the fix is recorded with its time for the cache, a copy is returned, and
            // currentLocation is cleared so the next lookup starts empty. Without a fix, null is
            // returned.
            if (currentLocation != null) {
                lastLocation = new Location(currentLocation);
                lastLocationTime = System.currentTimeMillis();
            } else {
                return loc;
            }
            loc = new Location(currentLocation);
            currentLocation = null;
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return loc;
    }

    @SuppressLint("MissingPermission")
    private Location lastKnownLocation(String provider) {
        // Above API 25, com.mob.tools.a.i.a is tried first and any throwable falls through to the
        // m chain. Older versions use only the m chain, and any failure yields null.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            try {
                return com.mob.tools.a.i.a(MobSDK.getContext(), provider);
            } catch (Throwable t) {
                try {
                    return m.a(MobSDK.getContext()).a().b(provider);
                } catch (Throwable t1) {
                    MobLog.getInstance().d(t1);
                }
            }
        } else {
            try {
                return m.a(MobSDK.getContext()).a().b(provider);
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        }
        return null;
    }

    /**
     * Removes itself on the first update, so each registration delivers at most one fix, which is
     * copied into both currentLocation and lastLocation.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            try {
                locationManager.removeUpdates(this);
                currentLocation = new Location(location);
                lastLocation = new Location(location);
                lastLocationTime = System.currentTimeMillis();
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            } finally {
                // Wakes the thread waiting for a single update.
                synchronized (c.this) {
                    // Sits in finally so the waiting thread wakes even when copying the fix
                    // throws.
                    c.this.notifyAll();
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }
        @Override
        public void onProviderEnabled(String provider) {

        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    @SuppressLint("MissingPermission")
    private void requestCurrentLocation(Context context, String provider, long outTime) {
        // Same API split as lastKnownLocation. The helper call takes the timeout directly, and if
        // it throws, the method falls back to the listener-and-wait path.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            try {
                Location loc = com.mob.tools.a.i.a(context, provider, outTime);
                if(loc != null) {
                    currentLocation = new Location(loc);
                }
            } catch (Throwable t) {
                MobLog.getInstance().d("[Unit] cur binerr " + t);
                waitForLocationUpdate(context, provider, outTime);
            }
        } else {
            waitForLocationUpdate(context, provider, outTime);
        }
    }

    // Requests updates and blocks until a fix arrives or the timeout elapses.
    @SuppressLint("MissingPermission")
    private void waitForLocationUpdate(Context context, String provider, long outTime) {
        try {
            // Asks for updates every 1000 ms with no minimum distance. wait(outTime) then releases
            // the monitor held by requestLocation, which lets the listener enter its synchronized
            // block and notify.
            m.a(context).a().a(provider, 1000, 0,
                    locationListener);
            wait(outTime);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        // Runs even when the request or the wait threw, so the listener is always removed.
        locationManager.removeUpdates(locationListener);
    }

    // Reuses the last fix for up to three minutes unless a refresh is forced.
    private Location cachedLocation(boolean forceRefresh) {
        if (!forceRefresh) {
            if (lastLocation != null) {
                // 180000 ms is three minutes. Example: a fix stored at time t is returned at t+179
                // s and refused at t+181 s. Callers get a copy, so they cannot change the cached
                // fix.
                if (System.currentTimeMillis() - lastLocationTime <= 180000L) {
                    return new Location(lastLocation);
                }
            }
        }
        return null;
    }
    public void a(Location externalLocation) {
        // A null argument is ignored and the earlier value is kept.
        if(externalLocation != null) {
            this.externalLocation = externalLocation;
        }
    }

    public Location b() {
        return externalLocation;
    }
    private void notifySatelliteStatusChanged() {
        try {
            // The field is read once, so the null check and the call use the same reference;
            // anything the callback throws is logged.
            a_2 callback = this.callback;
            if (callback != null) {
                callback.a();
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t, "%s", "[cl]");
        }
    }

    @SuppressLint("MissingPermission")
    public Location c() {
        return lastKnownLocation(p.b("003Add+iPeg"));
    }

    /**
     * Returns true only when provider matches one of three encoded names, ignoring case, and the
     * check paired with that name passes. Any other name, or any throwable, gives false.
     */
    public boolean a(String provider) {
        try {
            if((p.b("0039dd8i(eg").equalsIgnoreCase(provider)) &&
                    com.mob.tools.a.c.a(MobSDK.getContext()).b()
                            .h(p.b("039cdTcbcidcchcbec]ie<cicechegegchdc2dIecdkfgfgfddidicgekdhdgfdcgebfbfgdkdjdhfbdg"))) {
                return true;
            } else if ((p.b("007dehAeedccick").equalsIgnoreCase(provider)) &&
                    com.mob.tools.a.c.a(MobSDK.getContext()).b()
                            .h(p.b("039cdCcbcidcchcbecJieGcicechegegchdcLd[ecdkfgfgfddidicgekdhdgfdcgebfbfgdkdjdhfbdg"))) {
                return true;
            } else if ((p.b("007deh<eedccick").equalsIgnoreCase(provider)) &&
                    com.mob.tools.a.c.a(MobSDK.getContext()).b()
                            .h(p.b("041cdDcbcidcchcbecDieWcicechegegchdcPdVecdkfgfgfddidicgfgfbdkfedifdcgebfbfgdkdjdhfbdg"))) {
                return true;
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
            return false;
        }
        return false;
    }
    /**
     * No-argument callback invoked on each satellite status change.
     */
    public interface a_2 {
        void a();
    }
}
