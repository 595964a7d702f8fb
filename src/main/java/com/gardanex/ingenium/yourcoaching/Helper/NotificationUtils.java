package com.gardanex.ingenium.yourcoaching.Helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.gardanex.ingenium.yourcoaching.R;

/** Local notifications the app posts by itself (not pushed): the reminder of an unfinished admission form. */
public class NotificationUtils {

    private static final int PENDING_FORM_NOTIFICATION_ID = 555;

    /** Reminds the user of the form they left unfinished; the pending intent (to NotificationBroadcastReceiver)
     *  schedules the next reminder when this one is tapped or dismissed. */
    public static void showLocalNotification(Context context, PendingIntent pendingIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(Constant.NOTIFICATION_CHANNEL_ID, context.getString(R.string.pending_form_channel), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constant.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                .setContentTitle(context.getString(R.string.pending_form_title))
                .setContentText(context.getString(R.string.pending_form_text))
                .setContentIntent(pendingIntent)
                .setDeleteIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(PENDING_FORM_NOTIFICATION_ID, builder.build());
    }
}
