/*
 * Keeps the views of the custom call-screen images page, handed in already found, as final fields
 * for the page and its list handlers.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_custom_screen_dortavo (the custom call-screen images page).
 */
public final class CustomScreenBinding {
    public final RelativeLayout root;
    public final LinearLayout btnAdd;
    public final TextView btnAddList;
    public final LinearLayout btnDelete;
    public final LinearLayout layoutNoItems;
    public final RecyclerView recycleViewScreen;
    public final TextView selectAll;
    public final TextView txtSelected;

    /**
     * Order matters here: three LinearLayouts and three TextViews are positional, so a swapped
     * pair compiles and binds the wrong views; nulls pass through unchecked.
     */
    public CustomScreenBinding(RelativeLayout root, LinearLayout btnAdd, TextView btnAddList, LinearLayout btnDelete,
                               LinearLayout layoutNoItems, RecyclerView recycleViewScreen,
                               TextView selectAll, TextView txtSelected) {
        this.root = root;
        this.btnAdd = btnAdd;
        this.btnAddList = btnAddList;
        this.btnDelete = btnDelete;
        this.layoutNoItems = layoutNoItems;
        this.recycleViewScreen = recycleViewScreen;
        this.selectAll = selectAll;
        this.txtSelected = txtSelected;
    }
}
