// Stand-in for a Google Mobile Ads internal class (ad view signals; not served here): only the members the app's copies call.
package signals;

import android.content.Context;
import android.view.View;

import java.util.Map;

import org.json.JSONObject;

/** Each signal is an empty JSON object: there is no ad view to measure. */
public final class SignalCollector {
    public static JSONObject assetViewSignal(Context context, Map<String, Object> assets, Map<String, Object> clickable, View adView, Object extras) {
        return new JSONObject();
    }

    public static JSONObject adViewSignal(Context context, View adView) {
        return new JSONObject();
    }

    public static JSONObject scrollViewSignal(View adView) {
        return new JSONObject();
    }

    public static JSONObject lockScreenSignal(Context context, View adView) {
        return new JSONObject();
    }

    public static JSONObject clickSignal(Object extras, Context context, View clickView, Object clickSource) {
        return new JSONObject();
    }
}
