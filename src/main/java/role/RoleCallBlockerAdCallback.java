/*
 * Same flow as the dialer-path callback, for the screening-role path. The ad result only decides
 * whether the shared action counter is reset, and the call-blocker screen always opens.
 */
package role;

import android.content.Intent;

import app.ads.InterstitialAdManager;
import app.di.PrefsManager;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;

/**
 * Home's call-blocking tile on API 29+ (screening role held), after the interstitial: opens
 * ActivityCallBlockerDortavo.
 */
public final class RoleCallBlockerAdCallback implements InterstitialAdManager.ResultCallback {
    public final MainActivity activity;

    public RoleCallBlockerAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean adShown) {
        MainActivity mainActivity = this.activity;
        // A shown ad resets the user action counter; the screen opens either way.
        if (adShown && PrefsManager.getInstance(mainActivity) != null) {
            PrefsManager.setUserActionCounter(0);
        }
        // Launched from home's own context, so it stacks on home's task without a new-task flag.
        mainActivity.startActivity(new Intent(mainActivity, ActivityCallBlockerDortavo.class));
    }
}
