/*
 * Implements step d of a future chain, choosing its work by kind. Kind 0 receives an engine,
 * stores it in the engines slot shared with QueueRunnable, and gathers asset, ad-view, scroll and
 * lock-screen signals into one JSON object. It then calls the engine with the given function name.
 * Kind 1 ignores its input and builds a request/response JSON from a stored body string and
 * signals string, then passes it to hx1.x. Other kinds build an ad view, a layout and a component
 * from a renderer and a config, attach callbacks, and return the hx1.z result over the future from
 * vu0.b.
 */
package ads.bridge;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.dn0;
import com.google.android.gms.internal.ads.fa0;
import com.google.android.gms.internal.ads.fd0;
import com.google.android.gms.internal.ads.g41;
import com.google.android.gms.internal.ads.h41;
import com.google.android.gms.internal.ads.hx1;
import com.google.android.gms.internal.ads.ia0;
import com.google.android.gms.internal.ads.jn;
import com.google.android.gms.internal.ads.lh0;
import com.google.android.gms.internal.ads.nc0;
import com.google.android.gms.internal.ads.q60;
import com.google.android.gms.internal.ads.qg0;
import com.google.android.gms.internal.ads.ri0;
import com.google.android.gms.internal.ads.t60;
import com.google.android.gms.internal.ads.th1;
import com.google.android.gms.internal.ads.uh1;
import com.google.android.gms.internal.ads.uy0;
import com.google.android.gms.internal.ads.vh1;
import com.google.android.gms.internal.ads.vu0;
import com.google.android.gms.internal.ads.vw1;
import com.google.android.gms.internal.ads.w00;
import com.google.android.gms.internal.ads.w01;
import com.google.android.gms.internal.ads.yt0;
import com.google.android.gms.internal.ads.zh1;
import com.google.android.gms.internal.ads.zu0;

import java.util.Map;
import java.util.concurrent.Executor;

import callbacks.LoaderCallback;
import client.AdConfig;
import client.AdSizeInfo;

import helpers.NativeAdHelper;

import org.json.JSONException;
import org.json.JSONObject;

import signals.SignalCollector;
import tasks.AdViewTask;

public final class SignalTask implements vw1 {
    // 0: collects native ad signals, 1: wraps a preloaded response, other: renders the ad
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final com.google.common.util.concurrent.ListenableFuture d(final Object obj) throws fa0, JSONException {
        switch (this.kind) {
            case 0:
                AdSignalContext adSignalContext = (AdSignalContext) this.first;
                yt0[] engines = (yt0[]) this.third;
                String functionName = (String) this.second;
                yt0 engine = (yt0) obj;
                adSignalContext.getClass();
                // The slot is written before any signal is built, so it stays set even if the JSON
                // work below throws.
                engines[0] = engine;
                Context context = adSignalContext.context;
                w00 source = adSignalContext.signalSource;
                // The same map is passed as both the second and the third argument of
                // assetViewSignal.
                Map map = source.j;
                JSONObject assetSignal = SignalCollector.assetViewSignal(context, map, map, source.i, null);
                JSONObject adViewSignal = SignalCollector.adViewSignal(context, source.i);
                JSONObject scrollSignal = SignalCollector.scrollViewSignal(source.i);
                JSONObject lockScreenSignal = SignalCollector.lockScreenSignal(context, source.i);
                JSONObject signals = new JSONObject();
                signals.put("asset_view_signal", assetSignal);
                signals.put("ad_view_signal", adViewSignal);
                signals.put("scroll_view_signal", scrollSignal);
                signals.put("lock_screen_signal", lockScreenSignal);
                // Only this one function name adds a click_signal entry. Any other name, including
                // null, sends just the four view signals, because equals is called on the
                // constant.
                if ("google.afma.nativeAds.getPublisherCustomRenderedClickSignals".equals(functionName)) {
                    signals.put("click_signal", SignalCollector.clickSignal(null, adSignalContext.context, adSignalContext.clickView, adSignalContext.clickSource));
                }
                return engine.a(functionName, signals);
            case 1:
                try {
                    JSONObject root = new JSONObject();
                    JSONObject request = new JSONObject();
                    JSONObject response = new JSONObject();
                    response.put("headers", new JSONObject());
                    // The body is stored as a raw string. Only the signals string is parsed, so a
                    // malformed signals string throws inside this try.
                    response.put("body", (String) this.second);
                    request.put("base_url", "");
                    request.put("signals", new JSONObject((String) this.third));
                    root.put("request", request);
                    root.put("response", response);
                    root.put("flags", new JSONObject());
                    return hx1.x(root);
                } catch (JSONException e) {
                    // The rethrow keeps only the string form of the cause. For example, a
                    // JSONException with no cause becomes "Preloaded loader: null".
                    throw new JSONException("Preloaded loader: ".concat(String.valueOf(e.getCause())));
                }
            default:
                h41 renderer = (h41) this.first;
                zh1 transaction = (zh1) this.third;
                th1 adConfig = (th1) this.second;
                renderer.getClass();
                AdSizeInfo sizeInfo = NativeAdHelper.buildAdSizeInfo(renderer.b, adConfig.u);
                ia0 adView = renderer.c.a(sizeInfo, adConfig, (vh1) transaction.b.j);
                adView.N0(adConfig.W);
                // The lh0.a layout is chosen only when both the jn.Q6 flag and adConfig.g0 are
                // true. Otherwise a zu0 is built, using renderer.f applied to the config.
                FrameLayout layout = ((Boolean) AdConfig.instance.flags.get(jn.Q6)).booleanValue() && adConfig.g0 ? lh0.a(renderer.b, adView, adConfig) : new zu0(renderer.b, adView, (p7.q_2) renderer.f.apply(adConfig));
                fd0 adRequest = new fd0(transaction, adConfig, null);
                // A fluid size becomes uh1(-3, 0, true). Otherwise the measured width and height
                // are copied with false, e.g. 320 by 50 gives uh1(320, 50, false).
                uh1 size = sizeInfo.fluid ? new uh1(-3, 0, true) : new uh1(sizeInfo.width, sizeInfo.height, false);
                nc0 component = renderer.a.a(adRequest, new qg0(layout, adView, new ri0(7, adView), size));
                ((vu0) component.s0.b()).a(adView, false, null);
                dn0 listeners = component.j();
                listeners.c0(new g41(adView), q60.f);
                component.s0.b();
                t60 future = vu0.b(adView, adConfig.s.b, adConfig.s.a);
                Executor executor = renderer.e;
                // When adConfig.M is set, AdViewTask(2, adView) is registered on the future before
                // the LoaderCallback. Both are registered through d with renderer.e as the
                // executor.
                if (adConfig.M) {
                    future.d(new AdViewTask(2, adView), executor);
                }
                future.d(new LoaderCallback(renderer, 12, adView), executor);
                return hx1.z(future, new w01(1, component), q60.f);
        }
    }

    /**
     * The parameters arrive in the order first, third, second, so the second argument is stored in
     * third and the third in second.
     */
    public SignalTask(Object first, Object third, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /**
     * Kind 1: body becomes response.body, and signals must be a JSON object string, which is
     * parsed when d runs.
     */
    public SignalTask(uy0 owner, String body, String signals) {
        this.kind = 1;
        this.first = owner;
        this.second = body;
        this.third = signals;
    }
}
