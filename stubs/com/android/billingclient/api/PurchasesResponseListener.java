// Stand-in for Google Play Billing Library's com.android.billingclient.api.PurchasesResponseListener (not served here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
