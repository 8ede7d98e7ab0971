/*
 * Abstract contract for an ad response exposing its id, tag, request info and settings, plus
 * release; nested types give a result callback and empty option holders.
 */
package ads.model;

import com.google.android.gms.internal.ads.yz;

import adrequest.AdRequestInfo;

public abstract class AdResponse {

    public abstract String getId();

    public abstract String getTag();

    public abstract AdRequestInfo getRequest();

    public abstract adsettings.AdSettings getSettings();

    public abstract void release();

    public interface Listener {
        void onResult(yz result);
    }

    public static abstract class Options {

    }

    public static abstract class Extras {

    }
}
