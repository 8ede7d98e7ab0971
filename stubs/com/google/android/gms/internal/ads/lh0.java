// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.lh0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Lays the ad view out in a plain frame. */
public final class lh0 {
    public static FrameLayout a(Context context, ia0 adView, th1 config) {
        return new FrameLayout(context);
    }
}
