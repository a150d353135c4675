/*
 * Posts a high-importance notification that opens the given intent when tapped. On Android 8+ the
 * channel is created on every call. Because the request code 0 and notification id 1 are fixed,
 * each call replaces the previous notification.
 */
package app.recovery;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import best.recover.deleted.messages.R;

public class NotificationHelper {

    public static void showNotification (Context context, String title, String description, Intent notificationIntent){
        int FLAG;
        // FLAG_IMMUTABLE exists from Android 6. FLAG_UPDATE_CURRENT makes the reused request code
        // carry the extras of the newest intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FLAG = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }else{
            FLAG = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, FLAG);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "whatsapp-recover-deleted-messages051");
        NotificationCompat.Builder mBuilder = builder.setSmallIcon(R.drawable.ic_recover_deleted_messages_logo)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setColor(context.getResources().getColor(R.color.actionMode))
                .setSound(RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(intent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the notification channel
            CharSequence name = context.getResources().getString(R.string.app_name);
            // The channel id matches the one given to the builder, which is what ties the
            // notification to this channel.
            NotificationChannel mChannel = new NotificationChannel("whatsapp-recover-deleted-messages051", name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        notificationManager.notify(1, mBuilder.build());
    }
}
