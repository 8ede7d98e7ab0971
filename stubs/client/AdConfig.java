// Stand-in for a Google Mobile Ads internal class (the ads flags; not served here): only the members the app's copies call.
package client;

import com.google.android.gms.internal.ads.jn;

import java.util.HashMap;
import java.util.Map;

/** Feature flags; every flag is off. */
public final class AdConfig {
    public static final AdConfig instance = new AdConfig();
    public final Map<Object, Object> flags = new HashMap<>();

    private AdConfig() {
        flags.put(jn.Q6, Boolean.FALSE);
    }
}
