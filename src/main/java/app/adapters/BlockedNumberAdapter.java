/*
 * Binds BlockedContact rows into item_blocked_number views and keeps a two-level selection model.
 * The adapter-wide selectionMode flag decides whether check boxes show, and each contact's
 * isSelected field holds its mark. A long press turns the mode on, marks that row and tells the
 * host through enterSelectionMode and then onSelectionChanged. Later taps toggle marks and call
 * onSelectionChanged again. The host leaves the mode through clearSelection and exitSelectionMode,
 * which only reset flags and redraw.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;

import java.util.ArrayList;
import java.util.List;

import blocking.BlockedContact;

/**
 * Rows of the block list. A long press starts selection mode on the host screen; in selection
 * mode a tap marks or unmarks a row (BlockedContact.isSelected).
 */
public class BlockedNumberAdapter extends RecyclerView.Adapter<BlockedNumberAdapter.Holder> {
    public final ActivityCallBlockerDortavo host;
    public List<BlockedContact> items;
    public boolean selectionMode;

    public BlockedNumberAdapter(ActivityCallBlockerDortavo host, List<BlockedContact> items) {
        this.host = host;
        // The given list is stored as is, not copied, so marks set here change the caller's own
        // BlockedContact objects; a null list becomes an empty one.
        this.items = items != null ? items : new ArrayList<>();
    }

    /**
     * Unmarks every row.
     */
    public void clearSelection() {
        for (BlockedContact contact : items) {
            contact.isSelected = false;
        }
        // Marks are reset but selectionMode stays on, so check boxes remain visible and empty
        // until exitSelectionMode runs.
        notifyDataSetChanged();
    }

    /**
     * Hides the check boxes again.
     */
    public void exitSelectionMode() {
        selectionMode = false;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blocked_number, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BlockedContact contact = items.get(position);
        holder.name.setText(contact.name);
        holder.number.setText(contact.number);
        // Every row's check box follows the one adapter-wide flag, which is why mode changes
        // redraw the whole list and not a single item.
        holder.check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.check.setChecked(contact.isSelected);
        // Listeners are set again on each bind and capture that bind's contact. A long press while
        // already in selection mode does nothing, but returning true still consumes it so no click
        // follows.
        holder.itemView.setOnLongClickListener(v -> {
            if (!selectionMode) {
                selectionMode = true;
                contact.isSelected = true;
                host.enterSelectionMode();
                host.onSelectionChanged();
                notifyDataSetChanged();
            }
            return true;
        });
        holder.itemView.setOnClickListener(v -> {
            if (selectionMode) {
                contact.isSelected = !contact.isSelected;
                // getAdapterPosition gives the row's current position, which can differ from the
                // bound position if the list shifted after binding.
                notifyItemChanged(holder.getAdapterPosition());
                host.onSelectionChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView number;
        public final CheckBox check;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.blockedName);
            number = itemView.findViewById(R.id.blockedNumber);
            check = itemView.findViewById(R.id.blockedCheck);
        }
    }
}
