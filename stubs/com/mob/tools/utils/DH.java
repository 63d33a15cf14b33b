package com.mob.tools.utils;

import com.mob.MobSDK;

/**
 * Small replacement for MobSDK's device helper: the permission check and system services of the app context.
 */
public class DH {

    public static class SyncMtd {

        public static boolean checkPermission(String permission) {
            return com.mob.tools.a.c.a(MobSDK.getContext()).h(permission);
        }

        public static Object getSystemServiceSafe(String name) {
            return MobSDK.getContext().getSystemService(name);
        }
    }
}
