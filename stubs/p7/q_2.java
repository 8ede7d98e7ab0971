// Stand-in for a Google Mobile Ads internal class (an ad overlay; not served here): only the members the app's copies call.
package p7;

/** Overlay settings of a banner. */
public final class q_2 {
}
