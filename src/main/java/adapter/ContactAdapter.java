/*
 * Binds ContactItem rows into a RecyclerView for the contact pickers. Each row shows name and
 * number, shows or hides the tick from tickVisible, and draws it checked or unchecked from
 * selected. A click flips selected in place on the shared item and passes the whole current list
 * to the listener. The screen therefore reads selections from the same objects the adapter holds.
 * items may be swapped and refreshItems called to redraw, and destroy should be called when the
 * screen ends.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import java.util.ArrayList;

import model.ContactItem;

/**
 * Contact rows (name, number, tick) for the announcer-list and block-list pickers. A tap flips the
 * row's selected flag and reports the adapter's current list to the listener.
 */
public final class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    public interface SelectionListener {
        /**
         * @param list     the adapter's current (possibly filtered) list
         * @param selected true when the tapped row became ticked
         */
        void onSelectionChanged(ArrayList<ContactItem> list, boolean selected);
    }

    public final Context context;
    /**
     * Held by reference, so each toggle changes the caller's own ContactItem objects. Replacing it
     * requires refreshItems to redraw.
     */
    public ArrayList<ContactItem> items;
    public SelectionListener listener;

    public static final class ContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView number;
        public final ImageView tick;

        public ContactViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.name);
            this.number = view.findViewById(R.id.phone_no);
            this.tick = view.findViewById(R.id.img_tick);
        }
    }

    public ContactAdapter(Context context, ArrayList<ContactItem> items) {
        this.context = context;
        this.items = items;
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    /**
     * Drops the listener so a finished screen is no longer called back.
     */
    public void destroy() {
        this.listener = null;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(this.context).inflate(R.layout.design_contacts_zenlabex, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        ContactItem item = this.items.get(position);
        holder.name.setText(item.name);
        holder.number.setText(item.number);
        // INVISIBLE keeps the tick's space in the layout, so rows line up whether or not a tick is
        // shown.
        holder.tick.setVisibility(item.tickVisible ? View.VISIBLE : View.INVISIBLE);
        holder.tick.setImageDrawable(ContextCompat.getDrawable(this.context, item.selected ? R.drawable.item_checked_color : R.drawable.item_unchecked));
        holder.itemView.setOnClickListener(v -> {
            // The position is read again at click time because the bind-time position can be stale
            // after items change. NO_POSITION means the row is being removed or has not been laid
            // out, and the tap is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            ContactItem clicked = this.items.get(pos);
            clicked.selected = !clicked.selected;
            // Only the tapped row's tick is redrawn, with no adapter notification, so no rebind of
            // other rows happens.
            holder.tick.setImageDrawable(ContextCompat.getDrawable(this.context, clicked.selected ? R.drawable.item_checked_color : R.drawable.item_unchecked));
            if (this.listener != null) {
                // The list passed on may be a filtered one, so listeners must not assume it holds
                // every contact.
                this.listener.onSelectionChanged(this.items, clicked.selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
