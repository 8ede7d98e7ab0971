/*
 * Returns the package that owns the app's resources by looking up the package of one known string
 * resource. If that resource is not found, it falls back to the context's package name.
 */
package app.resources;

import android.content.Context;
import android.content.res.Resources;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

public final class PackageNameHelper {
    public static String resolvePackageName(Context context) {
        try {
            return context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            return context.getPackageName();
        }
    }
}
