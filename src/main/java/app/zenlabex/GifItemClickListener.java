/*
 * Handles taps on a tile in the fragment's grid. Outside selection mode, a tap opens the set-gif
 * screen for that tile; in selection mode, it toggles the tile's tick. The tick state is kept in
 * three places that must stay in step: the mark's image and tag, the item's selected flag, and the
 * fragment's static selectedItems list, which also drives the Select All label.
 */
package app.zenlabex;

import android.content.Intent;
import android.view.View;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivitySetGifDortavo;

import app.zenlabex.CustomScreenFragment.ScreenAdapter;
import app.zenlabex.CustomScreenFragment.ScreenAdapter.ViewHolder;
import gifs.GifItem;

public final class GifItemClickListener implements View.OnClickListener {

    public final ViewHolder holder;
    public final ScreenAdapter parent;

    public GifItemClickListener(ScreenAdapter parent, ViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // A hidden mark means selection mode is off, so the tap opens ActivitySetGifDortavo with
        // this tile's position, name and path plus a custom flag.
        if (!this.holder.selectedMark.isShown()) {
            Intent intent = new Intent(parent.context, ActivitySetGifDortavo.class);
            intent.putExtra("position", this.holder.getAdapterPosition());
            intent.putExtra("custom", true);
            intent.putExtra("gif_Name", parent.items.get(this.holder.getAdapterPosition()).name);
            intent.putExtra("gif_url", parent.items.get(this.holder.getAdapterPosition()).path);
            parent.context.startActivity(intent);
        } else if (this.holder.selectedMark.getTag().equals(R.drawable.ic_tick_checked_purple)) {
            this.holder.selectedMark.setImageResource(R.drawable.ic_tick_unchecked);
            this.holder.selectedMark.setTag(R.drawable.ic_tick_unchecked);
            parent.items.get(this.holder.getAdapterPosition()).selected = false;
            int i = 0;

            // Entries are matched by name, and the loop stops at the first match, so only one
            // entry is removed.
            int count = CustomScreenFragment.selectedItems.size();

            while (i < count) {
                if (CustomScreenFragment.selectedItems.get(i).name.equals(parent.items.get(this.holder.getAdapterPosition()).name)) {
                    CustomScreenFragment.selectedItems.remove(i);
                    break;
                }

                ++i;
            }

            // After any untick, not every tile is selected, so the toggle resets to 0 and the
            // label offers Select All again.
            parent.fragment.selectAllToggle = 0;
            parent.fragment.binding.selectAll.setText("Select All");
        } else {
            this.holder.selectedMark.setImageResource(R.drawable.ic_tick_checked_purple);
            this.holder.selectedMark.setTag(R.drawable.ic_tick_checked_purple);

            parent.items.get(this.holder.getAdapterPosition()).selected = true;
            // The new entry carries only the name, which is all the removal loop compares.
            GifItem clickedItem = new GifItem();
            clickedItem.name = parent.items.get(this.holder.getAdapterPosition()).name;

            CustomScreenFragment.selectedItems.add(clickedItem);
            // The toggle advances only when the list size equals the tile count, for example on
            // ticking the sixth of six tiles.
            if (CustomScreenFragment.selectedItems.size() != parent.items.size()) {
                return;
            }

            parent.fragment.selectAllToggle++;
            parent.fragment.binding.selectAll.setText("Unselect All");

        }
    }

}
