/*
 * Runs after showInterstitial on the home screen. For kind 1 it resets the user action counter
 * only when an ad was actually shown, then opens the call announcer screen either way. The host is
 * untyped and cast per kind, so a wrong host fails with ClassCastException; any other kind throws
 * IllegalArgumentException when the result arrives, not when the callback is built.
 */
package callbacks;

import android.content.Intent;

import app.ads.InterstitialAdManager;
import app.di.PrefsManager;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

/**
 * Home's after-the-interstitial callback for a granted request 13; the kind picks the branch.
 * <ul>
 * <li>1 - the call announcer screen (as the navigators' kind 1)
 * </ul>
 */
public final class AdCallback implements InterstitialAdManager.ResultCallback {
    public final int kind;
    public final Object host;

    public AdCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onResult(boolean adShown) {
        switch (this.kind) {
            case 1: {
                MainActivity activity = (MainActivity) this.host;
                if (adShown && PrefsManager.getInstance(activity) != null) {
                    PrefsManager.setUserActionCounter(0);
                }
                activity.startActivity(new Intent(activity, ActivityCallAnnouncerDortavo.class));
                return;
            }
            default:
                throw new IllegalArgumentException("AdCallback: unknown kind " + this.kind);
        }
    }
}
