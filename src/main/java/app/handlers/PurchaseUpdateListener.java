/*
 * Receives billing updates for the purchase screen and interstitial results for the main screen.
 * Purchases from a successful update go one at a time to the purchase activity's handlePurchase. A
 * finished interstitial always opens the call blocker screen, resetting the user action counter
 * first when the result is true.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialAdManager;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;
import app.di.PrefsManager;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * One object serves two callbacks. The billing callback casts the activity to
 * ActivityPurchaseDortavo and the ad callback casts it to MainActivity. The wrong pairing throws
 * ClassCastException.
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener, InterstitialAdManager.ResultCallback {
    public final AppCompatActivity activity;

    public PurchaseUpdateListener(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        ActivityPurchaseDortavo activityPurchaseDortavo = (ActivityPurchaseDortavo) this.activity;
        int index = ActivityPurchaseDortavo.defaultFlag;
        Intrinsics.checkNotNullParameter(activityPurchaseDortavo, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Response code 0 is the billing library's OK code; any other code, or a null list, drops
        // the update without touching any purchase.
        if (billingResult.getResponseCode() != 0 || list == null) {
            return;
        }
        // Purchases are handled in list order; an empty list does nothing.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
            activityPurchaseDortavo.handlePurchase(purchase);
        }
    }

    @Override // app.ads.InterstitialAdManager.ResultCallback
    public final void onResult(boolean result) {
        Context context = (MainActivity) this.activity;
        Intrinsics.checkNotNullParameter(context, "this$0");
        // The instance returned by getInstance serves only as a null check; the counter is reset
        // through the static setter, and only when the result is true.
        if (result && PrefsManager.getInstance(context) != null) {
            PrefsManager.setUserActionCounter(0);
        }
        // The call blocker opens whether the result is true or false.
        context.startActivity(new Intent(context, (Class<?>) ActivityCallBlockerDortavo.class));
    }
}
