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

    private Location b;
    private volatile Location h;
    private static volatile c a;
    private LocationManager d;
    private Location c_2;
    private long f;
    private a_2 g;
    private c() {}

    public static c a() {
        if(a == null){
            synchronized (c.class) {
                if (a == null) {
                    a = new c();
                }
            }
        }
        return a;
    }
    public Location a(Context context, int gpsOutTime, int networkOutTime, boolean pInCN) {
        return a(context, gpsOutTime, networkOutTime, pInCN, false);
    }

    public void a(a_2 callback) {
        this.g = callback;
        d();
    }

    // Notifies the callback whenever the satellite status changes.
    private void d() {
        try {
            if (DH.SyncMtd.checkPermission(p.b("039cdMcbcidcchcbecZieXcicechegegchdc9d5ecdkfgfgfddidicgekdhdgfdcgebfbfgdkdjdhfbdg"))) {
                if (d == null) {
                    d = (LocationManager) DH.SyncMtd.getSystemServiceSafe("location");
                }
                if(d == null){
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    com.mob.commons.a.p.a().b().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                c.this.d.addGpsStatusListener(new GpsStatus.Listener() {
                                    @Override
                                    public void onGpsStatusChanged(int event) {
                                        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                                            c.this.e();
                                        }
                                    }
                                });
                                MobLog.getInstance().d("[cl] rg sus < 31");
                            } catch (Throwable t) {
                                MobLog.getInstance().d(t, "%s", new Object[]{"[cl]"});
                            }
                        }
                    });

                } else {
                    d.registerGnssStatusCallback(new GnssStatus.Callback() {
                        @Override
                        public void onSatelliteStatusChanged(GnssStatus status) {
                            super.onSatelliteStatusChanged(status);
                            c.this.e();
                        }
                    }, com.mob.commons.a.p.a().b());
                    MobLog.getInstance().d("[cl] rg sus >= 31");
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t, "%s", new Object[]{"[cl]"});
        }
    }


    public Location a(Context context, int gpsOutTime, int networkOutTime, boolean pInCN, boolean forceRefresh) {
        Location mobLocation = a(forceRefresh);
        if(mobLocation == null){
            synchronized (c.class){
                mobLocation = a(forceRefresh);
                if(mobLocation == null){
                    mobLocation = b(context, gpsOutTime, networkOutTime, pInCN);
                }
            }
        }
        return mobLocation;
    }

    @SuppressLint("MissingPermission")
    private Location b(Context context, int gpsOutTime, int networkOutTime, boolean pInCN) {
        Location loc = null;
        try {
            boolean hasPermission = false;
            if ((DH.SyncMtd.checkPermission(p.b("039cd?cbcidcchcbec(ie6cicechegegchdc,d8ecdkfgfgfddidicgekdhdgfdcgebfbfgdkdjdhfbdg")))
                    || (DH.SyncMtd.checkPermission(p.b("041cd<cbcidcchcbec^ie%cicechegegchdc]dZecdkfgfgfddidicgfgfbdkfedifdcgebfbfgdkdjdhfbdg")))) {
                hasPermission = true;
            }
            if (hasPermission) {
                if(d == null) {
                    d = (LocationManager) DH.SyncMtd.getSystemServiceSafe("location");
                }
                if(d == null){
                    return null;
                }
                final boolean pGps = gpsOutTime != 0;
                boolean pNw = networkOutTime != 0;
                synchronized (this) {
                    if (pGps && d.isProviderEnabled("gps")) {
                        a(context, p.b("003Ydd6i4eg"), gpsOutTime * 1000);
                    }
                    if (pNw && d.isProviderEnabled("network")) {
                        a(context, p.b("007dehWeedccick"), networkOutTime * 1000);
                    }
                }
            }
            if (c_2 == null && pInCN) {
                try {
                    c_2 = b(p.b("003:dd$iReg"));
                    if (c_2 == null) {
                        c_2 = b(p.b("007deh3eedccick"));
                    }
                } catch (Throwable t) {
                    MobLog.getInstance().w(t);
                }
            }
            if (c_2 != null) {
                b = new Location(c_2);
                f = System.currentTimeMillis();
            } else {
                return loc;
            }
            loc = new Location(c_2);
            c_2 = null;
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }

        return loc;
    }

    @SuppressLint("MissingPermission")
    private Location b(String provider) {
        if(Build.VERSION.SDK_INT > 25) {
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

    private LocationListener e = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            try {
                d.removeUpdates(this);
                c_2 = new Location(location);
                b = new Location(location);
                f = System.currentTimeMillis();
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            } finally {
                // Wakes the thread waiting for a single update.
                synchronized (c.this) {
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
    private void a(Context context, String provider, long outTime) {
        if(Build.VERSION.SDK_INT > 25) {
            try {
                Location loc = com.mob.tools.a.i.a(context, provider, outTime);
                if(loc != null) {
                    c_2 = new Location(loc);
                }
            } catch (Throwable t) {
                MobLog.getInstance().d("[Unit] cur binerr " + t);
                b(context, provider, outTime);
            }
        } else {
            b(context, provider, outTime);
        }
    }

    // Requests updates and blocks until a fix arrives or the timeout elapses.
    @SuppressLint("MissingPermission")
    private void b(Context context, String provider, long outTime) {
        try {
            m.a(context).a().a(provider, 1000, 0,
                    e);
            wait(outTime);
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        d.removeUpdates(e);
    }

    // Reuses the last fix for up to three minutes unless a refresh is forced.
    private Location a(boolean forceRefresh) {
        if (!forceRefresh) {
            if (b != null) {
                if (System.currentTimeMillis() - f <= 180000L) {
                    return new Location(b);
                }
            }
        }
        return null;
    }
    public void a(Location externalLocation) {
        if(externalLocation != null) {
            this.h = externalLocation;
        }
    }

    public Location b() {
        return h;
    }
    private void e() {
        try {
            a_2 callback = this.g;
            if (callback != null) {
                callback.a();
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t, "%s", new Object[]{"[cl]"});
        }
    }

    @SuppressLint("MissingPermission")
    public Location c() {
        return b(p.b("003Add+iPeg"));
    }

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
    public interface a_2 {
        void a();
    }
}
