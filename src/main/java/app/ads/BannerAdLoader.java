/*
 * Fills a screen's bottom ad slot with a standard-size Mobile Ads banner, or hides the slot.
 * loadBanner checks the stored purchase flags first, then shows the shimmer placeholder, builds a
 * fresh AdView and moves it into layoutAd once the load succeeds.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.di.PrefsManager;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Bottom banner of a screen: the shimmer runs while the banner loads; a loaded banner goes into
 * layoutAd, a failed one (or a paid user) hides the whole bottom area.
 */
public final class BannerAdLoader {
    public final Activity activity;

    public BannerAdLoader(Activity activity) {
        this.activity = activity;
    }

    public final void loadBanner(final View layoutBottomAd, final ViewGroup layoutAd, final ShimmerFrameLayout shimmer) {
        // The returned instance is unused; the call runs ahead of the static purchase checks
        // below.
        PrefsManager.getInstance(this.activity);
        if (PrefsManager.isPremiumPurchased() || PrefsManager.isLifetimePurchased()) {
            layoutBottomAd.setVisibility(View.GONE);
            return;
        }
        shimmer.setVisibility(View.VISIBLE);
        shimmer.startShimmer();
        final AdView adView = new AdView(this.activity);
        adView.setAdUnitId(this.activity.getString(R.string.h2_banner_ad_unit_id));
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                shimmer.stopShimmer();
                shimmer.setVisibility(View.GONE);
                // Earlier children are cleared, so a repeated call with the same container leaves
                // only one banner in it.
                layoutAd.removeAllViews();
                layoutAd.addView(adView);
                layoutAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                shimmer.stopShimmer();
                // On failure the whole bottom area is hidden, not just the shimmer, so no empty
                // slot stays on screen.
                layoutBottomAd.setVisibility(View.GONE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
