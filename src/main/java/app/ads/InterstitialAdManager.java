/*
 * Holds at most one loaded interstitial per process and a single pending load listener.
 * loadInterstitial fills the slot once, ignores calls while a load runs, and reports the outcome
 * to loadListener. showInterstitial takes the ad out of the slot, shows it and reloads after it is
 * dismissed. Callers that want the outcome must set loadListener before loading, since it is
 * cleared after one report.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import app.callbacks.SplashAdCallback;
import app.di.PrefsManager;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * One interstitial for the whole app. showInterstitial always calls back, so the caller's
 * navigation goes on: true after an ad was shown and closed, false when none was shown (a paid
 * user, no ad loaded yet, or the ad failed to show).
 */
public final class InterstitialAdManager {

    public interface ResultCallback {
        void onResult(boolean adShown);
    }

    /**
     * Created on the first getInstance call; synchronized covers only that creation.
     */
    private static InterstitialAdManager instance;

    /** Hears, once, how the next load ends (the splash waits on it). */
    public SplashAdCallback loadListener;
    public PrefsManager prefsManager;
    public InterstitialAd interstitialAd;
    /**
     * True from the start of a load until its callback runs, so a second request is never sent in
     * between.
     */
    public boolean isLoading;

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public final void loadInterstitial(Context context) {
        if (this.interstitialAd != null) {
            // A held ad counts as a finished load, so a listener set late still hears true
            // straight away.
            notifyLoaded(true);
            return;
        }
        if (this.isLoading) {
            // The load in flight reads loadListener only when it ends, so a listener set now is
            // still notified by that load.
            return;
        }
        this.isLoading = true;
        InterstitialAd.load(context, context.getString(R.string.h2_interstitial_ad_unit_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        InterstitialAdManager.this.interstitialAd = ad;
                        InterstitialAdManager.this.isLoading = false;
                        notifyLoaded(true);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        InterstitialAdManager.this.interstitialAd = null;
                        InterstitialAdManager.this.isLoading = false;
                        notifyLoaded(false);
                    }
                });
    }

    private void notifyLoaded(boolean loaded) {
        SplashAdCallback listener = this.loadListener;
        // The listener is cleared before it is called, so each one hears a single result, and a
        // listener that sets a new one during the call is not wiped.
        this.loadListener = null;
        if (listener != null) {
            listener.onAdFlowFinished(loaded);
        }
    }

    public final void showInterstitial(final Context context, final ResultCallback callback) {
        PrefsManager.getInstance(context);
        if (PrefsManager.isPremiumPurchased() || PrefsManager.isLifetimePurchased()) {
            callback.onResult(false);
            return;
        }
        InterstitialAd ad = this.interstitialAd;
        // A non-Activity context cannot host the ad, so it is treated like having no ad; a held ad
        // stays in the slot for the next call.
        if (ad == null || !(context instanceof Activity)) {
            callback.onResult(false);
            // Ready for the next time.
            loadInterstitial(context);
            return;
        }
        // The ad is taken out before showing so the same ad is never shown twice; the slot stays
        // empty until the dismiss handler reloads.
        this.interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onResult(true);
                loadInterstitial(context);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // No reload starts here; the next showInterstitial finds the slot empty and starts
                // one.
                callback.onResult(false);
            }
        });
        ad.show((Activity) context);
    }
}
