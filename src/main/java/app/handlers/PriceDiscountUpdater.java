/*
 * Fills two labels on the purchase screen from product details the activity has already loaded:
 * the yearly price text and a discount percentage. The yearly figures come from the activity's
 * restoreFlow details and the monthly figures from purchaseFlow. In each, the first subscription
 * offer's first pricing phase supplies the price. Because run() sets TextViews, it must execute on
 * the main thread, after both details fields have been filled.
 */
package app.handlers;

import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Updates subscription pricing and discount display on the purchase screen.
 * This handler calculates and displays the subscription price and the discount
 * based on the subscription details from Google Play Billing.
 */
public final class PriceDiscountUpdater implements Runnable {
    /**
     * Read on every run, so each run uses whatever product details the activity holds at that
     * moment.
     */
    public final ActivityPurchaseDortavo activity;

    public PriceDiscountUpdater(ActivityPurchaseDortavo activityPurchaseDortavo) {
        this.activity = activityPurchaseDortavo;
    }

    @Override
    public final void run() {
        int defaultFlag = ActivityPurchaseDortavo.defaultFlag;
        ActivityPurchaseDortavo activityPurchaseDortavo = this.activity;
        TextView textView = activityPurchaseDortavo.getBinding().txtYearAmount;
        ProductDetails restoreFlow = activityPurchaseDortavo.restoreFlow;
        ProductDetails.PricingPhases yearlyPhases = null;
        List offerList;
        ProductDetails.SubscriptionOfferDetails firstOffer;
        ProductDetails.PricingPhases pricingPhases;
        // Each link of the chain may be null; the first offer is the one Play lists first, and its
        // phases are in billing order, so the first phase is the price charged first, such as an
        // introductory price.
        if (restoreFlow != null && (offerList = restoreFlow.getSubscriptionOfferDetails()) != null && (firstOffer = (ProductDetails.SubscriptionOfferDetails) CollectionsKt.firstOrNull(offerList)) != null) {
            pricingPhases = firstOffer.getPricingPhases();
        } else {
            pricingPhases = null;
        }
        List phaseList = pricingPhases.getPricingPhaseList();
        ProductDetails.PricingPhase firstPhase = (ProductDetails.PricingPhase) CollectionsKt.firstOrNull(phaseList);
        // getFormattedPrice returns the price with its currency symbol, formatted by Play for
        // display.
        textView.setText(firstPhase != null ? firstPhase.getFormattedPrice() : null);
        ProductDetails purchaseFlow = activityPurchaseDortavo.purchaseFlow;
        List monthlyOffers;
        ProductDetails.SubscriptionOfferDetails monthlyOffer;
        ProductDetails.PricingPhases monthlyPhases;
        if (purchaseFlow != null && (monthlyOffers = purchaseFlow.getSubscriptionOfferDetails()) != null && (monthlyOffer = (ProductDetails.SubscriptionOfferDetails) monthlyOffers.get(0)) != null) {
            monthlyPhases = monthlyOffer.getPricingPhases();
        } else {
            monthlyPhases = null;
        }
        // Prices come in micros, where one currency unit is 1,000,000 micros, so 2,990,000 means
        // 2.99.
        long monthlyMicros = ((ProductDetails.PricingPhase) monthlyPhases.getPricingPhaseList().get(0)).getPriceAmountMicros();
        ProductDetails yearlyFlow = activityPurchaseDortavo.restoreFlow;
        if (yearlyFlow != null) {
            List yearlyOffers = yearlyFlow.getSubscriptionOfferDetails();
            if (yearlyOffers != null) {
                ProductDetails.SubscriptionOfferDetails yearlyOffer = (ProductDetails.SubscriptionOfferDetails) yearlyOffers.get(0);
                if (yearlyOffer != null) {
                    yearlyPhases = yearlyOffer.getPricingPhases();
                }
            }
        }
        long yearlyMicros = ((ProductDetails.PricingPhase) yearlyPhases.getPricingPhaseList().get(0)).getPriceAmountMicros();
        TextView discountText = activityPurchaseDortavo.getBinding().discountText;
        // Discount of the yearly price against twelve monthly payments
        double twelveMonths = monthlyMicros / 1E06 * 12;
        // Example: a monthly price of 2.99 gives 35.88 for twelve months; with a yearly price of
        // 19.99 that is (35.88 - 19.99) / 35.88 = 0.443, shown as "44% Discount". A yearly price
        // above twelve monthly payments yields a negative percentage.
        discountText.setText((int) Math.round((twelveMonths - yearlyMicros / 1E06) / twelveMonths * 100) + "% Discount");
    }
}
