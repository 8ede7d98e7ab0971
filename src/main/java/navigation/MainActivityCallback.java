/*
 * Maps home's callback kinds onto the shared after-ad callback, so one branch behaves the same on
 * both API paths.
 */
package navigation;

import androidx.fragment.app.AfterInterstitialCallback;

import app.ads.InterstitialAdManager;

/**
 * Home's after-the-interstitial callback; the kind picks the branch.
 * <ul>
 * <li>2 - colour-calling tile (API 29+ setup chain passed): the colour-call screen, as
 * AfterInterstitialCallback kind 7 opens it for the API 28 chain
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
            case 2:
                // The host is passed on as given, so it must be what AfterInterstitialCallback
                // expects for kind 7.
                new AfterInterstitialCallback(7, this.host).onResult(adShown);
                return;
            default:
                // The constructor accepts any int; an unknown kind only fails here, when the ad
                // result arrives.
                throw new IllegalArgumentException("MainActivityCallback: unknown kind " + this.kind);
        }
    }
}
