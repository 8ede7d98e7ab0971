// Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.InitializationStatus (not served here).
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public interface InitializationStatus {
    /** The stand-in has no mediation adapters. */
    Map<String, Object> getAdapterStatusMap();

    InitializationStatus EMPTY = Collections::emptyMap;
}
