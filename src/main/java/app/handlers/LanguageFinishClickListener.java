/*
 * Dispatches a view click to one of five actions according to the selector, casting the stored
 * activity to the screen type each action needs. Selector 0 opens the privacy policy page in an
 * external app when a network is available, and otherwise shows a toast. Selector 1 stores Italian
 * as the speaking locale and refreshes the settings screen and its speech engine, while selectors
 * 2 and 3 close their screens. Any other value closes the call blocker's floating menu and then
 * calls the interstitial ad manager.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialAdManager;
import app.di.DeviceUtils;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityZenlaBex;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityFlashlightDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;

/**
 * Click listener shared by several screens.
 * <br><b>Selector values:</b>
 * <li>0: Opens privacy policy in web browser (ActivityPurchaseDortavo)</li>
 * <li>1: Sets Italian language settings and updates UI (ActivitySettings)</li>
 * <li>2: Closes screen (ActivityZenlaBex)</li>
 * <li>3: Closes screen (ActivityFlashlightDortavo)</li>
 * <li>other: Closes the menu and shows an interstitial ad (ActivityCallBlockerDortavo)</li>
 */
public final class LanguageFinishClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; it alone decides which owner type onClick casts to.
     */
    public final int selector;
    public final AppCompatActivity owner;

    public LanguageFinishClickListener(AppCompatActivity activity, int selector) {
        this.selector = selector;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                final ActivityPurchaseDortavo activityPurchaseDortavo = (ActivityPurchaseDortavo) this.owner;
                // When offline, no intent is sent and only a toast is shown.
                if (DeviceUtils.isNetworkConnected(activityPurchaseDortavo)) {
                    try {
                        // The action string equals Intent.ACTION_VIEW, so the system picks an app
                        // able to show the URL.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://privacy-policy.example/2024/05/privacy-policy.html"));
                        activityPurchaseDortavo.startActivity(intent);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                } else {
                    Toast.makeText(activityPurchaseDortavo, "Please connect to the internet...", Toast.LENGTH_SHORT).show();
                    break;
                }
            case 1:
                ActivitySettings activitySettings = (ActivitySettings) this.owner;
                SharedPreferences sharedPreferences = activitySettings.sharedPref;
                // apply() updates the in-memory copy immediately, so the getString below reads
                // back "it" and the engine gets the locale that was just saved.
                sharedPreferences.edit().putString("speakingLocale", "it").apply();
                Toast.makeText(activitySettings, "Italian", Toast.LENGTH_SHORT).show();
                activitySettings.getBinding().languageText.setText("Italian");
                Dialog dialog = activitySettings.dialog;
                // The dialog is dismissed only if it is present and showing, so the rest runs the
                // same whether or not the language dialog is open.
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activitySettings.dialog;
                    dialog2.dismiss();
                }
                activitySettings.updateVoiceWarningVisibility();
                activitySettings.getBinding().sampleText.setText("Questo è un esempio di annunciatore dell'app Call Announcer");
                TextToSpeech textToSpeech = activitySettings.textToSpeech;
                if (textToSpeech != null) {
                    SharedPreferences sharedPreferences2 = activitySettings.sharedPref;
                    String localeCode = sharedPreferences2.getString("speakingLocale", "us");
                    textToSpeech.setLanguage(activitySettings.toLocale(localeCode));
                    break;
                }
                break;
            case 2:
                ActivityZenlaBex activityZenlaBex = (ActivityZenlaBex) this.owner;
                // finish() closes this screen and returns to whatever activity is below it in the
                // task.
                activityZenlaBex.finish();
                break;
            case 3:
                ActivityFlashlightDortavo activityFlashlightDortavo = (ActivityFlashlightDortavo) this.owner;
                activityFlashlightDortavo.finish();
                break;
            default:
                final ActivityCallBlockerDortavo activityCallBlockerDortavo = (ActivityCallBlockerDortavo) this.owner;
                // The menu closes before showInterstitial is called, so it is already shut whether
                // or not an ad appears.
                activityCallBlockerDortavo.getBinding().fabMenu.close(true);
                InterstitialAdManager.getInstance().showInterstitial(activityCallBlockerDortavo, new a7.BlockListMenuCallback(2, activityCallBlockerDortavo));
                break;
        }
    }
}
