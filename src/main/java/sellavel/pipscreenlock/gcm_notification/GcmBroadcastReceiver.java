package sellavel.pipscreenlock.gcm_notification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives a push message and hands it, under a wake lock, to GCMNotificationIntentService, which
 * releases the lock when done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An explicit component sends the message to this package's own service.
        ComponentName service = new ComponentName(context.getPackageName(), GCMNotificationIntentService.class.getName());
        startWakefulService(context, intent.setComponent(service));
        // Marks the broadcast handled when it is delivered in order.
        setResultCode(Activity.RESULT_OK);
    }
}
