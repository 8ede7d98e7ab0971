/*
 * Holds the list from config.p, the given vl1, and a flag c that starts false.
 */
package com.google.android.gms.internal.ads;

import java.util.List;

public final class oo0 {
    public final List a;
    public boolean c;
    public final vl1 b;

    public oo0(th1 config, vl1 requestTracker) {
        a = config.p;
        b = requestTracker;
    }
}
