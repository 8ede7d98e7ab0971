package announcer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.speech.tts.TextToSpeech;

import androidx.core.content.ContextCompat;

/**
 * The battery announcer switched from the home screen ("isBatteryAnnounce"). While enabled, one
 * process-wide receiver follows ACTION_BATTERY_CHANGED and speaks once when charging reaches 100 %
 * ("batteryFullSpeak") and once when the level falls to 15 % or below ("batteryLowSpeak"); both
 * keys are read from "CallNameAnnouncer" at each change.
 */
public final class BatteryAnnouncerController {
    static final int LOW_LEVEL = 15;
    private static BroadcastReceiver activeReceiver;
    private static TextToSpeech tts;

    private final Context context;

    public BatteryAnnouncerController(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setEnabled(boolean enabled) {
        synchronized (BatteryAnnouncerController.class) {
            if (enabled && activeReceiver == null) {
                activeReceiver = new BatteryReceiver();
                ContextCompat.registerReceiver(context, activeReceiver,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
            } else if (!enabled && activeReceiver != null) {
                context.unregisterReceiver(activeReceiver);
                activeReceiver = null;
            }
        }
    }

    static final class BatteryReceiver extends BroadcastReceiver {
        private boolean fullSpoken;
        private boolean lowSpoken;

        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level < 0 || scale <= 0) {
                return;
            }
            int percent = level * 100 / scale;
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            SharedPreferences prefs = context.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
            if (percent >= 100 && charging) {
                if (!fullSpoken && prefs.getBoolean("batteryFullSpeak", false)) {
                    speak(context, "Battery is fully charged");
                }
                fullSpoken = true;
            } else if (percent < 100) {
                fullSpoken = false;
            }
            if (percent <= LOW_LEVEL && !charging) {
                if (!lowSpoken && prefs.getBoolean("batteryLowSpeak", false)) {
                    speak(context, "Battery is low, " + percent + " percent remaining");
                }
                lowSpoken = true;
            } else if (percent > LOW_LEVEL || charging) {
                lowSpoken = false;
            }
        }
    }

    static void speak(Context context, final String text) {
        if (tts != null) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, "battery");
            return;
        }
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS && tts != null) {
                    tts.speak(text, TextToSpeech.QUEUE_ADD, null, "battery");
                }
            }
        });
    }
}
