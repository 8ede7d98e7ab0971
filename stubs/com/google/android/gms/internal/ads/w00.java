// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.w00 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import android.view.View;

import java.util.Map;

/** Where ad signals come from: the ad's view and its asset views. */
public final class w00 {
    public View i;
    public Map<String, Object> j;
}
