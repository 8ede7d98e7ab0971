// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.zh1 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** A server transaction. */
public final class zh1 {
    public final Info b = new Info();

    public static final class Info {
        public Object j;
    }
}
