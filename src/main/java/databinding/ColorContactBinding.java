/*
 * Groups the views of the colour-calling contact picker into one object. The caller finds each
 * view and passes it in, so this class does no lookup or inflation.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_add_color_contact_dortavo (the colour-calling contact picker).
 */
public final class ColorContactBinding {
    /**
     * All fields are final and public, so the references are fixed once the object is built.
     */
    public final RelativeLayout root;
    public final LinearLayout addButton;
    public final ImageView btnBack;
    public final EditText searchField;
    public final LinearLayout selectLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final TextView selectAllView;
    public final LinearLayout noHistoryLayout;
    public final TextView selectedText;

    /**
     * Arguments are stored in the order given, with no check. Two arguments of the same type, such
     * as the LinearLayouts, can be swapped without a compile error, so callers must follow the
     * parameter order.
     */
    public ColorContactBinding(RelativeLayout root, LinearLayout addButton, ImageView btnBack, EditText searchField,
                         LinearLayout selectLayout, ProgressBar progressBar, RecyclerView recyclerView,
                         TextView selectAllView, LinearLayout noHistoryLayout, TextView selectedText) {
        this.root = root;
        this.addButton = addButton;
        this.btnBack = btnBack;
        this.searchField = searchField;
        this.selectLayout = selectLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.selectAllView = selectAllView;
        this.noHistoryLayout = noHistoryLayout;
        this.selectedText = selectedText;
    }
}
