/*
 * Keeps a foreground service running while any message announcement is on, and routes the
 * notification listener's local broadcasts to the speakers. sync compares the SMS and WhatsApp
 * switches with whether the service is running, then starts or stops it. onCreate registers
 * TitleReceiver, and onDestroy unregisters it and releases both speakers. The static listener, set
 * by the Context constructor, is what findPosted uses to turn a WhatsApp key back into a
 * notification. showNotification reconfigures the one SMS speaker for each message and gives it a
 * fresh engine.
 */
package announcer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.HuaweiAnnounceServiceDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.WhatsAppAnnounceServiceDortavo;

import app.di.PermissionUtils;
import notice.NoticeText;

/**
 * The message speaker from API 26: a foreground service, started by the SMS switch or by the
 * notification listener, whose TitleReceiver takes the listener's "messagesEvents" broadcasts.
 * An SMS is spoken by a HuaweiAnnounceServiceDortavo built with new, as the listener does below
 * API 26, so both read the same keys ("sms", "prefixTextSms", "smscontent", "AnnounceRepeatSms",
 * "SmsRepeatTimes", "AnnounceDelaySms", "mediaVolume", "flashAlertSMS", voice settings). A
 * WhatsApp message is found through the listener by its key and spoken by a
 * WhatsAppAnnounceServiceDortavo, as below API 26 ("whatsAppSenderName", "whatsAppMessageContent"),
 * and a WhatsApp call goes to the call announcer, which follows the call announcer's keys.
 */
public final class NotificationBootstrap extends Service {
    static final String CHANNEL_ID = "message_announcer";
    /**
     * Both onStartCommand and showNotification use this id, so each SMS replaces the single
     * ongoing notification instead of adding another.
     */
    static final int NOTIFICATION_ID = 7;

    public String title;
    public String message;
    /**
     * Read in onCreate and handed to the SMS speaker for each message.
     */
    public SharedPreferences prefs;
    public TitleReceiver titleReceiver;
    /** Speaks SMS, one per service so that its repeats and its engine stay with it. */
    public final HuaweiAnnounceServiceDortavo smsSpeaker = new HuaweiAnnounceServiceDortavo();
    /** Speaks WhatsApp messages, one per service like smsSpeaker. */
    public final WhatsAppAnnounceServiceDortavo whatsAppSpeaker = new WhatsAppAnnounceServiceDortavo();
    /** The notification listener that created the service; it holds the posted notifications. */
    static NotificationListenerService listener;

    public NotificationBootstrap() {
    }

    /** Called by the notification listener when it starts: it keeps the listener and syncs the service. */
    public NotificationBootstrap(Context context) {
        // Any other context leaves the previous listener in place; sync still runs.
        if (context instanceof NotificationListenerService) {
            listener = (NotificationListenerService) context;
        }
        sync(context);
    }

