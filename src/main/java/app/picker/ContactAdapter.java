/*
 * Lists contacts in a RecyclerView, one row per ContactItem, showing the name, the number and a
 * tick icon. The constructor marks every contact's tick visible and asks for a redraw. Each bind
 * attaches a ContactTickListener for that row. The listener writes the selected flag straight into
 * the same list, so the next bind or refreshItems call shows the change.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import util.PermissionUtil;
import model.ContactItem;

import java.util.ArrayList;

/**
 * Rows are drawn from each contact's selected and tickVisible flags on every bind.
 */
public final class ContactAdapter extends RecyclerView.Adapter {
    public final Context context;

    /**
     * Set to true on the first bind and never cleared in this class. ContactTickListener passes it
     * to the selection callback.
     */
    public boolean bound = false;

    public interface SelectionListener {
    }

    /**
     * Kept by reference, not copied, so flag changes made by ContactTickListener land in the
     * caller's items.
     */
    public ArrayList<ContactItem> contacts;

    /**
     * Typed as an empty interface. ContactTickListener casts it to the concrete callback type
     * before calling it.
     */
    public SelectionListener listener;


    public static final class ContactViewHolder extends RecyclerView.ViewHolder {


        public final TextView name;
        public final TextView phoneNumber;
        public final ImageView tickImage;
        public final View rootView;

        public ContactViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.name = view.findViewById(R.id.name);
            this.phoneNumber = view.findViewById(R.id.phone_no);
            this.tickImage = view.findViewById(R.id.img_tick);
        }
    }

    public ContactAdapter(Context context, ArrayList<ContactItem> contacts) {
        this.context = context;
        this.contacts = contacts;
        // The returned preferences are not kept.
        context.getSharedPreferences("selection", Context.MODE_PRIVATE);
        // Every tick starts visible, so the INVISIBLE branch in onBindViewHolder only applies to
        // items whose tickVisible is cleared after construction.
        for (int i = 0; i < this.contacts.size(); i++) {
            this.contacts.get(i).tickVisible = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.design_contacts_zenlabex, viewGroup, false);
        return new ContactViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
        final ContactItem contact = this.contacts.get(position);
        this.bound = true;
        // Both the visibility and the drawable are set on every bind, because a recycled holder
        // keeps whatever the previous row left on it.
        if (this.contacts.get(position).tickVisible) {
            contactViewHolder.tickImage.setVisibility(View.VISIBLE);
        } else {
            contactViewHolder.tickImage.setVisibility(View.INVISIBLE);
        }

        if (this.contacts.get(position).selected) {
            contactViewHolder.tickImage.setImageDrawable(PermissionUtil.DrawableLoader.getDrawable(this.context, R.drawable.item_checked_color));
        } else {
            contactViewHolder.tickImage.setImageDrawable(PermissionUtil.DrawableLoader.getDrawable(this.context, R.drawable.item_unchecked));
        }
        contactViewHolder.name.setText(contact.name);
        contactViewHolder.phoneNumber.setText(contact.number);
        // The listener captures position at bind time. After the list changes, rows must be
        // rebound, for example through refreshItems, before clicks reach the right item.
        contactViewHolder.itemView.setOnClickListener(new ContactTickListener(this, position, contactViewHolder));
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }
}
