/*
 * Each static method logs a result, then forwards it to Unity with UnitySendMessage, addressed to
 * the object named by androidConnector and to a method whose name matches the callback.
 */
package com.unity3d.player;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class UnityConnector {
    /**
     * Name of the Unity object that receives every message.
     */
    static String androidConnector = "AndroidConnector";
    static String TAG = "UnityConnector";

    public static void scanAffiliateCodeCb(String scanResult) {
        Log.d(TAG, "scanAffiliateCodeCb: " + scanResult);
        UnityPlayer.UnitySendMessage(androidConnector, "ScanAffiliateCodeCb", scanResult);
    }

    public static void setReferrerId(String referrerId) {
        Log.d(TAG, "setReferrerId: " + referrerId);
        UnityPlayer.UnitySendMessage(androidConnector, "SetReferrerId", referrerId);
    }

    public static void captureImageCb(Bitmap bitmap) {
        // Android ignores the quality value of 100 for lossless PNG. Base64.DEFAULT inserts line
        // breaks, so the Unity side receives a multi-line string.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        String imageDataStr = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
        Log.d(TAG, "captureImageCb: " + imageDataStr);
        UnityPlayer.UnitySendMessage(androidConnector, "CaptureImageCb", imageDataStr);
    }

    public static void callAcePayCb(String result) {
        Log.d(TAG, "CallAcePayCb: " + result);
        UnityPlayer.UnitySendMessage(androidConnector, "CallAcePayCb", result);
    }

    public static void fingerPrintVerifyCb(String msg) {
        Log.d(TAG, "fingerPrintVerifyCb: " + msg);
        UnityPlayer.UnitySendMessage(androidConnector, "FingerPrintVerifyCb", msg);
    }
}
