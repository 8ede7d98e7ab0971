/*
 * A second click listener shared by several screens: the action number picks a branch that casts
 * the stored activity to its screen. Actions 0 and 3 forward to onBackPressed on the purchase and
 * call blocker screens, 1 resets the spoken language to English on the settings screen, 2 starts
 * the splash screen's one-time timeout and interstitial, and any other value expands or collapses
 * the SMS announcer's section. Pairing an action with another screen throws ClassCastException.
 */
package app.handlers;

import android.app.Dialog;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.AfterInterstitialCallback;

import app.ads.InterstitialAdManager;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivitySMSAnnouncerDortavo;
import databinding.SmsAnnouncerBinding;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchingClickListener implements View.OnClickListener {
    /**
     * 0 to 3 have their own branches; any other value selects the SMS announcer toggle.
     */
    public final int action;
    public final AppCompatActivity activity;

    public SwitchingClickListener(AppCompatActivity appCompatActivity, int action) {
        this.action = action;
        this.activity = appCompatActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ActivityPurchaseDortavo activityPurchaseDortavo = (ActivityPurchaseDortavo) this.activity;
                Intrinsics.checkNotNullParameter(activityPurchaseDortavo, "this$0");
                // Back handling is left entirely to the purchase screen.
                activityPurchaseDortavo.onBackPressed();
                break;
            case 1:
                ActivitySettings activitySettings = (ActivitySettings) this.activity;
                Intrinsics.checkNotNullParameter(activitySettings, "this$0");
                // "us" is also the fallback used when the key is missing, so storing it and having
                // no value give the same locale.
                activitySettings.getSharedPref().edit().putString("speakingLocale", "us").apply();
                Toast.makeText(activitySettings, "Default", Toast.LENGTH_SHORT).show();
                activitySettings.getBinding().languageText.setText("English");
                Dialog dialog = activitySettings.dialog;
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activitySettings.dialog;
                    Intrinsics.checkNotNull(dialog2);
                    dialog2.dismiss();
                }
                // Runs after the new value is stored, in the same order as the French branch of
                // ActionClickListener.
                activitySettings.updateVoiceWarningVisibility();
                activitySettings.getBinding().sampleText.setText("This is an example of announcer of Call Announcer App.");
                TextToSpeech textToSpeech = activitySettings.textToSpeech;
                if (textToSpeech != null) {
                    // Reads back the value just stored; apply updates the in-memory preferences at
                    // once, so this returns "us".
                    String localeCode = activitySettings.getSharedPref().getString("speakingLocale", "us");
                    Intrinsics.checkNotNull(localeCode);
                    textToSpeech.setLanguage(activitySettings.toLocale(localeCode));
                    break;
                }
                break;
            case 2:
                ActivitySplashDortavo activitySplashDortavo = (ActivitySplashDortavo) this.activity;
                Intrinsics.checkNotNullParameter(activitySplashDortavo, "this$0");
                // The flag makes only the first click act; nothing in this listener clears it, so
                // later clicks fall straight to break.
                if (!activitySplashDortavo.initialized) {
                    activitySplashDortavo.initialized = true;
                    Handler handler = activitySplashDortavo.timeoutHandler;
                    // A missing handler skips the timeout task, but the interstitial is still
                    // requested.
                    if (handler != null) {
                        // The timeout task is posted, 1000 ms ahead, before the interstitial is
                        // requested.
                        handler.postDelayed(activitySplashDortavo.timeoutTask, 1000L);
                    }
                    // What follows the interstitial is left to the callback built with the splash
                    // activity.
                    InterstitialAdManager.getInstance().showInterstitial(activitySplashDortavo, new AfterInterstitialCallback(5, activitySplashDortavo));
                    break;
                }
                break;
            case 3:
                ActivityCallBlockerDortavo activityCallBlockerDortavo = (ActivityCallBlockerDortavo) this.activity;
                Intrinsics.checkNotNullParameter(activityCallBlockerDortavo, "this$0");
                // As with action 0, back handling belongs to the screen.
                activityCallBlockerDortavo.onBackPressed();
                break;
            default:
                ActivitySMSAnnouncerDortavo activitySMSAnnouncerDortavo = (ActivitySMSAnnouncerDortavo) this.activity;
                Intrinsics.checkNotNullParameter(activitySMSAnnouncerDortavo, "this$0");
                SmsAnnouncerBinding smsAnnouncerBinding = activitySMSAnnouncerDortavo.binding;
                // Each read of binding is checked again and throws
                // UninitializedPropertyAccessException if it was never set.
                if (smsAnnouncerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Toggles the section and flips the arrow on its header
                if (smsAnnouncerBinding.expandableLayout.isShown()) {
                    SmsAnnouncerBinding smsAnnouncerBinding2 = activitySMSAnnouncerDortavo.binding;
                    if (smsAnnouncerBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Collapsing shows the right arrow, and
                    // expanding shows the down arrow.
                    smsAnnouncerBinding2.expandableLayout.setVisibility(View.GONE);
                    SmsAnnouncerBinding smsAnnouncerBinding3 = activitySMSAnnouncerDortavo.binding;
                    if (smsAnnouncerBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    smsAnnouncerBinding3.expandToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_sms_announcer, 0);
                    break;
                } else {
                    SmsAnnouncerBinding smsAnnouncerBinding4 = activitySMSAnnouncerDortavo.binding;
                    if (smsAnnouncerBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Expanding sets VISIBLE explicitly, while collapsing uses GONE, which also
                    // frees the section's space in the layout.
                    smsAnnouncerBinding4.expandableLayout.setVisibility(View.VISIBLE);
                    SmsAnnouncerBinding smsAnnouncerBinding5 = activitySMSAnnouncerDortavo.binding;
                    if (smsAnnouncerBinding5 != null) {
                        smsAnnouncerBinding5.expandToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_sms_announcer, 0);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
        }
    }
}
