// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (not served here).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * The width and height are dropped here, unlike the SDK's AdSize, which returns them from
     * getWidth and getHeight.
     */
    public AdSize(int width, int height) {
    }
}