    /**
     * From API 26 the speaking service runs while an SMS or WhatsApp announcement is switched on:
     * it is started when one is on and it is not running, and stopped when none is on.
     */
    public static void sync(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        // Any one of the three switches makes the service wanted; only all three off lets it stop.
        boolean wanted = preferences.getBoolean("sms", false) || preferences.getBoolean("whatsAppSenderName", false)
                || preferences.getBoolean("whatsAppMessageContent", false);
        boolean running = PermissionUtils.isServiceRunning(context, NotificationBootstrap.class);
        // Below API 26 a wanted service is never started here, while a running one is still
        // stopped once nothing is wanted.
        if (wanted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !running) {
            context.startForegroundService(new Intent(context, NotificationBootstrap.class));
        } else if (!wanted && running) {
            context.stopService(new Intent(context, NotificationBootstrap.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        titleReceiver = new TitleReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(titleReceiver, new IntentFilter("messagesEvents"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService needs startForeground soon after; the notification names the app.
        startForeground(NOTIFICATION_ID, buildNotification(this, getString(R.string.app_name), ""));
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method does not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new broadcasts from reaching speakers that are about to be
        // released.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(titleReceiver);
        whatsAppSpeaker.release();
        if (smsSpeaker.tts != null) {
            smsSpeaker.tts.shutdown();
        }
        super.onDestroy();
    }

    static Notification buildNotification(NotificationBootstrap service, String title, String text) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel id that already exists keeps the user's settings for it, so the
            // low importance applies only on first creation.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Message announcer", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        // setOngoing stops the user from swiping the notification away while the service runs.
        return builder.setSmallIcon(android.R.drawable.ic_lock_silent_mode_off)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .build();
    }

    /**
     * Shows the SMS on the service's notification and speaks it: the sender and text become
     * NoticeText, which the SMS speaker reads once its new engine is ready (like
     * handleNotification below API 26).
     */
    public static void showNotification(NotificationBootstrap service, String title, String text) {
        // Calling startForeground again with the same id updates the visible notification to this
        // sender and text.
        service.startForeground(NOTIFICATION_ID, buildNotification(service, title, text));
        NoticeText.sender = title;
        NoticeText.message = text;
        HuaweiAnnounceServiceDortavo speaker = service.smsSpeaker;
        // Its repeats speak these fields.
        speaker.sender = title;
        speaker.message = text;
        speaker.prefs = service.prefs;
        speaker.context = service;
        speaker.audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        if (speaker.audioManager != null) {
            speaker.ringerMode = speaker.audioManager.getRingerMode();
            // One below the music stream maximum: with a maximum of 15 this holds 14.
            speaker.maxVolume = speaker.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 1;
        }
        // Shutting down the old engine stops whatever it was still saying, so a new SMS cuts off
        // the previous one.
        if (speaker.tts != null) {
            speaker.tts.shutdown();
        }
        // The speaker is the engine's init listener, so speech starts in its callback once this
        // new engine is ready.
        speaker.tts = new TextToSpeech(service, speaker);
        if (service.prefs.getBoolean("flashAlertSMS", false)) {
            // The flash thread starts at once, without waiting for speech to begin.
            speaker.new FlashBlinkThread().start();
        }
    }

    /** The posted notification with this key, or null when the listener no longer holds it. */
    static StatusBarNotification findPosted(String key) {
        if (listener == null || key == null) {
            return null;
        }
        try {
            // Asks only for notifications still posted under this key.
            StatusBarNotification[] found = listener.getActiveNotifications(new String[]{key});
            // An empty result means the notification was removed before the broadcast arrived, so
            // nothing is spoken.
            return found != null && found.length > 0 ? found[0] : null;
        } catch (RuntimeException e) {
            // A listener that is not connected any more.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes the listener's "messagesEvents": "SMSAnnouncer" (title, message) runs as an
     * IntentTitleRunnable, "WhatsAppAnnouncer" speaks the notification that "notificationKey" names,
     * and "WhatsAppCall" starts or stops announcing the caller in "number".
     */
    public static final class TitleReceiver extends BroadcastReceiver {
        public final NotificationBootstrap outer;

        public TitleReceiver(NotificationBootstrap outer) {
            this.outer = outer;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or unknown event matches no branch and is ignored.
            String event = intent.getStringExtra("events");
            if ("SMSAnnouncer".equals(event)) {
                new IntentTitleRunnable(this, intent).run();
            } else if ("WhatsAppAnnouncer".equals(event)) {
                StatusBarNotification posted = findPosted(intent.getStringExtra("notificationKey"));
                if (posted != null) {
                    outer.whatsAppSpeaker.announce(outer, posted);
                }
            } else if ("WhatsAppCall".equals(event)) {
                // Resolved from Koin on every call event rather than held by the service.
                CallAnnouncer announcer = org.koin.java.KoinJavaComponent.get(CallAnnouncer.class);
                // A missing start extra reads as false, which stops the announcement.
                announcer.announce(intent.getStringExtra("number"), intent.getBooleanExtra("start", false));
            }
        }
    }
}
