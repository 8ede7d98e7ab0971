package app.handlers;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener for ActivitySettings. Action 0 resets speech settings to their defaults; any
 * other value selects the "ur" speaking locale.
 */
public final class UrduLocaleClickListener implements View.OnClickListener {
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
                // The whole reset runs in one try block. An exception at any step, including the
                // one thrown for missing preferences, leaves earlier steps applied and skips the
                // rest.
                try {
                    // 50 is the default slider position. These fields are set first because the
                    // engine and the seek bars read them below.
                    activitySettings.pitchProgress = 50;
                    activitySettings.volumeProgress = 50;
                    activitySettings.speedProgress = 50;
                    SharedPreferences sharedPreferences = activitySettings.sharedPref;
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }
                    // The float defaults of 1.0 match progress 50 under the /50 mapping used
                    // below. Each apply() is a separate commit.
                    sharedPreferences.edit().putFloat("pitch", 1.0f).apply();
                    SharedPreferences sharedPreferences2 = activitySettings.sharedPref;
                    if (sharedPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }
                    sharedPreferences2.edit().putFloat("mediaVolume", 1.0f).apply();
                    SharedPreferences sharedPreferences3 = activitySettings.sharedPref;
                    if (sharedPreferences3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }
                    sharedPreferences3.edit().putFloat("speed", 1.0f).apply();
                    SharedPreferences sharedPreferences4 = activitySettings.sharedPref;
                    if (sharedPreferences4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }
                    sharedPreferences4.edit().putInt("pitchValueInt", 50).apply();
                    SharedPreferences sharedPreferences5 = activitySettings.sharedPref;
                    if (sharedPreferences5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }
                    sharedPreferences5.edit().putInt("mediaVolumeValueInt", 50).apply();
                    SharedPreferences sharedPreferences6 = activitySettings.sharedPref;
                    if (sharedPreferences6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }
                    sharedPreferences6.edit().putInt("speedInt", 50).apply();
                    TextToSpeech textToSpeech = activitySettings.textToSpeech;
                    if (textToSpeech != null) {
                        // Progress becomes a multiplier by dividing by 50: 50 gives 1.0, 100 gives
                        // 2.0, 25 gives 0.5.
                        textToSpeech.setPitch((activitySettings.pitchProgress - 0) / 50.0f);
                    }
                    TextToSpeech textToSpeech2 = activitySettings.textToSpeech;
                    if (textToSpeech2 != null) {
                        textToSpeech2.setSpeechRate((activitySettings.speedProgress - 0) / 50.0f);
                    }
                    activitySettings.getBinding().speed.setProgress(activitySettings.speedProgress);
                    activitySettings.getBinding().pitch.setProgress(activitySettings.pitchProgress);
                    activitySettings.getBinding().volume.setProgress(activitySettings.volumeProgress);
                    TextToSpeech textToSpeech3 = activitySettings.textToSpeech;
                    if (textToSpeech3 != null) {
                        // The reset also returns the speaking locale to "us", both on the engine
                        // and in preferences.
                        textToSpeech3.setLanguage(activitySettings.toLocale("us"));
                    }
                    SharedPreferences sharedPreferences7 = activitySettings.sharedPref;
                    if (sharedPreferences7 != null) {
                        sharedPreferences7.edit().putString("speakingLocale", "us").apply();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }
                    // The screen shows English again, as the engine and preferences now do.
                    activitySettings.getBinding().languageText.setText("English");
                    activitySettings.updateVoiceWarningVisibility();
                    activitySettings.getBinding().sampleText.setText("This is an example of announcer of Call Announcer App");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This toast shows on every reset, including after a caught exception.
                Toast.makeText(activitySettings, "Reset Successfully", Toast.LENGTH_SHORT).show();
                return;
            default:
                // Selecting this locale stores the code first, because the engine language below
                // is read back from preferences rather than taken from the literal.
                ActivitySettings activitySettings2 = this.settings;
                Intrinsics.checkNotNullParameter(activitySettings2, "this$0");
                SharedPreferences sharedPreferences8 = activitySettings2.sharedPref;
                if (sharedPreferences8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                    throw null;
                }
                sharedPreferences8.edit().putString("speakingLocale", "ur").apply();
                // The toast and the label use the same text.
                Toast.makeText(activitySettings2, "\u0627\u0631\u062f\u0648", Toast.LENGTH_SHORT).show();
                activitySettings2.getBinding().languageText.setText("\u0627\u0631\u062f\u0648");
                Dialog dialog = activitySettings2.dialog;
                // The picker dialog is dismissed only if it exists and is showing; otherwise this
                // step is skipped.
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activitySettings2.dialog;
                    Intrinsics.checkNotNull(dialog2);
                    dialog2.dismiss();
                }
                // This runs after the new code is stored, so anything it reads from preferences
                // sees the new value.
                activitySettings2.updateVoiceWarningVisibility();
                activitySettings2.getBinding().sampleText.setText("\u06cc\u06c1 \u06a9\u0627\u0644 \u0627\u0646\u0627\u0624\u0646\u0633\u0631 \u0627\u06cc\u067e \u06a9\u06d2 \u0627\u0646\u0627\u0624\u0646\u0633\u0631 \u06a9\u06cc \u0627\u06cc\u06a9 \u0645\u062b\u0627\u0644 \u06c1\u06d2\u06d4");
                // With no engine, the locale is still saved and shown; only the live engine
                // language is left unchanged.
                TextToSpeech textToSpeech4 = activitySettings2.textToSpeech;
                if (textToSpeech4 != null) {
                    SharedPreferences sharedPreferences9 = activitySettings2.sharedPref;
                    if (sharedPreferences9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                        throw null;
                    }
                    // apply() updates the in-memory values at once, so this reads back "ur". "us"
                    // is used only when the key is absent.
                    String localeCode = sharedPreferences9.getString("speakingLocale", "us");
                    Intrinsics.checkNotNull(localeCode);
                    textToSpeech4.setLanguage(activitySettings2.toLocale(localeCode));
                    return;
                }
                return;
        }
    }
}
