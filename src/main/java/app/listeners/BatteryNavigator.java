/*
 * Callback that InterstitialAdManager calls on a MainActivity, with a mode fixed at construction.
 * When the result arrives, each branch applies the same rule to PrefsManager's user action counter
 * and then starts a screen. The mode only decides which Intent is built.
 */
package app.listeners;

import android.content.Intent;

import app.ads.InterstitialAdManager;
import app.di.PrefsManager;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.batteryAnnouncerDortavo.ActivityBatteryAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

/**
 * Mode 0 opens ActivityBatteryAnnouncerDortavo; any other mode opens ActivityCallAnnouncerDortavo.
 */
public final class BatteryNavigator implements InterstitialAdManager.ResultCallback {
    public final int mode;
    public final MainActivity activity;

    public BatteryNavigator(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean allPermissionsGranted) {
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0: {
                // The && short-circuits, so getInstance is not called when the flag is false. The
                // counter resets to 0 only on true with a non-null PrefsManager. The activity
                // starts either way.
                if (allPermissionsGranted && PrefsManager.getInstance(mainActivity) != null) {
                    PrefsManager.setUserActionCounter(0);
                }
                mainActivity.startActivity(new Intent(mainActivity, ActivityBatteryAnnouncerDortavo.class));
                return;
            }
        }
        // Reached for every mode other than 0, with the same counter rule as the case-0 branch.
        if (allPermissionsGranted && PrefsManager.getInstance(mainActivity) != null) {
            PrefsManager.setUserActionCounter(0);
        }
        mainActivity.startActivity(new Intent(mainActivity, ActivityCallAnnouncerDortavo.class));
    }
}
