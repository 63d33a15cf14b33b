/*
 * Runs a fingerprint check and reports the outcome to Unity. startIdentify creates and initialises
 * a FingerprintIdentify, starts identification with a count of 5, and maps each listener outcome
 * to a fixed status string sent through UnityConnector.fingerPrintVerifyCb.
 */
package com.unity3d.player;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerPrintVerifyUtil {
    final String TAG = "FingerPrintVerifyUtl";
    private FingerprintIdentify fingerprintIdentify;

    public void startIdentify(Context context) {
        fingerprintIdentify = new FingerprintIdentify(context);
        fingerprintIdentify.init();
        // Unity receives only the fixed strings; the availableTimes and isDeviceLocked arguments
        // are dropped.
        fingerprintIdentify.startIdentify(5, new BaseFingerprint.IdentifyListener() {

            @Override
            public void onSucceed() {
                UnityConnector.fingerPrintVerifyCb("Success");
            }

            @Override
            public void onNotMatch(int availableTimes) {
                UnityConnector.fingerPrintVerifyCb("NotMatch");
            }

            @Override
            public void onFailed(boolean isDeviceLocked) {
                UnityConnector.fingerPrintVerifyCb("Failed");
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                UnityConnector.fingerPrintVerifyCb("Locked");
            }
        });
    }

    /**
     * Must follow startIdentify, because the field stays null until then.
     */
    public void cancelIdentify() {
        fingerprintIdentify.cancelIdentify();
    }
}
