// Stand-in for a Google Mobile Ads internal class (an ad size; not served here): only the members the app's copies call.
package client;

/** An ad size in dp, or fluid. */
public final class AdSizeInfo {
    public final int width;
    public final int height;
    public final boolean fluid;

    public AdSizeInfo(int width, int height, boolean fluid) {
        this.width = width;
        this.height = height;
        this.fluid = fluid;
    }
}
