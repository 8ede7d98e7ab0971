// Stand-in for a Google Mobile Ads internal class (ad size lookup; not served here): only the members the app's copies call.
package helpers;

import android.content.Context;

import client.AdSizeInfo;

public final class NativeAdHelper {
    /** The size the ad asked for, or fluid when it asked for none. */
    public static AdSizeInfo buildAdSizeInfo(Context context, AdSizeInfo requested) {
        return requested != null ? requested : new AdSizeInfo(0, 0, true);
    }
}
