/*
 * Continues navigation after an interstitial for three screens, chosen by kind. The splash goes to
 * the paywall or home, the call announcer goes to the add-contact list, and home goes to the
 * colour-call screen. Each branch casts host to its own activity and resets the user action
 * counter only for a shown ad. Only the splash branch finishes its host.
 */
package androidx.fragment.app;

import android.content.Intent;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityAddContactAnnouncerlistDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityZenlaBex;

import app.ads.InterstitialAdManager;
import app.di.PrefsManager;

/**
 * The app's after-the-interstitial callback shared by several screens; the kind picks the branch
 * and the host must be the activity that branch casts to. A shown ad (true) resets the user action
 * counter; the screen opens either way.
 * <ul>
 * <li>5 - splash Next: the paywall (extra "fromSplash") for a user with neither purchase, home
 * otherwise; the splash is left only once
 * <li>6 - call announcer: the add-contact list
 * <li>7 - home (API 28 setup chain): the colour-call screen
 * </ul>
 */
public final class AfterInterstitialCallback implements InterstitialAdManager.ResultCallback {
    public final int kind;
    public final Object host;

    public AfterInterstitialCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onResult(boolean adShown) {
        switch (this.kind) {
            case 5: {
                ActivitySplashDortavo splash = (ActivitySplashDortavo) this.host;
                // The ad callback and the timeout both end here; whichever comes second finds the
                // splash finishing and does nothing.
                if (splash.isFinishing() || splash.isDestroyed()) {
                    return;
                }
                // Trace: the timeout runs first with false and finishes the splash. A later ad
                // callback with true then returns at the check above, so the counter is not reset
                // in that case.
                if (adShown && PrefsManager.getInstance(splash) != null) {
                    PrefsManager.setUserActionCounter(0);
                }
                // Called again because the branch above may have been skipped; the static purchase
                // checks next need PrefsManager set up.
                PrefsManager.getInstance(splash);
                Intent intent;
                // Either purchase on its own skips the paywall. The fromSplash extra is set only
                // on this launch path.
                if (!PrefsManager.isPremiumPurchased() && !PrefsManager.isLifetimePurchased()) {
                    intent = new Intent(splash, ActivityPurchaseDortavo.class);
                    intent.putExtra("fromSplash", true);
                } else {
                    intent = new Intent(splash, MainActivity.class);
                }
                splash.startActivity(intent);
                // Finishing here is what makes the second of the two callers return early.
                splash.finish();
                return;
            }
            case 6: {
                ActivityCallAnnouncerDortavo activity = (ActivityCallAnnouncerDortavo) this.host;
                if (adShown && PrefsManager.getInstance(activity) != null) {
                    PrefsManager.setUserActionCounter(0);
                }
                activity.startActivity(new Intent(activity, ActivityAddContactAnnouncerlistDortavo.class));
                return;
            }
            case 7: {
                MainActivity activity = (MainActivity) this.host;
                if (adShown && PrefsManager.getInstance(activity) != null) {
                    PrefsManager.setUserActionCounter(0);
                }
                activity.startActivity(new Intent(activity, ActivityZenlaBex.class));
                return;
            }
            default:
                throw new IllegalArgumentException("AfterInterstitialCallback: unknown kind " + this.kind);
        }
    }
}
