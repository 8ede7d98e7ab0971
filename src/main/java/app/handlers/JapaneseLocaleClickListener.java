/*
 * Click handler shared by the settings and battery announcer screens, with the action code
 * choosing the branch. Action 0 makes Japanese the speaking language. It saves the code "ja" in
 * shared preferences, updates the language label and sample text, and closes the language dialog
 * if it is showing. It then refreshes the voice warning and points the text-to-speech engine at
 * the saved locale. Any other action closes the battery announcer activity.
 */
package app.handlers;

import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.batteryAnnouncerDortavo.ActivityBatteryAnnouncerDortavo;
import kotlin.jvm.internal.Intrinsics;

public final class JapaneseLocaleClickListener implements View.OnClickListener {
    /**
     * 0 casts activity to ActivitySettings; other values cast it to
     * ActivityBatteryAnnouncerDortavo, so a mismatched pair throws ClassCastException.
     */
    public final int action;
    public final AppCompatActivity activity;

    public JapaneseLocaleClickListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ActivitySettings activitySettings = (ActivitySettings) this.activity;
                Intrinsics.checkNotNullParameter(activitySettings, "this$0");
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so the read further down already sees "ja".
                activitySettings.getSharedPref().edit().putString("speakingLocale", "ja").apply();
                Toast.makeText(activitySettings, "日本語", Toast.LENGTH_SHORT).show();
                activitySettings.getBinding().languageText.setText("日本語");
                Dialog dialog = activitySettings.dialog;
                // The dialog may be null or already closed, and both cases skip the dismissal.
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activitySettings.dialog;
                    Intrinsics.checkNotNull(dialog2);
                    dialog2.dismiss();
                }
                activitySettings.updateVoiceWarningVisibility();
                activitySettings.getBinding().sampleText.setText("これは、コールアナウンサーアプリのアナウンサーの例です");
                TextToSpeech textToSpeech = activitySettings.textToSpeech;
                if (textToSpeech != null) {
                    // This reads back the value just saved, so it is "ja". "us" is only the
                    // fallback for a missing key.
                    String localeCode = activitySettings.getSharedPref().getString("speakingLocale", "us");
                    Intrinsics.checkNotNull(localeCode);
                    textToSpeech.setLanguage(activitySettings.toLocale(localeCode));
                    return;
                }
                return;
            default:
                ActivityBatteryAnnouncerDortavo activityBatteryAnnouncerDortavo = (ActivityBatteryAnnouncerDortavo) this.activity;
                Intrinsics.checkNotNullParameter(activityBatteryAnnouncerDortavo, "this$0");
                activityBatteryAnnouncerDortavo.finish();
                return;
        }
    }
}
