/*
 * Handles the billing library's answer to acknowledging a purchase. On response code 0 it stores
 * which product was bought in PrefsManager's static preferences and raises AdFlags.hideBannerAd.
 * It then hands the paywall to DelayedActionRunnable kind 0 on the UI thread.
 */
package acknowledge;

import app.di.PrefsManager;
import app.handlers.DelayedActionRunnable;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;

import flags.AdFlags;

/**
 * Paywall: answer of acknowledging a new purchase. Once the store confirms it, the purchase is
 * stored ("getAppPurchasedLifetime" for the one-time product, "premiumPurchase" for a
 * subscription), home hides its banner on its next resume, and the paywall thanks the user and
 * closes.
 */
public final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public final Purchase purchase;
    public final ActivityPurchaseDortavo activity;

    public AcknowledgeListener(Purchase purchase, ActivityPurchaseDortavo activity) {
        this.purchase = purchase;
        this.activity = activity;
    }

    @Override // com.android.billingclient.api.AcknowledgePurchaseResponseListener
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Any non-zero code returns before anything is written, so the purchase is not recorded
        // and the paywall stays open.
        if (billingResult.getResponseCode() != 0) {
            return;
        }
        // The product list decides the key: a purchase that contains announcer_premium_purchase_id
        // is stored as lifetime, and any other product is stored as premium.
        String key = this.purchase.getProducts().contains("announcer_premium_purchase_id")
                ? "getAppPurchasedLifetime" : "premiumPurchase";
        // The returned instance is ignored; the call comes first so that the static prefs used on
        // the next line are set up.
        PrefsManager.getInstance(this.activity);
        PrefsManager.prefs.edit().putBoolean(key, true).apply();
        AdFlags.hideBannerAd = true;
        // runOnUiThread makes the paywall's UI work run on the main thread, whatever thread
        // delivered this answer.
        this.activity.runOnUiThread(new DelayedActionRunnable(this.activity, 0));
    }
}
