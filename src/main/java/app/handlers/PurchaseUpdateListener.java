package app.handlers;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialAdManager;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivityPurchaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;
import app.di.PrefsManager;

import java.util.Iterator;
import java.util.List;

/**
 * One object serves two callbacks. The billing callback casts the activity to
 * ActivityPurchaseDortavo and the ad callback casts it to MainActivity. The wrong pairing throws
 * ClassCastException.
 */
public final class PurchaseUpdateListener implements e3.i_2, InterstitialAdManager.ResultCallback {
    public final AppCompatActivity activity;

    public PurchaseUpdateListener(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }

    @Override // e3.i_2
    public final void a(BillingResult billingResult, List list) {
        ActivityPurchaseDortavo activityPurchaseDortavo = (ActivityPurchaseDortavo) this.activity;
        int index = ActivityPurchaseDortavo.DEFAULT_INDEX;
        yb.f.e(activityPurchaseDortavo, "this$0");
        yb.f.e(billingResult, "billingResult");
        // A non-zero response code or a null list means there is nothing to handle, and the call
        // returns without notice.
        if (billingResult.a != 0 || list == null) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            yb.f.d(purchase, "purchase");
            activityPurchaseDortavo.handlePurchase(purchase);
        }
    }

    @Override // app.ads.InterstitialAdManager.ResultCallback
    public final void onResult(boolean result) {
        Context context = (MainActivity) this.activity;
        boolean flag = MainActivity.DEFAULT_FLAG;
        yb.f.e(context, "this$0");
        // A true result resets the user action counter, but only when the preferences instance
        // exists. The blocker screen opens either way.
        if (result && PrefsManager.getInstance(context) != null) {
            PrefsManager.setUserActionCounter(0);
        }
        context.startActivity(new Intent(context, (Class<?>) ActivityCallBlockerDortavo.class));
    }
}
