/*
 * Binder interface for three remote queries, an id string and two flags, each of which can fail
 * with RemoteException.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    String getAdvertisingId() throws RemoteException;

    boolean isAdTrackingRestricted() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;
}
