/*
 * Keeps at most one app-open ad loaded for the application and shows it on request.
 * showIfAvailable either shows the held ad or, when none is held, calls loadAd so one is ready
 * next time; after a shown ad is dismissed, loading starts again. isLoadingAd, appOpenAd and
 * isShowingAd are shared between the two methods and the SDK callbacks, and together they stop a
 * second load or a second show from starting. Every entry point first checks the purchase flags,
 * so a paid user never triggers a request.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.advertisements;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.di.PrefsManager;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * App-open ad: showIfAvailable shows a loaded one, or starts loading one for the next time. A
 * paid user gets none.
 */
public final class AdsAppOpenManagerDortavo {
    public final Application application;
    public AppOpenAd appOpenAd;
    public boolean isLoadingAd;
    public boolean isShowingAd;

    public AdsAppOpenManagerDortavo(Application application) {
        this.application = application;
    }

    /**
     * True when either purchase flag is set; getInstance(context) runs before the static flag
     * reads.
     */
    private static boolean isPaid(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.isPremiumPurchased() || PrefsManager.isLifetimePurchased();
    }

    public final void loadAd(Context context) {
        // Returns without a request while one is in flight, while an ad is already held, or for a
        // paid user.
        if (this.isLoadingAd || this.appOpenAd != null || isPaid(context)) {
            return;
        }
        this.isLoadingAd = true;
        AppOpenAd.load(context, context.getString(R.string.h2_app_open_ad_unit_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The held ad is what the next showIfAvailable call shows.
                        AdsAppOpenManagerDortavo.this.appOpenAd = ad;
                        AdsAppOpenManagerDortavo.this.isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Only the flag is cleared, so the next loadAd or showIfAvailable call
                        // tries again.
                        AdsAppOpenManagerDortavo.this.isLoadingAd = false;
                    }
                });
    }

    public final void showIfAvailable(final Activity activity) {
        if (this.isShowingAd || isPaid(activity)) {
            return;
        }
        AppOpenAd ad = this.appOpenAd;
        // With nothing loaded this call shows nothing; it only starts a load for the next call.
        if (ad == null) {
            loadAd(activity);
            return;
        }
        // The field is emptied before showing, so a given ad is shown once, and isShowingAd blocks
        // a second call until one of the callbacks below clears it.
        this.appOpenAd = null;
        this.isShowingAd = true;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AdsAppOpenManagerDortavo.this.isShowingAd = false;
                // Dismissal starts loading the next ad right away.
                loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // No reload here; appOpenAd is already null, so the next showIfAvailable starts
                // one.
                AdsAppOpenManagerDortavo.this.isShowingAd = false;
            }
        });
        ad.show(activity);
    }
}
