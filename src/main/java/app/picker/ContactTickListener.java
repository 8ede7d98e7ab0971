/*
 * Works on the adapter's list by the index captured at bind time. The callback runs after the flag
 * is written, so the list it receives already holds the new state. The tick drawable is changed on
 * this holder directly instead of notifying the adapter, so no rebind happens. A later bind picks
 * the same drawable from the flag, and the two stay in step.
 */
package app.picker;

import android.view.View;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityAddColorContactDortavo;

import util.PermissionUtil;

/**
 * Flips one contact's selected flag, notifies the listener with the new state, then swaps the tick
 * icon.
 */
public final class ContactTickListener implements View.OnClickListener {

    public final ContactAdapter adapter;
    public final int position;
    public final ContactAdapter.ContactViewHolder holder;

    public ContactTickListener(ContactAdapter contactAdapter, int position, ContactAdapter.ContactViewHolder contactViewHolder) {
        this.adapter = contactAdapter;
        this.position = position;
        this.holder = contactViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // adapter.listener must be a non-null ActivityAddColorContactDortavo.SelectionCallback, or
        // the cast or call fails.
        ContactAdapter contactAdapter = this.adapter;
        // The branch is decided by the current flag. For example, a contact with selected false
        // becomes true, the callback gets true, and the checked icon is shown.
        boolean isSelectedItem = contactAdapter.contacts.get(this.position).selected;
        if (!isSelectedItem) {
            contactAdapter.contacts.get(this.position).selected = true;

            ((ActivityAddColorContactDortavo.SelectionCallback) this.adapter.listener).onSelectionChanged(this.adapter.contacts, this.adapter.bound, true);
            this.holder.tickImage.setImageDrawable(PermissionUtil.DrawableLoader.getDrawable(this.adapter.context, R.drawable.item_checked_color));
            return;
        }
        contactAdapter.contacts.get(this.position).selected = false;

        ((ActivityAddColorContactDortavo.SelectionCallback) this.adapter.listener).onSelectionChanged(this.adapter.contacts, this.adapter.bound, false);
        this.holder.tickImage.setImageDrawable(PermissionUtil.DrawableLoader.getDrawable(this.adapter.context, R.drawable.item_unchecked));
    }
}
