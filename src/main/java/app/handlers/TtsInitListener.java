package app.handlers;

import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;

/**
 * Handles Text-to-Speech initialization and configuration.
 * <p>
 * Purpose: Initializes TTS engine with saved settings and logs initialization errors.
 * <p>
 * Settings managed:
 * Engine package selection (Google TTS)
 * Speech pitch configuration
 * Speech rate configuration
 * Language locale setting
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    /**
     * onInit reads this activity's textToSpeech and preferences; a null engine there is caught and
     * printed by the try blocks.
     */
    public final ActivitySettings activity;

    @Override
    public final void onInit(int status) {
        ActivitySettings activitySettings = this.activity;
        String message;
        // Any status other than SUCCESS skips all settings and only logs.
        if (status == TextToSpeech.SUCCESS) {
            // Engine, pitch and speed share one try, so a failure in any of them skips the rest,
            // but the language is still set below.
            try {
                TextToSpeech textToSpeech = activitySettings.textToSpeech;
                textToSpeech.setEngineByPackageName("com.google.android.tts");
                TextToSpeech textToSpeech2 = activitySettings.textToSpeech;
                SharedPreferences sharedPreferences = activitySettings.sharedPref;
                // 1.0 is normal pitch and normal rate, used when nothing was saved.
                textToSpeech2.setPitch(sharedPreferences.getFloat("pitch", 1.0f));
                TextToSpeech textToSpeech3 = activitySettings.textToSpeech;
                SharedPreferences sharedPreferences2 = activitySettings.sharedPref;
                textToSpeech3.setSpeechRate(sharedPreferences2.getFloat("speed", 1.0f));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                SharedPreferences sharedPreferences4 = activitySettings.sharedPref;
                String localeCode = sharedPreferences4.getString("speakingLocale", "us");
                Log.d("testingString", "lang : " + activitySettings.toLocale(localeCode));
                TextToSpeech textToSpeech4 = activitySettings.textToSpeech;
                int result = textToSpeech4.setLanguage(activitySettings.toLocale(localeCode));
                // Missing voice data and an unsupported language are only logged.
                // Any other result returns silently.
                if (result != TextToSpeech.LANG_NOT_SUPPORTED && result != TextToSpeech.LANG_MISSING_DATA) {
                    return;
                }
                Log.d("TestingTTSService", "This Language is not supported");
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                message = "Error : " + e2.getMessage();
            }
        } else {
            message = "Initilization Failed!";
        }
        Log.d("TestingTTSService", message);
    }

    public TtsInitListener(ActivitySettings activitySettings) {
        this.activity = activitySettings;
    }
}
