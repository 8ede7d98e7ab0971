/*
 * Acts as a rating listener for kind 3 and as an interstitial result callback for kind 4, with
 * each method switching on kind. A kind used through the wrong interface throws
 * IllegalArgumentException, so the kind given to the constructor must match where the object is
 * registered. The host is cast per branch: a TextView for 3 and MainActivity for 4.
 */
package actions;

import android.content.Intent;
import android.widget.TextView;

import com.willy.ratingbar.ScaleRatingBar;

import app.ads.InterstitialAdManager;
import app.di.PrefsManager;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityFlashlightDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

/**
 * Home's merged callback; the kind picks the branch and the host must be what that branch casts to.
 * <ul>
 * <li>3 - rating dialog, star change (host: the rate button): the button reads "No Thanks" with no
 * star, "Feedback" below four stars and "Rate Now" from four on; RateUsListener acts on that text
 * <li>4 - torch tile after the camera grant (host: MainActivity), after the interstitial: the
 * flashlight screen
 * </ul>
 */
public final class ActionCallback implements ScaleRatingBar.OnRatingChangeListener, InterstitialAdManager.ResultCallback {
    public final int kind;
    public final Object host;

    public ActionCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onRatingChange(ScaleRatingBar ratingBar, float rating, boolean fromUser) {
        switch (this.kind) {
            case 3: {
                TextView btnRateNow = (TextView) this.host;
                // Worked thresholds: 0 stars gives No Thanks, 3.5 gives Feedback, and 4.0 gives
                // Rate Now. RateUsListener acts on the button's text, so changing these strings or
                // bounds changes what a tap on the button does.
                if (rating <= 0f) {
                    btnRateNow.setText(R.string.h3_rate_no_thanks);
                } else if (rating < 4f) {
                    btnRateNow.setText(R.string.h3_rate_feedback);
                } else {
                    btnRateNow.setText(R.string.h3_rate_now);
                }
                return;
            }
            default:
                // A kind-4 object registered as a rating listener fails here on the first star
                // change.
                throw new IllegalArgumentException("ActionCallback: kind " + this.kind + " is not a rating listener");
        }
    }

    @Override
    public final void onResult(boolean adShown) {
        switch (this.kind) {
            case 4: {
                MainActivity activity = (MainActivity) this.host;
                // The counter is reset only when the ad really showed and PrefsManager could be
                // obtained. The flashlight screen opens whatever the ad result.
                if (adShown && PrefsManager.getInstance(activity) != null) {
                    PrefsManager.setUserActionCounter(0);
                }
                activity.startActivity(new Intent(activity, ActivityFlashlightDortavo.class));
                return;
            }
            default:
                throw new IllegalArgumentException("ActionCallback: kind " + this.kind + " is not an ad callback");
        }
    }
}
