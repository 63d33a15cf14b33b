package com.mob.tools.utils;

import android.content.pm.PackageManager;
import android.os.Process;

import com.mob.MobSDK;

/**
 * Small replacement for MobSDK's device helper: the permission check and system services of the app context.
 */
public class DH {

    public static class SyncMtd {

        public static boolean checkPermission(String permission) {
            return MobSDK.getContext().checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        }

        public static Object getSystemServiceSafe(String name) {
            return MobSDK.getContext().getSystemService(name);
        }
    }
}
