/*
 * Robolectric tests of UpdateUtils: its version comparison, then the update dialog's download from
 * a local JDK HttpServer. startServer gives each test a fresh server on a free loopback port, and
 * stopServer shuts it down afterwards. The outcome of a click appears only after the click
 * returns, so waitFor idles the main Looper until a condition holds.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newerVersionNeedsUpdateSameOlderOrMalformedDoesNot() {
        // These expectations hold for an installed version from 1.2.79 up to but not including
        // 1.2.80. A two-part string or a non-numeric part gives no update.
        assertTrue(UpdateUtils.isNeedUpdate(app, "1.2.80"));
        assertFalse(UpdateUtils.isNeedUpdate(app, "1.2.79"));
        assertFalse(UpdateUtils.isNeedUpdate(app, "1.1.99"));
        assertFalse(UpdateUtils.isNeedUpdate(app, "1.2"));
        assertFalse(UpdateUtils.isNeedUpdate(app, "1.x.80"));
    }

    private static final byte[] APK = new byte[25000];
    private HttpServer server;

    /** Serves the APK with its length, chunked (no length), missing (404) and cut off after 100 bytes. */
    @Before
    public void startServer() throws Exception {
        // A nonzero first and last byte make any copy that is shifted, cut short or padded fail
        // the byte comparison with APK.
        APK[0] = 'P';
        APK[24999] = 'K';
        // Port 0 lets the system pick a free port and backlog 0 takes the default, so tests never
        // clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> serve(exchange, 200, APK.length, APK));
        // A length of 0 makes the JDK server send the body chunked, with no Content-Length.
        server.createContext("/chunked.apk", exchange -> serve(exchange, 200, 0, APK));
        server.createContext("/missing.apk", exchange -> serve(exchange, 404, 9, "Not found".getBytes()));
        // Declares 25000 bytes but writes only 100 before closing, so the client gets a shorter
        // body than promised.
        server.createContext("/cut.apk", exchange -> serve(exchange, 200, APK.length, new byte[100]));
        server.start();
    }

    private static void serve(HttpExchange exchange, int status, long length, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static Dialog clickUpdate(Activity activity, String url) {
        new UpdateUtils(activity, url, "Faster tables", "1.2.80").showUpdateDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V1.2.80 is ready !", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Faster tables", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        dialog.findViewById(R.id.tv_update).performClick();
        return dialog;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for at most 10 seconds and returns silently on timeout, leaving the
        // caller's assertions to report the failure.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void updateClickDownloadsApkAndStartsInstall() throws Exception {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        for (String path : List.of("/app.apk", "/chunked.apk")) {
            Dialog dialog = clickUpdate(activity, url(path));
            Intent[] install = new Intent[1];
            // The one-element array lets the lambda keep the intent it took, because a lambda
            // cannot assign a local variable.
            waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);

            assertNotNull(path, install[0]);
            // Only a known length lets progress reach 100%; the chunked download should leave the
            // text empty.
            assertEquals(path.equals("/app.apk") ? "100%" : "",
                    ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
            assertFalse(dialog.isShowing());
            // The APK is offered through a FileProvider content URI with the package-archive type,
            // not as a file path.
            assertTrue(install[0].getDataString().startsWith("content://com.alnevik.ECasino.fileprovider/"));
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            File dir = activity.getExternalFilesDir("apk");
            assertArrayEquals(APK, Files.readAllBytes(new File(dir, "1.2.80.apk").toPath()));

            // Deleting empties the apk directory, so the second pass starts without the first
            // file.
            UpdateUtils.deleteApk(activity);
            assertEquals(0, dir.listFiles().length);
        }
    }

    @Test
    public void failedDownloadGivesTheUpdateButtonBack() throws Exception {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Binding and then closing a socket gives a port with nothing listening, so the connection
        // is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Three kinds of failure: a refused connection, HTTP 404 and a body cut short.
        for (String url : List.of("http://127.0.0.1:" + closedPort + "/app.apk", url("/missing.apk"), url("/cut.apk"))) {
            Dialog dialog = clickUpdate(activity, url);
            View button = dialog.findViewById(R.id.tv_update);
            waitFor(() -> button.getVisibility() == View.VISIBLE);

            assertEquals(url, View.VISIBLE, button.getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.progress_bar).getVisibility());
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
