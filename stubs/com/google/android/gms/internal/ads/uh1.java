// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.uh1 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

/** An ad size; width -3 stands for fluid. */
public final class uh1 {
    public final int width;
    public final int height;
    public final boolean fluid;

    public uh1(int width, int height, boolean fluid) {
        this.width = width;
        this.height = height;
        this.fluid = fluid;
    }
}
