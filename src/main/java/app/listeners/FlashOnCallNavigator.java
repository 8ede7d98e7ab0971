/*
 * Ad-result callback with one target. After the interstitial flow reports back, it may reset
 * PrefsManager's user action counter, and then it always starts its activity from the stored
 * MainActivity.
 */
package app.listeners;

import android.content.Intent;

import app.ads.InterstitialAdManager;
import app.di.PrefsManager;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashAlert.ActivityFlashOnCallDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

/**
 * Always opens ActivityFlashOnCallDortavo once the ad callback fires.
 */
public final class FlashOnCallNavigator implements InterstitialAdManager.ResultCallback {
    public final MainActivity activity;

    public FlashOnCallNavigator(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onResult(boolean allPermissionsGranted) {
        MainActivity mainActivity = this.activity;
        // The counter resets only when the callback passes true and PrefsManager.getInstance
        // returns non-null; on false, getInstance is skipped. Navigation happens whatever the flag
        // is.
        if (allPermissionsGranted && PrefsManager.getInstance(mainActivity) != null) {
            PrefsManager.setUserActionCounter(0);
        }
        mainActivity.startActivity(new Intent(mainActivity, ActivityFlashOnCallDortavo.class));
    }
}
