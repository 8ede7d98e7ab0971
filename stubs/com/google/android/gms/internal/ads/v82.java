// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.v82 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import java.util.AbstractList;

/** Base of the repeated-field lists: i tells whether the list may change. */
public abstract class v82 extends AbstractList<Object> {
    public boolean i;

    public v82(boolean mutable) {
        this.i = mutable;
    }
}
