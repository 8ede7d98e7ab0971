/*
 * Connects the Mobile Ads initialization callback to the shared InterstitialAdManager: once the
 * SDK reports ready, it starts an interstitial load with the splash activity as context. The
 * status argument is ignored, so loading starts whatever the adapters reported.
 */
package app.ads;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Splash: once Mobile Ads has initialized, loads the interstitial; the manager's loadListener
 * hears how that ends.
 */
public final class AdInitListener implements OnInitializationCompleteListener {
    public final InterstitialAdManager adManager;
    public final ActivitySplashDortavo activity;

    public AdInitListener(InterstitialAdManager adManager, ActivitySplashDortavo activity) {
        this.adManager = adManager;
        this.activity = activity;
    }

    @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // If the manager already holds an ad, it reports success to its listener at once instead
        // of loading again.
        this.adManager.loadInterstitial(this.activity);
    }
}
