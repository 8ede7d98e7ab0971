// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.uh1 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** An ad size; width -3 stands for fluid. */
public final class uh1 {
    public uh1(int width, int height, boolean fluid) {
    }
}
