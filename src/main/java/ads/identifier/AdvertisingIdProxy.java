/*
 * Client proxy for a remote advertising id service over Binder. Each method puts the interface
 * token into a freshly obtained parcel and passes it, with a method code, to BinderProxy.transact.
 * It then reads one value from the returned reply and recycles that reply. The request parcel is
 * recycled inside transact, so it must not be touched after the call.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends BinderProxy implements AdvertisingIdService {
    public AdvertisingIdProxy(IBinder iBinder) {
        super(iBinder);
    }

    @Override // ads.identifier.AdvertisingIdService
    public final String getAdvertisingId() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        Parcel reply = transact(parcel, 1);
        String advertisingId = reply.readString();
        reply.recycle();
        return advertisingId;
    }

    @Override // ads.identifier.AdvertisingIdService
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        // Only this call sends an argument, an int written after the token.
        parcel.writeInt(1);
        Parcel reply = transact(parcel, 2);
        // Any nonzero int in the reply reads as true, and zero reads as false.
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override // ads.identifier.AdvertisingIdService
    public final boolean isAdTrackingRestricted() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        Parcel reply = transact(parcel, 6);
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }
}
