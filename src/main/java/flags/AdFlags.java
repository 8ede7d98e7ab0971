/*
 * Static, so one value is seen by every screen in the process.
 */
package flags;

/**
 * Process-wide ad switches.
 */
public final class AdFlags {
    /** One-shot: set after a purchase; home hides its banner on its next resume and clears it. */
    public static boolean hideBannerAd;

    private AdFlags() {
    }
}
