package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newerVersionNeedsUpdateSameOlderOrMalformedDoesNot() {
        assertTrue(UpdateUtils.isNeedUpdate(app, "1.2.80"));
        assertFalse(UpdateUtils.isNeedUpdate(app, "1.2.79"));
        assertFalse(UpdateUtils.isNeedUpdate(app, "1.1.99"));
        assertFalse(UpdateUtils.isNeedUpdate(app, "1.2"));
        assertFalse(UpdateUtils.isNeedUpdate(app, "1.x.80"));
    }

    @Test
    public void updateClickDownloadsApkAndStartsInstall() throws Exception {
        byte[] apk = new byte[25000];
        apk[0] = 'P';
        apk[24999] = 'K';
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            new UpdateUtils(activity, url, "Faster tables", "1.2.80").showUpdateDialog();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("V1.2.80 is ready !", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
            assertEquals("Faster tables", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
            dialog.findViewById(R.id.tv_update).performClick();

            Intent install = null;
            for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
            assertFalse(dialog.isShowing());
            assertTrue(install.getDataString().startsWith("content://com.alnevik.ECasino.fileprovider/"));
            assertEquals("application/vnd.android.package-archive", install.getType());
            File dir = activity.getExternalFilesDir("apk");
            assertArrayEquals(apk, Files.readAllBytes(new File(dir, "1.2.80.apk").toPath()));

            UpdateUtils.deleteApk(activity);
            assertEquals(0, dir.listFiles().length);
        } finally {
            server.stop(0);
        }
    }
}
