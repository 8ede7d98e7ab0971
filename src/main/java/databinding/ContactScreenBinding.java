/*
 * Groups the views of the announcer-list contact picker so the screen and its handlers share one
 * set of references. Unlike the block-list binding, it does no lookup of its own. Whoever builds
 * it finds each view and passes it in, and the fields keep exactly those objects.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import shimmer.ShimmerBinding;

/**
 * Views of activity_add_contact_announcerlist_dortavo (the announcer-list contact picker).
 */
public final class ContactScreenBinding {
    public final ConstraintLayout root;
    public final LinearLayout addBtn;
    public final ImageView btnBack;
    public final EditText etSearch;
    public final LinearLayout layoutAd;
    public final RelativeLayout layoutBottomAd;
    public final LinearLayout layoutSelect;
    public final ShimmerBinding shimmer;
    public final LinearLayout layoutSearch;
    public final ProgressBar progress;
    public final RecyclerView recycler;
    public final TextView selectAll;
    public final View subtitlebar;
    public final LinearLayout txtNoHistory;
    public final TextView txtSelected;

    /**
     * Arguments are positional and several share a type (five LinearLayouts, two TextViews).
     * Swapping addBtn and layoutAd, for example, still compiles and only shows up as the wrong
     * view reacting at run time. Nothing is checked for null.
     */
    public ContactScreenBinding(ConstraintLayout root, LinearLayout addBtn, ImageView btnBack, EditText etSearch,
                                LinearLayout layoutAd, RelativeLayout layoutBottomAd, LinearLayout layoutSelect,
                                ShimmerBinding shimmer, LinearLayout layoutSearch, ProgressBar progress,
                                RecyclerView recycler, TextView selectAll, View subtitlebar,
                                LinearLayout txtNoHistory, TextView txtSelected) {
        this.root = root;
        this.addBtn = addBtn;
        this.btnBack = btnBack;
        this.etSearch = etSearch;
        this.layoutAd = layoutAd;
        this.layoutBottomAd = layoutBottomAd;
        this.layoutSelect = layoutSelect;
        this.shimmer = shimmer;
        this.layoutSearch = layoutSearch;
        this.progress = progress;
        this.recycler = recycler;
        this.selectAll = selectAll;
        this.subtitlebar = subtitlebar;
        this.txtNoHistory = txtNoHistory;
        this.txtSelected = txtSelected;
    }
}
