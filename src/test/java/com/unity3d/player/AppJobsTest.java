/*
 * Robolectric tests that judge the app's jobs by what reaches Unity. Each message the app sends is
 * read back from ShadowLog under the UnityConnector tag, so a test compares the exact messages in
 * logging order. Activities start from real intents, and the fingerprint sensor is driven through
 * its Robolectric shadow.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.net.Uri;
import android.util.Base64;
import android.view.ViewGroup;

import com.mob.MobSDK;
import com.mob.tools.utils.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** What UnityConnector logged as sent to Unity, in order. */
    private static List<String> sentToUnity() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityConnector")) {
            sent.add(item.msg);
        }
        return sent;
    }

    private UnityPlayerActivity start(Intent intent) {
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void startShowsUnityPlayerAndHandsMobSdkTheAppContext() {
        // The launch intent has no data URI, so the MobLink stub returns without building a scene.
        UnityPlayerActivity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // assertSame proves MobSDK got the application context itself, not the activity.
        assertSame(app, MobSDK.getContext());
    }

    @Test
    public void linkWithIdSendsReferrerIdToUnityAndLinkWithoutIdSendsNone() {
        // This link has a query, so a scene is built, yet with no id parameter nothing should be
        // sent.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("ecasino://open/invite?from=share")));
        assertEquals(List.of(), sentToUnity());

        start(new Intent(Intent.ACTION_VIEW, Uri.parse("ecasino://open/invite?id=42")));
        assertTrue(sentToUnity().contains("setReferrerId: 42"));
    }

    @Test
    public void captureImageCbSendsPngAsBase64() {
        UnityConnector.captureImageCb(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        String sent = sentToUnity().get(0);
        assertTrue(sent.startsWith("captureImageCb: "));
        // The sent text is the prefix followed by Base64. Every PNG file starts with byte 0x89 and
        // the ASCII letters PNG, so these four bytes show the payload is PNG data.
        byte[] png = Base64.decode(sent.substring("captureImageCb: ".length()), Base64.DEFAULT);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    private ShadowFingerprintManager fingerprintSensor() {
        // The shadow reports a sensor and one enrolled fingerprint before startIdentify is called.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    @Test
    public void recognisedFingerSendsSuccess() {
        ShadowFingerprintManager sensor = fingerprintSensor();
        new FingerPrintVerifyUtil().startIdentify(app);
        sensor.authenticationSucceeds();

        assertEquals(List.of("fingerPrintVerifyCb: Success"), sentToUnity());
    }

    @Test
    public void wrongFingersSendNotMatchThenFailedAtTheFifth() {
        ShadowFingerprintManager sensor = fingerprintSensor();
        new FingerPrintVerifyUtil().startIdentify(app);
        // Five failed reads should give NotMatch four times and Failed on the fifth.
        for (int i = 0; i < 5; i++) {
            sensor.authenticationFails();
        }

        String notMatch = "fingerPrintVerifyCb: NotMatch";
        assertEquals(List.of(notMatch, notMatch, notMatch, notMatch, "fingerPrintVerifyCb: Failed"), sentToUnity());
    }

    @Test
    public void outsideFixIsKeptAndHiddenProvidersFindNone() {
        // Starting the activity runs MobSDK.init, so the MobSDK stub holds the application context
        // for this test.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Location fix = new Location("gps");
        c.a().a(fix);

        assertSame(fix, c.a().b());
        assertNull(c.a().a(app, 1, 1, true));
        assertNull(c.a().c());
        assertFalse(c.a().a("gps"));
    }
}
