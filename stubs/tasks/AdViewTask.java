// Stand-in for a Google Mobile Ads internal class (an ad view task; not served here): only the members the app's copies call.
package tasks;

/** A task on the ad view; nothing to do without a real ad. */
public final class AdViewTask implements Runnable {
    public AdViewTask(int kind, Object adView) {
    }

    @Override
    public final void run() {
    }
}
