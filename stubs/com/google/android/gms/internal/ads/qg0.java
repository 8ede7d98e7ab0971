// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.qg0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import android.widget.FrameLayout;

/** The views of a banner ad. */
public final class qg0 {
    public qg0(FrameLayout layout, ia0 adView, ri0 listener, uh1 size) {
    }
}
