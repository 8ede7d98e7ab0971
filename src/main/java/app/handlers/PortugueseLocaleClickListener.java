/*
 * Click handler for the settings screen with two actions. Action 0 closes the settings activity.
 * Any other action makes Portuguese the speaking language. It stores "pt" under speakingLocale,
 * updates the label and sample text, and dismisses the language dialog only if it is showing. It
 * then refreshes the voice warning and points the text-to-speech engine at the stored locale.
 */
package app.handlers;

import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import kotlin.jvm.internal.Intrinsics;

public final class PortugueseLocaleClickListener implements View.OnClickListener {
    /**
     * 0 finishes the activity; every other value applies Portuguese.
     */
    public final int action;
    public final ActivitySettings settings;

    public PortugueseLocaleClickListener(ActivitySettings activitySettings, int action) {
        this.action = action;
        this.settings = activitySettings;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ActivitySettings activitySettings = this.settings;
                Intrinsics.checkNotNullParameter(activitySettings, "this$0");
                activitySettings.finish();
                return;
            default:
                ActivitySettings activitySettings2 = this.settings;
                Intrinsics.checkNotNullParameter(activitySettings2, "this$0");
                activitySettings2.getSharedPref().edit().putString("speakingLocale", "pt").apply();
                Toast.makeText(activitySettings2, "Português", Toast.LENGTH_SHORT).show();
                activitySettings2.getBinding().languageText.setText("Português");
                Dialog dialog = activitySettings2.dialog;
                // A null or already closed dialog skips dismissal.
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activitySettings2.dialog;
                    Intrinsics.checkNotNull(dialog2);
                    dialog2.dismiss();
                }
                activitySettings2.updateVoiceWarningVisibility();
                activitySettings2.getBinding().sampleText.setText("Este é um exemplo de locutor do aplicativo Call Announcer");
                TextToSpeech textToSpeech = activitySettings2.textToSpeech;
                // Without an engine, only the stored setting and the screen text change.
                if (textToSpeech != null) {
                    // This reads back "pt", because apply() updates the in-memory preferences at
                    // once. toLocale turns the code into the Locale the engine expects.
                    String localeCode = activitySettings2.getSharedPref().getString("speakingLocale", "us");
                    Intrinsics.checkNotNull(localeCode);
                    textToSpeech.setLanguage(activitySettings2.toLocale(localeCode));
                    return;
                }
                return;
        }
    }
}
