// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.vu0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** Watches the ad view. */
public final class vu0 {
    public final void a(ia0 adView, boolean visible, Object extras) {
    }

    public static t60<ia0> b(ia0 adView, String baseUrl, String html) {
        return new t60<>(adView);
    }
}
