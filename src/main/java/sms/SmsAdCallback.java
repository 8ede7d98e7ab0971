/*
 * Runs after home's interstitial for the SMS tile and opens the SMS announcer settings screen;
 * whether an ad showed matters only to the counter reset.
 */
package sms;

import android.content.Intent;

import app.ads.InterstitialAdManager;
import app.di.PrefsManager;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivitySMSAnnouncerDortavo;

/**
 * Home's SMS tile, after the interstitial: opens ActivitySMSAnnouncerDortavo.
 */
public final class SmsAdCallback implements InterstitialAdManager.ResultCallback {
    public final MainActivity activity;

    public SmsAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean adShown) {
        MainActivity mainActivity = this.activity;
        // A shown ad resets the user action counter; the screen opens either way.
        if (adShown && PrefsManager.getInstance(mainActivity) != null) {
            PrefsManager.setUserActionCounter(0);
        }
        // Started from home's context, so it sits above home in the same task.
        mainActivity.startActivity(new Intent(mainActivity, ActivitySMSAnnouncerDortavo.class));
    }
}
