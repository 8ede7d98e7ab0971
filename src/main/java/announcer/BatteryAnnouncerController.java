/*
 * Registers or removes one static battery receiver and turns battery state changes into speech.
 * BatteryReceiver keeps the previous full and low state, so it speaks only when a state is
 * entered. speak creates a single shared TextToSpeech on first use and holds the latest text until
 * the engine's init reports success. After that, say applies the voice settings and queues the
 * text. Repeating the same setEnabled call does nothing.
 */
package announcer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import androidx.core.content.ContextCompat;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.HuaweiAnnounceServiceDortavo;

/**
 * The battery announcer ("isBatteryAnnounce", switched on home and on the battery announcer
 * screen). While enabled, one process-wide receiver follows ACTION_BATTERY_CHANGED and speaks once
 * each time the battery becomes full ("batteryFullSpeak") and once each time it becomes low, 15 %
 * or less while not charging ("batteryLowSpeak"). The state the battery is in when the receiver is
 * registered (the sticky broadcast) is only noted, so opening the app does not repeat an
 * announcement. Keys and voice (language, pitch, speed, volume) are read from "CallNameAnnouncer"
 * at each announcement.
 */
public final class BatteryAnnouncerController {
    public static final int LOW_LEVEL = 15;
    /** The registered receiver while enabled, else null. */
    public static BroadcastReceiver activeReceiver;
    /** The voice, made at the first announcement; ready once its engine has answered. */
    public static TextToSpeech tts;
    public static boolean ttsReady;
    /** What to say once the engine is ready. */
    public static String pendingText;

    private final Context context;

    public BatteryAnnouncerController(Context context) {
        // The application context is kept so that the receiver's registration is not tied to one
        // activity's lifetime.
        this.context = context.getApplicationContext();
    }

    public void setEnabled(boolean enabled) {
        // The static field makes the receiver process-wide: another controller that enables finds
        // it set and does not register twice.
        if (enabled && activeReceiver == null) {
            activeReceiver = new BatteryReceiver();
            ContextCompat.registerReceiver(context, activeReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
        } else if (!enabled && activeReceiver != null) {
            // Disabling also drops the receiver's full and low memory, so re-enabling starts from
            // the next sticky broadcast.
            context.unregisterReceiver(activeReceiver);
            activeReceiver = null;
        }
    }

    public static final class BatteryReceiver extends BroadcastReceiver {
        public boolean full;
        public boolean low;

        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level < 0 || scale <= 0) {
                return;
            }
            // Integer arithmetic: level 45 of scale 50 gives 90, and level 29 of scale 200 gives
            // 14, since 14.5 truncates.
            int percent = level * 100 / scale;
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            // STATUS_FULL alone counts as full. Otherwise 100 percent counts only while charging,
            // so unplugging at 100 does not make the battery newly full.
            boolean nowFull = status == BatteryManager.BATTERY_STATUS_FULL || (percent >= 100 && charging);
            // Example: 15 percent while discharging is low, 16 is not, and 10 percent while
            // plugged in is not low.
            boolean nowLow = percent <= LOW_LEVEL && !charging;
            // The sticky broadcast delivered at registration only seeds full and low below. A
            // battery that is already full or low when enabled stays silent until it leaves that
            // state and enters it again.
            if (!isInitialStickyBroadcast()) {
                SharedPreferences prefs = context.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE);
                if (nowFull && !full && prefs.getBoolean("batteryFullSpeak", false)) {
                    speak(context, context.getString(R.string.h11_battery_full));
                }
                if (nowLow && !low && prefs.getBoolean("batteryLowSpeak", false)) {
                    speak(context, context.getString(R.string.h11_battery_low, percent));
                }
            }
            // State is updated even when speech is switched off. Turning batteryLowSpeak on while
            // already low therefore waits for the next drop into low.
            full = nowFull;
            low = nowLow;
        }
    }

    static void speak(Context context, String text) {
        final Context app = context.getApplicationContext();
        if (tts != null && ttsReady) {
            say(app, text);
            return;
        }
        // Only the newest text waits: a second announcement before the engine is ready replaces
        // the first.
        pendingText = text;
        if (tts == null) {
            tts = new TextToSpeech(app, status -> {
                ttsReady = status == TextToSpeech.SUCCESS;
                if (ttsReady && pendingText != null) {
                    say(app, pendingText);
                } else if (!ttsReady) {
                    // No engine: the next announcement tries a new one.
                    tts = null;
                }
                // Cleared on both outcomes, so a failed engine also drops the waiting text.
                pendingText = null;
            });
        }
    }

    static void say(Context context, String text) {
        // QUEUE_ADD appends behind anything still being spoken instead of cutting it off.
        speak(tts, context.getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE), text,
                TextToSpeech.QUEUE_ADD, "battery");
    }

    /** Speaks with the voice settings (language, pitch, speed) and the "mediaVolume" level. */
    static void speak(TextToSpeech engine, SharedPreferences prefs, String text, int queueMode, String utteranceId) {
        // A stored null falls back to us before localeFor is called.
        String tag = prefs.getString("speakingLocale", "us");
        engine.setLanguage(HuaweiAnnounceServiceDortavo.localeFor(tag == null ? "us" : tag));
        engine.setPitch(prefs.getFloat("pitch", 1.0f));
        engine.setSpeechRate(prefs.getFloat("speed", 1.0f));
        Bundle params = new Bundle();
        // Relative to the stream volume, 0.0 to 1.0, as the settings store it.
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, prefs.getFloat("mediaVolume", 1.0f));
        engine.speak(text, queueMode, params, utteranceId);
    }
}
