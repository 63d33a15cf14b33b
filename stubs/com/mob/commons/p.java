package com.mob.commons;

/**
 * Plain stand-in for MobSDK's string decoder: it hands its argument back undecoded.
 */
public class p {

    public static String b(String encoded) {
        return encoded;
    }
}
