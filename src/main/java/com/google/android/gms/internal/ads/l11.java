/*
 * Fills the object held in i from incoming signals and events, and on a failure or load event
 * hands that same object to j.a. The field k is passed only along with i.f, from J.
 */
package com.google.android.gms.internal.ads;

import android.os.BaseBundle;

import events.ActionEvent;

public final class l11 implements am0, gl0, nk0 {
    public final lk1 i;
    public final mk1 j;
    public final w50 k;

    public l11(lk1 metadata, mk1 uploader, w50 burst) {
        i = metadata;
        j = uploader;
        k = burst;
    }

    @Override
    public final void J(zh1 info) {
        i.f(info, k);
    }

    @Override
    public final void V(g20 signals) {
        BaseBundle bundle = signals.i;
        lk1 eventMetadata = i;
        if (bundle.containsKey("cnt"))
            eventMetadata.a.put("network_coarse", Integer.toString(bundle.getInt("cnt")));
        if (bundle.containsKey(""))
            eventMetadata.a.put("network_fine", Integer.toString(bundle.getInt("")));
    }

    @Override
    public final void U(ActionEvent event) {
        lk1 metadata = i;
        metadata.a("action", "");
        metadata.a("", String.valueOf(event.code));
        metadata.a("", event.message);
        // The metadata is handed on after its fields are set, so j sees this event's values.
        j.a(metadata);
    }

    @Override
    public final void w() {
        lk1 metadata = i;
        metadata.a("action", "loaded");
        j.a(metadata);
    }

}
