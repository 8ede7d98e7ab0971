/*
 * Posted as the splash screen's fallback timer. Kind 4 calls AfterInterstitialCallback kind 5 with
 * adShown false, which opens the paywall or home and finishes the splash, unless the ad callback
 * already left it.
 */
package androidx.appcompat.widget;

import androidx.fragment.app.AfterInterstitialCallback;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;

/**
 * The app's runnable; the kind picks the branch and the host must be the activity that branch
 * casts to.
 * <ul>
 * <li>4 - splash timeoutTask, posted 1000 ms after Next: if the ad callback has not left the
 * splash by then, it goes on to the next screen itself (AfterInterstitialCallback kind 5 leaves only once)
 * </ul>
 */
public final class SplashTimeoutRunnable implements Runnable {
    public final int kind;
    public final Object host;

    public SplashTimeoutRunnable(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4: {
                ActivitySplashDortavo splash = (ActivitySplashDortavo) this.host;
                // Passing false means the timeout never resets the user action counter; only a
                // shown ad does that.
                new AfterInterstitialCallback(5, splash).onResult(false);
                return;
            }
            default:
                throw new IllegalArgumentException("SplashTimeoutRunnable: unknown kind " + this.kind);
        }
    }
}
