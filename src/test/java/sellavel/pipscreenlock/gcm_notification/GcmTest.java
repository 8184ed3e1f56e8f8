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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GcmTest {

    private static final String PKG = "sellavel.pipscreenlock";
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.example";

    private static Intent message(String icon, String appName) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(PKG).addCategory(PKG)
                .putExtra("play_link", PLAY).putExtra("icon", icon).putExtra("message", "Try it");
        return appName == null ? intent : intent.putExtra("app_name", appName);
    }

    private static List<Notification> postedAfter(Intent intent) {
        Robolectric.buildIntentService(GCMNotificationIntentService.class, intent).create().handleIntent();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void receiveBroadcastStartsServiceWithExtras() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(message("http://x/icon.png", "Cool App"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals(PKG, started.getComponent().getPackageName());
        assertEquals(PLAY, started.getStringExtra("play_link"));
        assertEquals("http://x/icon.png", started.getStringExtra("icon"));
        assertEquals("Cool App", started.getStringExtra("app_name"));
        assertEquals("Try it", started.getStringExtra("message"));
    }

    @Test
    public void messagePostsNotificationOpeningPlayLink() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00FF00);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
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
    public void messageWithoutAppNamePostsNothing() {
        assertTrue(postedAfter(message("http://127.0.0.1:1/icon.png", null)).isEmpty());
    }
}
