/*
 * Abstract Binder that implements AdvertisingIdService; its only member is a constant set to 0 in
 * a static block.
 */
package ads.identifier;

import android.os.Binder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends Binder implements AdvertisingIdService, IInterface {
    public static final int TRANSACTION_BASE;

    static {
        TRANSACTION_BASE = 0;
    }
}
