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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.HuaweiAnnounceServiceDortavo;

import app.di.PermissionUtils;
import notice.NoticeText;

/**
 * The message speaker from API 26: a foreground service, started by the SMS switch or by the
 * notification listener, whose TitleReceiver takes the listener's "messagesEvents" broadcasts.
 * An SMS is spoken by a HuaweiAnnounceServiceDortavo built with new, as the listener does below
 * API 26, so both read the same keys ("sms", "prefixTextSms", "smscontent", "AnnounceRepeatSms",
 * "SmsRepeatTimes", "AnnounceDelaySms", "mediaVolume", "flashAlertSMS", voice settings). A
 * WhatsApp message speaks the sender that the listener took from the ticker, and a WhatsApp call
 * goes to the call announcer, which follows the call announcer's keys.
 */
public final class NotificationBootstrap extends Service implements TextToSpeech.OnInitListener {
    static final String CHANNEL_ID = "message_announcer";
    static final int NOTIFICATION_ID = 7;

    public String title;
    public String message;
    public SharedPreferences prefs;
    public TitleReceiver titleReceiver;
    /** Speaks SMS, one per service so that its repeats and its engine stay with it. */
    public final HuaweiAnnounceServiceDortavo smsSpeaker = new HuaweiAnnounceServiceDortavo();
    /** Speaks the WhatsApp sender; whatsAppText waits here until the engine is ready. */
    public TextToSpeech whatsAppTts;
    public String whatsAppText;

    public NotificationBootstrap() {
    }

    /**
     * Called by the notification listener when it starts: from API 26 it starts the speaking
     * service when it is not running and an SMS or WhatsApp announcement is switched on.
     */
    public NotificationBootstrap(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
        boolean wanted = preferences.getBoolean("sms", false) || preferences.getBoolean("whatsAppSenderName", false)
                || preferences.getBoolean("whatsAppMessageContent", false);
        if (wanted && Build.VERSION.SDK_INT >= 26 && !PermissionUtils.isServiceRunning(context, NotificationBootstrap.class)) {
            context.startForegroundService(new Intent(context, NotificationBootstrap.class));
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
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(titleReceiver);
        if (whatsAppTts != null) {
            whatsAppTts.shutdown();
        }
        if (smsSpeaker.tts != null) {
            smsSpeaker.tts.shutdown();
        }
        super.onDestroy();
    }

    static Notification buildNotification(NotificationBootstrap service, String title, String text) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Message announcer", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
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
            speaker.maxVolume = speaker.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 1;
        }
        if (speaker.tts != null) {
            speaker.tts.shutdown();
        }
        speaker.tts = new TextToSpeech(service, speaker);
        if (service.prefs.getBoolean("flashAlertSMS", false)) {
            speaker.new FlashBlinkThread().start();
        }
    }

    /** Speaks a WhatsApp sender with the voice settings and the "mediaVolume" level. */
    public void speakWhatsApp(String text) {
        whatsAppText = text;
        if (whatsAppTts != null) {
            whatsAppTts.shutdown();
        }
        whatsAppTts = new TextToSpeech(this, this);
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS || whatsAppTts == null || whatsAppText == null) {
            return;
        }
        BatteryAnnouncerController.speak(whatsAppTts, prefs, whatsAppText, TextToSpeech.QUEUE_FLUSH, "whatsAppId");
        whatsAppText = null;
    }

    /**
     * Takes the listener's "messagesEvents": "SMSAnnouncer" (title, message) runs as an
     * IntentTitleRunnable, "WhatsAppAnnouncer" speaks "WhatsAppName", and "WhatsAppCall" starts
     * or stops announcing the caller in "number".
     */
    public static final class TitleReceiver extends BroadcastReceiver {
        public final NotificationBootstrap outer;

        public TitleReceiver(NotificationBootstrap outer) {
            this.outer = outer;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String event = intent.getStringExtra("events");
            if ("SMSAnnouncer".equals(event)) {
                new IntentTitleRunnable(this, intent).run();
            } else if ("WhatsAppAnnouncer".equals(event)) {
                String sender = intent.getStringExtra("WhatsAppName");
                if (sender != null && sender.length() > 0) {
                    outer.speakWhatsApp(sender);
                }
            } else if ("WhatsAppCall".equals(event)) {
                CallAnnouncer announcer = org.koin.java.KoinJavaComponent.get(CallAnnouncer.class);
                announcer.announce(intent.getStringExtra("number"), intent.getBooleanExtra("start", false));
            }
        }
    }
}
