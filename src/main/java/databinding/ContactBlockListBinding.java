/*
 * Holds direct references to the views of the block-list picker layout, so the screen reads them
 * as fields instead of repeating lookups. inflate builds the view tree with no parent. The private
 * constructor then looks up every view by id once, and getRoot hands the tree back for the
 * activity to show. The nested banner placeholder is wrapped in its own ShimmerBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import shimmer.ShimmerBinding;

/**
 * Views of activity_add_contact_blocklist_dortavo (the block-list contact picker).
 */
public final class ContactBlockListBinding {
    public final View root;
    public final LinearLayout addBtn;
    public final ImageView btnBack;
    public final EditText etSearch;
    public final LinearLayout layoutAd;
    public final RelativeLayout layoutBottomAd;
    public final LinearLayout layoutSelect;
    public final ShimmerBinding shimmerBinding;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final TextView selectAll;
    public final LinearLayout txtNoHistory;
    public final TextView txtSelected;

    /**
     * findViewById returns null for an id missing from the tree, and that field is then null. The
     * shimmer lookup is the exception: ShimmerBinding.bind throws, so the binding is never built.
     */
    private ContactBlockListBinding(View root) {
        this.root = root;
        this.addBtn = root.findViewById(R.id.addbtn);
        this.btnBack = root.findViewById(R.id.btnBack);
        this.etSearch = root.findViewById(R.id.et_search);
        this.layoutAd = root.findViewById(R.id.layoutAd);
        this.layoutBottomAd = root.findViewById(R.id.layoutBottomAd);
        this.layoutSelect = root.findViewById(R.id.layoutSelect);
        this.shimmerBinding = ShimmerBinding.bind(root.findViewById(R.id.layoutShimmer));
        this.progressBar = root.findViewById(R.id.progress_circular);
        this.recyclerView = root.findViewById(R.id.recycleviewContactBlocklist);
        this.selectAll = root.findViewById(R.id.select_all);
        this.txtNoHistory = root.findViewById(R.id.txtNoHistory);
        this.txtSelected = root.findViewById(R.id.txt_selected);
    }

    public static ContactBlockListBinding inflate(LayoutInflater inflater) {
        // No parent and attachToRoot false, so the tree comes back detached; the caller must set
        // getRoot() as content for it to appear.
        return new ContactBlockListBinding(inflater.inflate(R.layout.activity_add_contact_blocklist_dortavo, null, false));
    }

    public View getRoot() {
        return this.root;
    }
}
