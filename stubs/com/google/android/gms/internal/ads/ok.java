// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.ok (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** A nested message; x() gives its default instance. */
public final class ok {
    private static final ok DEFAULT = new ok();

    public static ok x() {
        return DEFAULT;
    }
}
