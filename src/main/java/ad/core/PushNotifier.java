/*
 * Posts one notification per call with the given icons, text, tap intent and alert choices. From
 * Android O on, it first makes sure a channel exists for the chosen vibrate and sound pair.
 */
package ad.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Posts the push notification of an offer.
 */
public class PushNotifier {
    private static final String CHANNEL_ID = "kg_push";
    private final Context context;

    public PushNotifier(Context context) {
        this.context = context;
    }

    public void show(PendingIntent intent, int smallIcon, Bitmap largeIcon, String ticker, String title, String text,
                     boolean vibrate, boolean sound, boolean ongoing) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel keeps its first alerts, so each vibrate/sound setting has its own.
            String channelId = CHANNEL_ID + (vibrate ? "_v" : "") + (sound ? "_s" : "");
            NotificationChannel channel = new NotificationChannel(channelId, "Offers", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(vibrate);
            if (!sound) {
                // A channel without this call plays the default sound, so silence has to be set
                // explicitly.
                channel.setSound(null, null);
            }
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        // Before Android O the alerts come from these defaults instead of a channel. Vibrate
        // without sound gives DEFAULT_VIBRATE alone.
        int defaults = (vibrate ? Notification.DEFAULT_VIBRATE : 0) | (sound ? Notification.DEFAULT_SOUND : 0);
        builder.setSmallIcon(smallIcon).setLargeIcon(largeIcon).setTicker(ticker).setContentTitle(title)
                .setContentText(text).setContentIntent(intent).setAutoCancel(!ongoing).setOngoing(ongoing)
                .setDefaults(defaults);
        // The current time gives each call a new id, so a new notification sits beside earlier
        // ones instead of replacing them. The cast keeps the low 32 bits.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
