/*
 * One class serves two listener interfaces, and kind chooses which role an instance plays. Each
 * entry point rejects the other kind, so an instance handed to the wrong API throws instead of
 * acting on a host of the wrong type.
 */
package s0;

import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityAddContactBlockListDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;

import java.util.List;

import app.ads.InterstitialAdManager;
import app.di.PrefsManager;

/**
 * The app's callback shared by two screens; the kind picks the branch and the host must be the
 * activity that branch casts to.
 * <ul>
 * <li>2 - paywall: product details of the one-time "announcer_premium_purchase_id"; keeps them as
 * dismissFlow and shows the lifetime price
 * <li>5 - call blocker, after the interstitial: opens the add-to-block-list screen (a shown ad
 * resets the user action counter)
 * </ul>
 */
public final class LifetimeDetailsOrBlockListCallback implements ProductDetailsResponseListener, InterstitialAdManager.ResultCallback {
    public final int kind;
    public final Object host;

    public LifetimeDetailsOrBlockListCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // Checked before the cast below, so a kind-5 instance given to the billing client fails
        // with a clear message rather than a ClassCastException.
        if (this.kind != 2) {
            throw new IllegalArgumentException("LifetimeDetailsOrBlockListCallback: kind " + this.kind + " is no product details callback");
        }
        final ActivityPurchaseDortavo activity = (ActivityPurchaseDortavo) this.host;
        // Code 0 is OK; a failed query or a null list leaves dismissFlow and the lifetime label
        // untouched.
        if (billingResult.getResponseCode() != 0 || productDetailsList == null) {
            return;
        }
        for (ProductDetails details : productDetailsList) {
            if ("announcer_premium_purchase_id".equals(details.getProductId())) {
                // Kept even when there is no one-time offer, so dismissFlow may be set while the
                // label still shows its old text.
                activity.dismissFlow = details;
                final ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                if (offer != null) {
                    // The store may answer off the main thread.
                    activity.runOnUiThread(() -> activity.getBinding().txtLifeTimeAmount.setText(offer.getFormattedPrice()));
                }
            }
        }
    }

    @Override // app.ads.InterstitialAdManager.ResultCallback
    public final void onResult(boolean adShown) {
        if (this.kind != 5) {
            throw new IllegalArgumentException("LifetimeDetailsOrBlockListCallback: kind " + this.kind + " is no ad callback");
        }
        // The host must be the call-blocker activity; anything else throws ClassCastException
        // here.
        ActivityCallBlockerDortavo activity = (ActivityCallBlockerDortavo) this.host;
        // The user action counter is reset only when an ad was shown and getInstance returns
        // non-null; the block-list screen opens either way.
        if (adShown && PrefsManager.getInstance(activity) != null) {
            PrefsManager.setUserActionCounter(0);
        }
        // Started from the call blocker's own context, so it opens above it in the same task.
        activity.startActivity(new Intent(activity, ActivityAddContactBlockListDortavo.class));
    }
}
