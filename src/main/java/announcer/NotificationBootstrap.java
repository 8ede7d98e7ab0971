package announcer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Foreground service of the SMS / WhatsApp message speaker. For now only the members its callers
 * use: the running-service check and start/stop from the SMS announcer screen, the notification
 * listener that creates it, and IntentTitleRunnable, which hands it a title and message to show.
 */
public final class NotificationBootstrap extends Service {
    static final String CHANNEL_ID = "message_announcer";
    static final int NOTIFICATION_ID = 7;

    public String title;
    public String message;

    public NotificationBootstrap() {
    }

    public NotificationBootstrap(Context context) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification(this, title, message != null ? message : "");
        return START_STICKY;
    }

    /**
     * Shows the service's ongoing notification with the given title and text.
     */
    public static void showNotification(NotificationBootstrap service, String title, String text) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Message announcer", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        Notification notification = builder.setSmallIcon(android.R.drawable.ic_lock_silent_mode_off)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Receives a title and message for the notification; the update runs as an IntentTitleRunnable.
     */
    public static final class TitleReceiver extends BroadcastReceiver {
        public final NotificationBootstrap outer;

        public TitleReceiver(NotificationBootstrap outer) {
            this.outer = outer;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            new IntentTitleRunnable(this, intent).run();
        }
    }
}
