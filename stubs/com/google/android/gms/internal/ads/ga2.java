// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.ga2 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

/** Base of the generated lite messages: t answers the numbered methods, g makes a builder. */
public abstract class ga2 {
    public static final Map<Class<?>, ga2> defaults = new HashMap<>();

    /** Registers a message class's default instance. */
    public static void o(Class<?> type, ga2 defaultInstance) {
        defaults.put(type, defaultInstance);
    }

    public abstract Object t(ga2 message, int method);

    /** A new builder: what t answers for method 5. */
    public final Object g() {
        return t(this, 5);
    }
}
