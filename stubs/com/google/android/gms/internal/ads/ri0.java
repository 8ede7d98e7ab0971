// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.ri0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** A listener of the ad view. */
public final class ri0 {
    public ri0(int kind, Object adView) {
    }
}
