// Stand-in for a Google Mobile Ads internal class (a loader callback; not served here): only the members the app's copies call.
package callbacks;

/** Called when the ad view has loaded; nothing to do without a real ad. */
public final class LoaderCallback implements Runnable {
    public LoaderCallback(Object owner, int kind, Object adView) {
    }

    @Override
    public final void run() {
    }
}
