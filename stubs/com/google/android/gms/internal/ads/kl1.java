// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.kl1 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** A message builder. */
public final class kl1 {
    public final int kind;

    public kl1(int kind) {
        this.kind = kind;
    }
}
