package a7;

import android.content.Intent;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityAddContactBlockListDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;

import app.ads.InterstitialAdManager;
import app.di.PrefsManager;

/**
 * The app's after-the-interstitial callback; kind 2 is the call blocker's second menu item: it
 * opens the add-to-block-list screen (a shown ad resets the user action counter).
 */
public final class h_2 implements InterstitialAdManager.ResultCallback {
    public final int kind;
    public final Object host;

    public h_2(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onResult(boolean adShown) {
        if (this.kind != 2) {
            throw new IllegalArgumentException("h_2: unknown kind " + this.kind);
        }
        ActivityCallBlockerDortavo activity = (ActivityCallBlockerDortavo) this.host;
        if (adShown && PrefsManager.getInstance(activity) != null) {
            PrefsManager.setUserActionCounter(0);
        }
        activity.startActivity(new Intent(activity, ActivityAddContactBlockListDortavo.class));
    }
}
