// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.kl (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** A message builder. */
public final class kl {
    public final int kind;

    public kl(int kind) {
        this.kind = kind;
    }
}
