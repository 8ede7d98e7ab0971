// Stand-in for Google Play Billing Library's com.android.billingclient.api.ProductDetailsResponseListener (not served here).
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
