/*
 * Stores a root, its content view and a layout code supplied by the caller; nothing is looked up
 * here.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

/**
 * A root with one content view, shared by the layouts that have just that; kind tells which
 * layout it holds (11: fragment_color_calling_dortavo, content is its RecyclerView).
 */
public final class ColorCallingBinding {
    public final FrameLayout root;
    public final View content;
    public final int kind;

    /**
     * Values are stored as given, with no null check.
     */
    public ColorCallingBinding(FrameLayout root, View content, int kind) {
        this.root = root;
        this.content = content;
        this.kind = kind;
    }
}
