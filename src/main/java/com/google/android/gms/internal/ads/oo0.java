package com.google.android.gms.internal.ads;

import java.util.List;

public final class oo0 {
    public final List a;
    public boolean c;
    public final vl1 b;

    public oo0(th1 thisVal, vl1 requestTracker1) {
        a = thisVal.p;
        b = requestTracker1;
    }
}
