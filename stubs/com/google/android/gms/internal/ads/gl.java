// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.gl (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** A nested message; x() gives its default instance. */
public final class gl {
    private static final gl DEFAULT = new gl();

    public static gl x() {
        return DEFAULT;
    }
}
