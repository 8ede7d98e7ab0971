/*
 * Message type with one shared default instance, zzb, registered with ga2 when the class loads.
 * Bits in zzd record which fields have been set: each static setter stores a value and ORs in its
 * own bit, and the getters for message fields fall back to that type's default instance when the
 * field is unset. t answers dispatch requests by method code.
 */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ll extends ga2 implements nb2 {
    private static final ll zzb;

    static {
        ll k = new ll();
        zzb = k;
        ga2.o(ll.class, k);
    }

    private int zzd;
    private int zze;
    private int zzg;
    private im zzi;
    private gl zzk;
    private il zzl;
    private tl zzm;
    private ok zzn;
    private am zzo;
    private wm zzp;
    private xk zzq;
    private String zzf = "";
    private int zzh = 1000;
    private oa2 zzj = bb2.l;

    /**
     * Before the items and list reach u82.e, zzj is replaced by a larger copy whenever the list's
     * i flag is false; the new capacity is 10 for an empty list and double the size otherwise, so
     * 4 elements grow to 8.
     */
    public static void C(ll request, ArrayList items) {
        List list = request.zzj;
        if (!((v82) list).i) {
            int size = list.size();
            int len = size == 0 ? 10 : size + size;
            bb2 arrayList = (bb2) list;
            if (len >= arrayList.k) {
                Object[] newData = Arrays.copyOf(arrayList.j, len);
                request.zzj = new bb2(newData, arrayList.k, true);
            } else {
                // Thrown when the computed capacity is below the list's k.
                throw new IllegalArgumentException();
            }
        }
        u82.e(items, request.zzj);
    }

    public static void D(ll request) {
        request.zzj = bb2.l;
    }

    @Override
    public final Object t(ga2 message, int method) {
        // Codes are shifted by one: method 1 yields byte 1, 3 an xb2 built from zzb, 4 a fresh
        // instance, 5 a new kl(0) and 6 the shared default; every other code yields null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] os = {"", "", "", "", "", jl.a, "", "", "", "", "", "", "",
                        "", ""};
                return new xb2(zzb, "", os);
            case 3:
                return new ll();
            case 4:
                return new kl(0);
            case 5:
                return zzb;
            default:
                return null;
        }
    }

    public final String A() {
        return zzf;
    }

    public static void B(ll request, String str) {
        str.getClass();
        request.zzd |= 2;
        request.zzf = str;
    }

    public static void E(ll request, gl config) {
        request.zzk = config;
        request.zzd |= 0x20;
    }

    public static void F(ll request, ok networkInfo) {
        request.zzn = networkInfo;
        request.zzd |= 0x100;
    }

    public static void G(ll request, am privacy) {
        privacy.getClass();
        request.zzo = privacy;
        request.zzd |= 0x200;
    }

    public static void H(ll request, wm placement) {
        request.zzp = placement;
        request.zzd |= 0x400;
    }

    public static void I(ll request, xk extras) {
        extras.getClass();
        request.zzq = extras;
        request.zzd |= 0x800;
    }

    public final ok w() {
        ok k = zzn;
        // An unset zzn yields ok.x() rather than null; x() below does the same for zzk with
        // gl.x().
        return k == null ? ok.x() : k;
    }

    public final gl x() {
        gl k = zzk;
        return k == null ? gl.x() : k;
    }

    public static kl y() {
        return (kl) zzb.g();
    }

    public static ll z() {
        return zzb;
    }
}
