/*
 * Tests the push message path. A broadcast shaped like a received message must start
 * GCMNotificationIntentService with its extras. Running that service must post one notification
 * whose tap opens the store link. message builds the broadcast and postedAfter runs the service
 * and collects what was posted. Two tests serve a small PNG as the icon from a local server, one
 * of them over a raw socket so it can count how many connections the fetch closes.
 */
package sellavel.pipscreenlock.gcm_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GcmTest {

    private static final String PKG = "sellavel.pipscreenlock";
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.example";

    private static Intent message(String icon, String appName) {
        // The action, package and category make the intent match the app's receiver; the extras
        // are what the tests later look for.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(PKG).addCategory(PKG)
                .putExtra("play_link", PLAY).putExtra("icon", icon).putExtra("message", "Try it");
        // A null appName leaves the app_name extra out rather than setting it to null.
        return appName == null ? intent : intent.putExtra("app_name", appName);
    }

    private static List<Notification> postedAfter(Intent intent) {
        // handleIntent runs the service's work on the test thread, so any notification is posted
        // before this returns.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, intent).create().handleIntent();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void receiveBroadcastStartsServiceWithExtras() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(message("http://x/icon.png", "Cool App"));
        // Broadcasts are delivered on the main looper, so it must be idled before the receiver has
        // started the service.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals(PKG, started.getComponent().getPackageName());
        assertEquals(PLAY, started.getStringExtra("play_link"));
        assertEquals("http://x/icon.png", started.getStringExtra("icon"));
        assertEquals("Cool App", started.getStringExtra("app_name"));
        assertEquals("Try it", started.getStringExtra("message"));
    }

    private static ByteArrayOutputStream iconPng() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00FF00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png;
    }

    @Test
    public void messagePostsNotificationOpeningPlayLink() throws Exception {
        ByteArrayOutputStream png = iconPng();
        // Port 0 lets the system pick a free port, which is read back when the icon address is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        try {
            String icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            List<Notification> posted = postedAfter(message(icon, "Cool App"));

            assertEquals(1, posted.size());
            assertEquals("Cool App", String.valueOf(posted.get(0).tickerText));
            Intent view = shadowOf(posted.get(0).contentIntent).getSavedIntent();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(PLAY), view.getData());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void iconFetchClosesBothConnections() throws Exception {
        ByteArrayOutputStream png = iconPng();
        // The server socket has a backlog of two and listens on loopback; accept gives up after
        // five seconds, which ends the serving thread through the catch.
        ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        AtomicInteger closed = new AtomicInteger();
        Thread serving = new Thread(() -> {
            try {
                // Counting stops at two, so the assertion below passes only if two connections
                // were each read to their end.
                while (closed.get() < 2) {
                    try (Socket socket = server.accept()) {
                        socket.setSoTimeout(3000);
                        InputStream in = socket.getInputStream();
                        OutputStream out = socket.getOutputStream();
                        int window = 0, c;
                        // Reads until the client closes its side; a read idle for three seconds
                        // throws instead, and that connection is never counted.
                        while ((c = in.read()) != -1) {
                            // The int keeps only the last four bytes. After CR LF CR LF, which
                            // ends the request headers, it equals 0x0D0A0D0A, so one response is
                            // sent per request.
                            window = window << 8 | c;
                            if (window == 0x0D0A0D0A) {
                                out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: "
                                        + png.size() + "\r\n\r\n").getBytes("US-ASCII"));
                                png.writeTo(out);
                                out.flush();
                            }
                        }
                        closed.incrementAndGet();
                    }
                }
            } catch (IOException leftOpen) {
                // the client kept a connection open until the read timed out
            }
        });
        serving.start();
        try {
            String icon = "http://127.0.0.1:" + server.getLocalPort() + "/icon.png";
            assertEquals(1, postedAfter(message(icon, "Cool App")).size());
            // This wait outlasts both the read and accept timeouts, so the thread has ended before
            // the count is checked.
            serving.join(10000);
            assertEquals("connections closed by the icon fetch", 2, closed.get());
        } finally {
            // Closing the socket also stops an accept still waiting in the serving thread.
            server.close();
        }
    }

    @Test
    public void messageWithoutAppNamePostsNothing() {
        // The icon address names port 1, where no test server listens, so this test needs no
        // server.
        assertTrue(postedAfter(message("http://127.0.0.1:1/icon.png", null)).isEmpty());
    }
}
