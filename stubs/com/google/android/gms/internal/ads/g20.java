// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.g20 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

/** Network signals of a request. */
public final class g20 {
    public final Bundle i;

    public g20(Bundle i) {
        this.i = i;
    }
}
