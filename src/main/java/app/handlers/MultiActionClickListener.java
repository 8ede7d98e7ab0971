/*
 * Runs one of four click actions, chosen by the selector passed with the owning activity, which
 * each branch casts to the screen it serves. Selector 0 opens the privacy policy in an external
 * app if a network is connected, and otherwise shows a toast. Selector 1 stores English as the
 * speaking locale and refreshes the settings screen and its speech engine. Selector 2 makes the
 * call announcer screen depend on the contacts permission, and the last branch closes the call
 * blocker's floating menu before calling the interstitial ad manager.
 */
package app.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.AfterInterstitialCallback;

import app.ads.InterstitialAdManager;
import app.di.DeviceUtils;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;
import androidx.core.content.ContextCompat;

/**
 * Click listener shared by several screens.
 * <p>
 * Selector values:
 * <br>0 - Opens the privacy policy from the purchase screen
 * <br>1 - Switches the speaking language to English in settings
 * <br>2 - Requests READ_CONTACTS, or shows an interstitial ad once it is granted
 * <br>other - Closes the menu of the call blocker screen and shows an interstitial ad
 */
public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; the owner must be the activity type that branch casts to.
     */
    public final int selector;
    public final AppCompatActivity owner;

    public MultiActionClickListener(AppCompatActivity activity, int selector) {
        this.selector = selector;
        this.owner = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.selector) {
            case 0:
                final ActivityPurchaseDortavo activityPurchaseDortavo = (ActivityPurchaseDortavo) this.owner;
                if (DeviceUtils.isNetworkConnected(activityPurchaseDortavo)) {
                    // A failure to start the viewer, such as ActivityNotFoundException when
                    // nothing handles the intent, is caught and printed, leaving the screen
                    // unchanged.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("https://privacy-policy.example/2024/05/privacy-policy.html"));
                        activityPurchaseDortavo.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Reached only when no network is connected, since both paths through the try
                // return first.
                Toast.makeText(activityPurchaseDortavo, "Please connect to the internet...", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                ActivitySettings activitySettings = (ActivitySettings) this.owner;
                SharedPreferences sharedPreferences = activitySettings.sharedPref;
                // English is saved as "us", the same code getString uses as its default, so
                // toLocale receives "us" whether the key was just written or absent.
                sharedPreferences.edit().putString("speakingLocale", "us").apply();
                Toast.makeText(activitySettings, "English", Toast.LENGTH_SHORT).show();
                activitySettings.getBinding().languageText.setText("English");
                Dialog dialog = activitySettings.dialog;
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activitySettings.dialog;
                    dialog2.dismiss();
                }
                activitySettings.updateVoiceWarningVisibility();
                activitySettings.getBinding().sampleText.setText("This is an example of announcer of Call Announcer App");
                TextToSpeech textToSpeech = activitySettings.textToSpeech;
                if (textToSpeech != null) {
                    SharedPreferences sharedPreferences2 = activitySettings.sharedPref;
                    String localeCode = sharedPreferences2.getString("speakingLocale", "us");
                    textToSpeech.setLanguage(activitySettings.toLocale(localeCode));
                    return;
                }
                return;
            case 2:
                final ActivityCallAnnouncerDortavo activityCallAnnouncerDortavo = (ActivityCallAnnouncerDortavo) this.owner;
                // checkSelfPermission returns PERMISSION_GRANTED or PERMISSION_DENIED, and only a
                // granted permission lets the click reach the ad manager.
                if (!(ContextCompat.checkSelfPermission(activityCallAnnouncerDortavo, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED)) {
                    // Activity.requestPermissions needs API 23 or later; the answer arrives in the
                    // activity's onRequestPermissionsResult with contactsRequestCode, and this
                    // click ends without calling the ad manager.
                    activityCallAnnouncerDortavo.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, activityCallAnnouncerDortavo.contactsRequestCode);
                    return;
                } else {
                    // AfterInterstitialCallback with selector 6, built for this activity, is the
                    // callback handed to the ad manager.
                    InterstitialAdManager.getInstance().showInterstitial(activityCallAnnouncerDortavo, new AfterInterstitialCallback(6, activityCallAnnouncerDortavo));
                    return;
                }
            // Every selector other than 0, 1 and 2 lands here, so an unknown value requires an
            // ActivityCallBlockerDortavo owner.
            default:
                final ActivityCallBlockerDortavo activityCallBlockerDortavo = (ActivityCallBlockerDortavo) this.owner;
                // Closing the floating menu first leaves it shut whatever the ad manager does
                // next.
                activityCallBlockerDortavo.getBinding().fabMenu.close(true);
                InterstitialAdManager.getInstance().showInterstitial(activityCallBlockerDortavo, new s0.LifetimeDetailsOrBlockListCallback(5, activityCallBlockerDortavo));
                return;
        }
    }
}
