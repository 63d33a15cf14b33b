package com.mob.tools.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Small replacement for MobSDK's app helper: whether the app holds a permission.
 */
public class c {
    private final Context context;

    private c(Context context) {
        this.context = context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    public c b() {
        return this;
    }

    public boolean h(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
