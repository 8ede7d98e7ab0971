/*
 * A static search for a view by id below a given root, without ever matching the root itself.
 */
package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks a view up under a layout root, as generated view bindings do.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * Searches the direct children of rootView (and their subtrees) for id; null when rootView is
     * not a ViewGroup or no child holds the id.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup) rootView;
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            // findViewById also tests the child itself, so a direct child with the id is found;
            // the first match in child order wins.
            View found = viewGroup.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
