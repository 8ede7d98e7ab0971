/*
 * Holds an activity and an action number, and on each click runs one of three unrelated flows on
 * that activity's fields and methods. The pairing is only checked on click: a mismatch throws
 * ClassCastException from onClick, not from the constructor. The Turkish branch writes the
 * preference before calling updateVoiceWarningVisibility and before reading the value back for the
 * engine, so those steps see the new value.
 */
package app.handlers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityBlinkLightDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityFlashlightDortavo;
import kotlin.jvm.internal.Intrinsics;

/**
 * Action 0 opens the TTS voice-data installer on ActivitySettings, 1 selects "tr", and any other
 * value starts the blink-light flow on ActivityFlashlightDortavo. Each branch casts `activity`, so
 * it must match the action.
 */
public final class TurkishLocaleClickListener implements View.OnClickListener {
    public final int action;
    public final AppCompatActivity activity;

    public TurkishLocaleClickListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // A null activity gets through the cast but is stopped by checkNotNullParameter,
                // which throws before any work is done.
                ActivitySettings activitySettings = (ActivitySettings) this.activity;
                Intrinsics.checkNotNullParameter(activitySettings, "this$0");
                Intent intent = new Intent();
                // The intent targets this TTS engine package by name. If no activity resolves it,
                // startActivity throws, and the catch below keeps the screen open.
                intent.setPackage("com.google.android.tts");
                intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                // NEW_TASK lets the installer start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activitySettings.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Only ActivityNotFoundException is caught; other failures from startActivity,
                    // such as a SecurityException, still propagate.
                    e.printStackTrace();
                }
                return;
            case 1:
                ActivitySettings activitySettings2 = (ActivitySettings) this.activity;
                Intrinsics.checkNotNullParameter(activitySettings2, "this$0");
                // The stored code "tr" drives the engine language below. The toast and label text
                // are for display only.
                activitySettings2.getSharedPref().edit().putString("speakingLocale", "tr").apply();
                Toast.makeText(activitySettings2, "Türk", Toast.LENGTH_SHORT).show();
                activitySettings2.getBinding().languageText.setText("Türkish");
                Dialog dialog = activitySettings2.dialog;
                // The dialog field may be null or already closed; both cases skip dismiss.
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activitySettings2.dialog;
                    Intrinsics.checkNotNull(dialog2);
                    dialog2.dismiss();
                }
                activitySettings2.updateVoiceWarningVisibility();
                activitySettings2.getBinding().sampleText.setText("Bu, Çağrı Anonsçu Uygulamasının spikerinin bir örneğidir.");
                TextToSpeech textToSpeech = activitySettings2.textToSpeech;
                // With no engine, only the preference and labels change.
                if (textToSpeech != null) {
                    // The value is read back from prefs rather than using the literal. apply
                    // updates the in-memory values at once, so this returns "tr" and
                    // toLocale("tr") is set; the "us" default applies only when the key is
                    // missing.
                    String localeCode = activitySettings2.getSharedPref().getString("speakingLocale", "us");
                    Intrinsics.checkNotNull(localeCode);
                    textToSpeech.setLanguage(activitySettings2.toLocale(localeCode));
                    return;
                }
                return;
            default:
                // Any action other than 0 or 1, negatives included, lands here.
                ActivityFlashlightDortavo activityFlashlightDortavo = (ActivityFlashlightDortavo) this.activity;
                Intrinsics.checkNotNullParameter(activityFlashlightDortavo, "this$0");
                // Any Exception thrown by the permission check or by either startActivity is only
                // printed, and the click then ends.
                try {
                    // Cleared on both paths, before the permission check.
                    activityFlashlightDortavo.brightnessRequested = false;
                    // The blink screen opens only once the app may write system settings;
                    // otherwise the permission screen is requested.
                    if (Settings.System.canWrite(activityFlashlightDortavo.getApplicationContext())) {
                        activityFlashlightDortavo.startActivity(new Intent(activityFlashlightDortavo, ActivityBlinkLightDortavo.class));
                        return;
                    }
                    // Removing before posting keeps at most one copy of the runnable pending. A
                    // null handler skips both steps.
                    Handler handler = activityFlashlightDortavo.handler;
                    Runnable runnable = activityFlashlightDortavo.writeSettingsCheck;
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    Handler handler2 = activityFlashlightDortavo.handler;
                    if (handler2 != null) {
                        // Posting, instead of calling run, queues the check on the handler's
                        // thread so it runs after this click returns.
                        handler2.post(runnable);
                    }
                    Intent intent2 = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    // The package: URI points the settings screen at this app's own entry, for
                    // example package: followed by getPackageName().
                    intent2.setData(Uri.parse("package:" + activityFlashlightDortavo.getPackageName()));
                    // FLAG_ACTIVITY_NO_HISTORY keeps the permission screen out of the back stack.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // addFlags keeps the NO_HISTORY flag from setFlags; calling setFlags again
                    // here would drop it.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityFlashlightDortavo.startActivity(intent2);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
