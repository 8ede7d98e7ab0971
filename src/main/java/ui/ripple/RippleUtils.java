/*
 * Static helpers for ripple colors: predefined Android state sets, picking a state color with
 * boosted alpha, defaulting a null color list to transparent, and testing whether a state set is
 * enabled and active.
 */
package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.graphics.ColorUtils;

public final class RippleUtils {
    public static final int[] PRESSED_STATE_SET;
    public static final int[] SELECTED_PRESSED_STATE_SET;
    public static final int[] SELECTED_STATE_SET;
    public static final int[] ENABLED_PRESSED_STATE_SET;

    static {
        PRESSED_STATE_SET = new int[]{android.R.attr.state_pressed};
        SELECTED_PRESSED_STATE_SET = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
        SELECTED_STATE_SET = new int[]{android.R.attr.state_selected};
        ENABLED_PRESSED_STATE_SET = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed,};
    }

    public static final String TAG = RippleUtils.class.getSimpleName();

    /**
     * A null list yields color 0, which stays 0 after the alpha step. Otherwise the color for the
     * given states (default color as fallback) has its alpha doubled and capped: alpha 64 becomes
     * 128, alpha 200 becomes 255.
     */
    public static int getStateColor(ColorStateList csl, int [] states){
        int color = 0;
        if(csl != null){
            color = csl.getColorForState(states, csl.getDefaultColor());
        }
        return ColorUtils.setAlphaComponent(
                        color,
                        Math.min(2 * Color.alpha(color), 255)
                        );
    }

    /**
     * Never returns null. A non-null list is returned unchanged; on API 27 and below a transparent
     * default with a visible enabled-pressed color only triggers a log warning.
     */
    public static ColorStateList validateColor(ColorStateList color) {
        if(color != null){
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 &&
                    Color.alpha(color.getDefaultColor()) == 0 &&
                        Color.alpha(color.getColorForState(ENABLED_PRESSED_STATE_SET, 0)) != 0){
                // Use a non-transparent color for the default color as it will be used to finish ripple animations.
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return color;
        } else{
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }
    }

    /**
     * True only when the set holds state_enabled and at least one of focused, pressed or hovered:
     * {enabled, pressed} gives true, {pressed} alone or an empty set gives false.
     */
    public static boolean isEnabledAndActive(int[] stateSet) {
        boolean enabled = false;
        boolean active = false;
        for(int state: stateSet){
            if(state == android.R.attr.state_enabled){
                enabled = true;
            } else if(state == android.R.attr.state_focused ||
                    state == android.R.attr.state_pressed ||
                    state == android.R.attr.state_hovered){
                active = true;
            }
        }
        return enabled && active;
    }
}
