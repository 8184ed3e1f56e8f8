/*
 * Turns incoming push messages that describe an app into a custom notification. onHandleIntent
 * passes non-empty extras to handleMessage and then releases the wake lock held by
 * GcmBroadcastReceiver. handleMessage needs play_link, icon and app_name. It downloads the icon
 * with getBitmapFromURL, fills a RemoteViews layout with image, title and message text, and posts
 * a notification whose tap opens play_link.
 */
package sellavel.pipscreenlock.gcm_notification;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import sellavel.pipscreenlock.R;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GCMNotificationIntentService extends IntentService {

    public static final String TAG = "GCMIntentService";
    public static int NOTIFICATION_ID = 1;

    public static int REQUESTCODE = 111222;


    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;
    private NotificationManager notificationManager;

    public GCMNotificationIntentService() {
        // The name passed to super names the IntentService worker thread.
        super("GcmIntentService");
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        gcm.getMessageType(intent);
        if (!extras.isEmpty()) {
            handleMessage(getApplicationContext(), extras);
            Log.i(TAG, "Received: " + extras.toString());
        }
        // This runs for empty messages too, so the wake lock taken when the receiver started this
        // service is always released.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     */
    private void handleMessage(Context mContext, Bundle data) {
        Log.i("vv", "handleMessage:  DEVICE_ID" + data);

        // A message missing any of these three keys is ignored and shows no notification. The
        // message text is not part of this check.
        if (data.getString("play_link")!=null && data.getString("icon") != null && data.getString("app_name") != null){

            RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_layout);

            try {

                Log.v("TAG_IMAGE", data.getString("message") + "");
                Log.v("TAG_IMAGE", data.getString("icon") + "");
                Log.v("TAG_IMAGE", data.getString("play_link") + "");
                Log.v("TAG_IMAGE", data.getString("app_name") + "");

                String image_icon = data.getString("icon");
                String app_name = data.getString("app_name");
                String msg = data.getString("message");

                // A blocking network call is allowed here because onHandleIntent runs on the
                // IntentService worker thread. A null result from a failed download is passed on
                // to the left image.
                Bitmap bitmap = getBitmapFromURL(image_icon);

                remoteViews.setImageViewBitmap(R.id.imagenotileft, bitmap);
                remoteViews.setImageViewResource(R.id.imagenotiright, R.drawable.download);
                remoteViews.setTextViewText(R.id.title, app_name);
                remoteViews.setTextViewText(R.id.text, msg);

                String url = data.getString("play_link");

                Intent gotoIntent = new Intent(android.content.Intent.ACTION_VIEW);
                gotoIntent.setData(Uri.parse(url));
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, gotoIntent,PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setTicker(app_name)
                        .setAutoCancel(true)
                        .setContentIntent(pIntent)
                        .setContent(remoteViews);

                NotificationManager notificationmanager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                // Each notification is posted with id 0 and no tag, so a newer message replaces
                // the one already shown instead of adding another.
                notificationmanager.notify(0, builder.build());
            }
            catch (Throwable e) {
                e.printStackTrace();
            }



        }
    }


    /**
     * Opens an HTTP connection to strURL and decodes the response body into a Bitmap. A malformed
     * URL throws MalformedURLException, which is an IOException, so it returns null like a failed
     * connection. BitmapFactory also returns null for data it cannot decode.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        Bitmap bitmap = null;
        try {

            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            BitmapFactory.decodeStream(input);
            connection.disconnect();

            connection = (HttpURLConnection) url.openConnection();
            InputStream is = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            connection.disconnect();


        } catch (IOException e) {

            Log.i("vv", "getBitmapFromURL: "+e);

            e.printStackTrace();
            return null;
        }
        return bitmap;
    }







}
