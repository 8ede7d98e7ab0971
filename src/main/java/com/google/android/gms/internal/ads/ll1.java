/*
 * Message type with one field, zze, and a shared default instance, zzb, registered with ga2 when
 * the class loads. y sets zze and bit 1 of zzd, w casts the result of zzb.g() to kl1, and t
 * dispatches on the method code minus one.
 */
package com.google.android.gms.internal.ads;

public final class ll1 extends ga2 implements nb2 {
    private static final ll1 zzb;

    static {
        ll1 k = new ll1();
        zzb = k;
        ga2.o(ll1.class, k);
    }

    private int zzd;
    private il1 zze;

    @Override
    public final Object t(ga2 message, int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] os = new Object[]{"", ""};
                return new xb2(zzb, "", os);
            case 3:
                return new ll1();
            case 4:
                return new kl1(0);
            case 5:
                return zzb;
            default:
                return null;
        }
    }

    public static kl1 w() {
        return (kl1) zzb.g();
    }

    public static ll1 x() {
        return zzb;
    }

    /**
     * There is no null check, so a null item is stored with its bit still set.
     */
    public static void y(ll1 request, il1 item) {
        request.zze = item;
        request.zzd |= 1;
    }
}
