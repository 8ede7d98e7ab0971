// Stand-in for a Google Mobile Ads internal class (the native ad signal context; not served here): only the members the app's copies call.
package ads.bridge;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.qi1;
import com.google.android.gms.internal.ads.w00;

/** What signal collection reads: the context, the signal source, the clicked view, the queue. */
public final class AdSignalContext {
    public final Context context;
    public final w00 signalSource;
    public final qi1 preloadQueue;
    public View clickView;
    public Object clickSource;

    public AdSignalContext(Context context, w00 signalSource, qi1 preloadQueue) {
        this.context = context;
        this.signalSource = signalSource;
        this.preloadQueue = preloadQueue;
    }
}
