/*
 * Click handler for the settings screen with two actions. Action 0 resets the voice. Pitch, volume
 * and speed return to slider position 50 and factor 1.0 across preferences, the engine and the
 * seek bars. The language goes back to the "us" locale with an English label and sample. Any other
 * action switches to Urdu and stores "ur". It then updates the label, sample text, dialog, voice
 * warning and engine in the same way as the other language listeners.
 */
package app.handlers;

import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import kotlin.jvm.internal.Intrinsics;

public final class UrduLocaleClickListener implements View.OnClickListener {
    /**
     * 0 resets the voice settings; every other value selects Urdu.
     */
    public final int action;
    public final ActivitySettings settings;

    public UrduLocaleClickListener(ActivitySettings activitySettings, int action) {
        this.action = action;
        this.settings = activitySettings;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ActivitySettings activitySettings = this.settings;
                Intrinsics.checkNotNullParameter(activitySettings, "this$0");
                try {
                    // The slider positions are set on the activity first, because the engine rates
                    // and seek bars below are taken from them.
                    activitySettings.pitchProgress = 50;
                    activitySettings.volumeProgress = 50;
                    activitySettings.speedProgress = 50;
                    // Float and int forms are saved separately: 1.0 is the factor and 50 the
                    // matching slider position. Each apply() is its own write.
                    activitySettings.getSharedPref().edit().putFloat("pitch", 1.0f).apply();
                    activitySettings.getSharedPref().edit().putFloat("mediaVolume", 1.0f).apply();
                    activitySettings.getSharedPref().edit().putFloat("speed", 1.0f).apply();
                    activitySettings.getSharedPref().edit().putInt("pitchValueInt", 50).apply();
                    activitySettings.getSharedPref().edit().putInt("mediaVolumeValueInt", 50).apply();
                    activitySettings.getSharedPref().edit().putInt("speedInt", 50).apply();
                    TextToSpeech textToSpeech = activitySettings.textToSpeech;
                    if (textToSpeech != null) {
                        // Position 50 maps to 50 / 50.0 = 1.0, which is normal pitch. Subtracting
                        // 0 leaves the value unchanged.
                        textToSpeech.setPitch((activitySettings.pitchProgress - 0) / 50.0f);
                    }
                    TextToSpeech textToSpeech2 = activitySettings.textToSpeech;
                    if (textToSpeech2 != null) {
                        // The same mapping applies here: position 50 gives a speech rate of 1.0.
                        textToSpeech2.setSpeechRate((activitySettings.speedProgress - 0) / 50.0f);
                    }
                    activitySettings.getBinding().speed.setProgress(activitySettings.speedProgress);
                    activitySettings.getBinding().pitch.setProgress(activitySettings.pitchProgress);
                    // No engine call is made for volume; it is only saved and shown on the seek
                    // bar.
                    activitySettings.getBinding().volume.setProgress(activitySettings.volumeProgress);
                    TextToSpeech textToSpeech3 = activitySettings.textToSpeech;
                    if (textToSpeech3 != null) {
                        // The "us" locale is set on the engine directly instead of read from
                        // preferences, which are updated just after.
                        textToSpeech3.setLanguage(activitySettings.toLocale("us"));
                    }
                    activitySettings.getSharedPref().edit().putString("speakingLocale", "us").apply();
                    // The screen shows English again, as the engine and preferences now do.
                    activitySettings.getBinding().languageText.setText("English");
                    activitySettings.updateVoiceWarningVisibility();
                    activitySettings.getBinding().sampleText.setText("This is an example of announcer of Call Announcer App");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(activitySettings, "Reset Successfully", Toast.LENGTH_SHORT).show();
                return;
            default:
                ActivitySettings activitySettings2 = this.settings;
                Intrinsics.checkNotNullParameter(activitySettings2, "this$0");
                // This stores "ur" before the read-back below. That read then returns "ur",
                // because apply() updates memory at once.
                activitySettings2.getSharedPref().edit().putString("speakingLocale", "ur").apply();
                // The toast and the label use the same text.
                Toast.makeText(activitySettings2, "\u0627\u0631\u062f\u0648", Toast.LENGTH_SHORT).show();
                activitySettings2.getBinding().languageText.setText("\u0627\u0631\u062f\u0648");
                Dialog dialog = activitySettings2.dialog;
                // A null or already closed dialog skips dismissal.
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activitySettings2.dialog;
                    Intrinsics.checkNotNull(dialog2);
                    dialog2.dismiss();
                }
                activitySettings2.updateVoiceWarningVisibility();
                activitySettings2.getBinding().sampleText.setText("\u06cc\u06c1 \u06a9\u0627\u0644 \u0627\u0646\u0627\u0624\u0646\u0633\u0631 \u0627\u06cc\u067e \u06a9\u06d2 \u0627\u0646\u0627\u0624\u0646\u0633\u0631 \u06a9\u06cc \u0627\u06cc\u06a9 \u0645\u062b\u0627\u0644 \u06c1\u06d2\u06d4");
                TextToSpeech textToSpeech4 = activitySettings2.textToSpeech;
                if (textToSpeech4 != null) {
                    // This reads back the code just stored; "us" is only the fallback for a
                    // missing key.
                    String localeCode = activitySettings2.getSharedPref().getString("speakingLocale", "us");
                    Intrinsics.checkNotNull(localeCode);
                    textToSpeech4.setLanguage(activitySettings2.toLocale(localeCode));
                    return;
                }
                return;
        }
    }
}
