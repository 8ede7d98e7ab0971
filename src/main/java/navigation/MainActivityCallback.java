package navigation;

import android.content.Intent;

import app.ads.InterstitialAdManager;
import app.di.PrefsManager;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityZenlaBex;

/**
 * Home's after-the-interstitial callback; the kind picks the branch.
 * <ul>
 * <li>2 - colour-calling tile (API 29+ setup chain passed): the colour-call screen
 * </ul>
 */
public final class MainActivityCallback implements InterstitialAdManager.ResultCallback {
    public final int kind;
    public final Object host;

    public MainActivityCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onResult(boolean adShown) {
        switch (this.kind) {
            case 2: {
                MainActivity activity = (MainActivity) this.host;
                // A shown ad resets the user action counter; the screen opens either way.
                if (adShown && PrefsManager.getInstance(activity) != null) {
                    PrefsManager.setUserActionCounter(0);
                }
                activity.startActivity(new Intent(activity, ActivityZenlaBex.class));
                return;
            }
            default:
                throw new IllegalArgumentException("MainActivityCallback: unknown kind " + this.kind);
        }
    }
}
