// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.g41 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** Listener that follows the ad view. */
public final class g41 {
    public g41(ia0 adView) {
    }
}
