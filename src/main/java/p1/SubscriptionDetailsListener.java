/*
 * Sorts the subscription product details by id into two fields on the paywall activity. Once both
 * are present, it schedules the discount update on the UI thread. The fields live on the activity,
 * so the pair can be completed across separate responses.
 */
package p1;

import app.handlers.PriceDiscountUpdater;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;

import java.util.List;

/**
 * Paywall: product details of the two subscriptions. The monthly one becomes purchaseFlow (its
 * price goes to the monthly plan), the yearly one restoreFlow; with both in, PriceDiscountUpdater
 * shows the yearly price and the discount.
 */
public final class SubscriptionDetailsListener implements ProductDetailsResponseListener {
    public final ActivityPurchaseDortavo activity;

    public SubscriptionDetailsListener(ActivityPurchaseDortavo activity) {
        this.activity = activity;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        final ActivityPurchaseDortavo activity = this.activity;
        // Response code 0 is OK. Any other code, or a null list, leaves both fields and the labels
        // as they were.
        if (billingResult.getResponseCode() != 0 || productDetailsList == null) {
            return;
        }
        for (ProductDetails details : productDetailsList) {
            if ("announcer_subs_monthly".equals(details.getProductId())) {
                activity.purchaseFlow = details;
                List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
                // Only the first offer's first pricing phase is shown. With no offers or no
                // phases, purchaseFlow is still set but the label keeps its text.
                if (offers != null && !offers.isEmpty()
                        && !offers.get(0).getPricingPhases().getPricingPhaseList().isEmpty()) {
                    final String price = offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                    // The store may answer off the main thread.
                    activity.runOnUiThread(() -> activity.getBinding().txtMonthAmount.setText(price));
                }
            } else if ("announcer_subs_yearly".equals(details.getProductId())) {
                activity.restoreFlow = details;
            }
        }
        // Checked after the loop, so a response carrying both products posts the updater once, not
        // once per product.
        if (activity.purchaseFlow != null && activity.restoreFlow != null) {
            activity.runOnUiThread(new PriceDiscountUpdater(activity));
        }
    }
}
