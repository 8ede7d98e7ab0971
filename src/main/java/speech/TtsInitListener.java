/*
 * Called once the service's speech engine finishes starting. On success it applies the voice
 * settings from the service's preferences, sets the volume, and may start a waiting announcement.
 * It touches only fields the service exposes.
 */
package speech;

import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.CallServiceDortavo;

/**
 * Prepares CallServiceDortavo's engine once it is ready: language from "speakingLocale", pitch and
 * speed from the settings, and the music stream raised to the service's alertVolume (onDestroy
 * puts back originalVolume). An announcement asked for before then starts once it is ready.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final CallServiceDortavo service;

    public TtsInitListener(CallServiceDortavo service) {
        this.service = service;
    }

    @Override
    public void onInit(int status) {
        // The engine may report before the service has stored it in its tts field.
        if (status != TextToSpeech.SUCCESS || service.tts == null || service.prefs == null) {
            return;
        }
        try {
            // Falls back to "us" when the key is absent or the value read is null.
            String tag = service.prefs.getString("speakingLocale", "us");
            service.tts.setLanguage(CallServiceDortavo.toLocale(service, tag == null ? "us" : tag));
            // The default of 1.0 for pitch and speed is the engine's normal setting.
            service.tts.setPitch(service.prefs.getFloat("pitch", 1.0f));
            service.tts.setSpeechRate(service.prefs.getFloat("speed", 1.0f));
            if (service.audioManager != null) {
                // Flags 0 means the volume changes without showing the system volume panel.
                service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, service.alertVolume, 0);
            }
            // An announcement asked for before the engine was ready could not be spoken, so no
            // utterance finished to post the repeat: it starts now, once.
            if (!service.canStart && service.handler != null) {
                // Removed before posting, so at most one copy of the repeat is pending.
                service.handler.removeCallbacks(service.repeatRunnable);
                service.handler.post(service.repeatRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
