/*
 * Parcelable contract whose single method g receives a jx value.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcelable;

public interface o00 extends Parcelable {

    void g(jx result);
}
