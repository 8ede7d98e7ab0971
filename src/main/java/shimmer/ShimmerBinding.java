/*
 * Wraps an included placeholder root after checking that it exists and casting it to
 * ShimmerFrameLayout.
 */
package shimmer;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * View holder for the included banner placeholder (a ShimmerFrameLayout as the include's root).
 */
public final class ShimmerBinding {
    public final ShimmerFrameLayout root;

    private ShimmerBinding(ShimmerFrameLayout root) {
        this.root = root;
    }

    public static ShimmerBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other view type throws ClassCastException here.
        return new ShimmerBinding((ShimmerFrameLayout) rootView);
    }
}
