package com.wei.android.lib.fingerprintidentify.base;

/**
 * Small replacement for the fingerprint library's base class: the listener that hears how a check ends.
 */
public class BaseFingerprint {

    public interface IdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }
}
