// Stand-in for a Google Mobile Ads internal class (a loader callback; not served here): only the members the app's copies call.
package callbacks;

/** Called when the ad view has loaded; nothing to do without a real ad. */
public final class LoaderCallback implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object adView;

    public LoaderCallback(Object owner, int kind, Object adView) {
        this.owner = owner;
        this.kind = kind;
        this.adView = adView;
    }

    @Override
    public final void run() {
    }
}
