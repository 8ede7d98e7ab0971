package app.handlers;

import android.widget.TextView;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates subscription pricing and discount display on the purchase screen.
 * This handler calculates and displays the subscription price and the discount
 * based on the subscription details from Google Play Billing.
 */
public final class PriceDiscountUpdater implements Runnable {
    public final ActivityPurchaseDortavo activity;

    public PriceDiscountUpdater(ActivityPurchaseDortavo activityPurchaseDortavo) {
        this.activity = activityPurchaseDortavo;
    }

    @Override
    public final void run() {
        // Expects both restoreFlow and purchaseFlow loaded, each with an offer list whose first
        // offer has at least one pricing phase.
        int defaultFlag = ActivityPurchaseDortavo.defaultFlag;
        ActivityPurchaseDortavo activityPurchaseDortavo = this.activity;
        TextView textView = activityPurchaseDortavo.getBinding().priceText;
        // restoreFlow supplies both the price text and the yearly price below; purchaseFlow
        // supplies the monthly price.
        e3.f restoreFlow = activityPurchaseDortavo.restoreFlow;
        e3.f.c_2 yearlyPhases = null;
        ArrayList offerList;
        e3.f.d_2 firstOffer;
        e3.f.c_2 pricingPhases;
        if (restoreFlow != null && (offerList = restoreFlow.h) != null && (firstOffer = (e3.f.d_2) pb.j_2.L(offerList)) != null) {
            pricingPhases = firstOffer.b;
        } else {
            pricingPhases = null;
        }
        ArrayList phaseList = pricingPhases.a;
        e3.f.b_2 firstPhase = (e3.f.b_2) pb.j_2.L(phaseList);
        textView.setText(firstPhase != null ? firstPhase.a : null);
        e3.f purchaseFlow = activityPurchaseDortavo.purchaseFlow;
        List monthlyOffers;
        e3.f.d_2 monthlyOffer;
        e3.f.c_2 monthlyPhases;
        if (purchaseFlow != null && (monthlyOffers = purchaseFlow.h) != null && (monthlyOffer = (e3.f.d_2) monthlyOffers.get(0)) != null) {
            monthlyPhases = monthlyOffer.b;
        } else {
            monthlyPhases = null;
        }
        // Prices are in micros: 2,990,000 is 2.99.
        long monthlyMicros = ((e3.f.b_2) monthlyPhases.a.get(0)).b;
        e3.f yearlyFlow = activityPurchaseDortavo.restoreFlow;
        if (yearlyFlow != null) {
            List yearlyOffers = yearlyFlow.h;
            if (yearlyOffers != null) {
                e3.f.d_2 yearlyOffer = (e3.f.d_2) yearlyOffers.get(0);
                if (yearlyOffer != null) {
                    yearlyPhases = yearlyOffer.b;
                }
            }
        }
        long yearlyMicros = ((e3.f.b_2) yearlyPhases.a.get(0)).b;
        TextView discountText = activityPurchaseDortavo.getBinding().discountText;
        // Discount of the yearly price against twelve monthly payments
        double twelveMonths = monthlyMicros / 1E06 * 12;
        // Example: monthly 2.99 gives 35.88 a year; yearly 19.99 gives (35.88 - 19.99) / 35.88 =
        // 44.29%, shown as "44% Discount". A yearly price above twelve monthly payments gives a
        // negative percentage.
        discountText.setText((int) Math.round((twelveMonths - yearlyMicros / 1E06) / twelveMonths * 100) + "% Discount");
    }
}
