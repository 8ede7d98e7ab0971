/*
 * Static helpers with no state: each call passes its arguments unchanged to ContextCompat and
 * returns its answer.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The app's permission and drawable look-ups, each a thin wrapper over ContextCompat. Both check
 * methods answer PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Same check as checkSelfPermission: both ask whether this app itself holds the permission.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static final class DrawableLoader {
        private DrawableLoader() {
        }

        /**
         * resId must be a drawable resource; ContextCompat resolves it against the given context's
         * theme.
         */
        public static Drawable getDrawable(Context context, int resId) {
            return ContextCompat.getDrawable(context, resId);
        }
    }
}
