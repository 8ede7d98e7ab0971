/*
 * Holds the views of activity_call_blocker, looked up by id in the private constructor. Besides
 * its buttons it keeps a RecyclerView with its placeholder views and a floating action menu from
 * the com.github.clans.fab library. Use inflate for a new tree or bind for an existing one, then
 * show getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * View holder for activity_call_blocker (ActivityCallBlockerDortavo).
 */
public final class CallBlockerBinding {
    private final View rootView;
    public final View headerLayout;
    public final View btnBack;
    public final View selectionLayout;
    public final TextView selectAllText;
    public final TextView selectedCountText;
    public final View btnUnblock;
    public final View contentLayout;
    public final RecyclerView recyclerView;
    public final View moreItemsView;
    public final View emptyView;
    public final View actionLayout;
    /**
     * FloatingActionMenu holds the two FloatingActionButton fields below; all three are found
     * separately from the same root.
     */
    public final FloatingActionMenu fabMenu;
    public final FloatingActionButton fabContacts;
    public final FloatingActionButton fabManual;

    private CallBlockerBinding(View root) {
        this.rootView = root;
        // Every lookup searches the whole tree under root and takes the first match, so these ids
        // should be unique within it; a missing id gives a null field.
        this.headerLayout = root.findViewById(R.id.headerLayout);
        this.btnBack = root.findViewById(R.id.btnBack);
        this.selectionLayout = root.findViewById(R.id.selectionLayout);
        this.selectAllText = root.findViewById(R.id.selectAllText);
        this.selectedCountText = root.findViewById(R.id.selectedCountText);
        this.btnUnblock = root.findViewById(R.id.btnUnblock);
        this.contentLayout = root.findViewById(R.id.contentLayout);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.moreItemsView = root.findViewById(R.id.moreItemsView);
        this.emptyView = root.findViewById(R.id.emptyView);
        this.actionLayout = root.findViewById(R.id.actionLayout);
        this.fabMenu = root.findViewById(R.id.fabMenu);
        this.fabContacts = root.findViewById(R.id.fabContacts);
        this.fabManual = root.findViewById(R.id.fabManual);
    }

    public View getRoot() {
        return rootView;
    }

    public static CallBlockerBinding inflate(LayoutInflater inflater) {
        // The tree is inflated with no parent and is not attached; the caller must place getRoot.
        return bind(inflater.inflate(R.layout.activity_call_blocker, null, false));
    }

    public static CallBlockerBinding bind(View root) {
        return new CallBlockerBinding(root);
    }
}
