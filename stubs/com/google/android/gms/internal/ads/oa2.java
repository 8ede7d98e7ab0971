// Stand-in for Google Mobile Ads' internal class com.google.android.gms.internal.ads.oa2 (not served here): only the members the app's copies call.
package com.google.android.gms.internal.ads;

import java.util.List;

/** A repeated field of a message. */
public interface oa2 extends List<Object> {
}
