// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.xb2 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** A message's field layout: the default instance, the info string and the field objects. */
public final class xb2 {
    public xb2(Object defaultInstance, String info, Object[] objects) {
    }
}
