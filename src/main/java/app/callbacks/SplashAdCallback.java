/*
 * Ends the splash wait when the ad flow reports: it cancels the pending connectionCheckTask on
 * mainHandler, if there is a handler, and posts ShowNextButtonRunnable to the UI thread. adLoaded
 * is never read, so success and failure lead to the same step.
 */
package app.callbacks;

import android.os.Handler;

import app.handlers.ShowNextButtonRunnable;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;

/**
 * Splash: the end of the ad set-up (interstitial loaded or not, or no ads for this user). The
 * pending connection check is dropped and Next is shown.
 */
public final class SplashAdCallback {
    public final ActivitySplashDortavo activity;

    public SplashAdCallback(ActivitySplashDortavo activity) {
        this.activity = activity;
    }

    public final void onAdFlowFinished(boolean adLoaded) {
        ActivitySplashDortavo splash = this.activity;
        Handler handler = splash.mainHandler;
        if (handler != null) {
            handler.removeCallbacks(splash.connectionCheckTask);
        }
        splash.runOnUiThread(new ShowNextButtonRunnable(splash));
    }
}
