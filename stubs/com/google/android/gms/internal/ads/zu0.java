// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.zu0 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame that wraps the ad view. */
public final class zu0 extends FrameLayout {
    public zu0(Context context, ia0 adView, p7.q_2 overlay) {
        super(context);
    }
}
