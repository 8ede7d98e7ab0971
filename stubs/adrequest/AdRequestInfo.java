// Stand-in for a Google Mobile Ads internal class (an ad request; not served here): only the members the app's copies call.
package adrequest;

/** The request an ad response answers. */
public final class AdRequestInfo {
}
