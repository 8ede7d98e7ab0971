// Stand-in for a Google Mobile Ads internal class (ad settings; not served here): only the members the app's copies call.
package adsettings;

/** Settings of an ad response. */
public final class AdSettings {
}
