package app.zenlabex;

import android.view.View;

import gifs.GifItem;

public final class SelectAllClickListener implements View.OnClickListener {

    public final CustomScreenFragment owner;

    public SelectAllClickListener(CustomScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The shared static selection is emptied in both branches, so the toggle always starts
        // from an empty list.
        CustomScreenFragment.selectedItems.clear();

        // selectAllToggle works as a toggle: 0 means the next click selects all, and any other value
        // unselects all and decrements it.
        if (owner.selectAllToggle == 0) {
            owner.binding.selectAll.setText("Unselect All");
            owner.selectAllToggle += 1;
            CustomScreenFragment.allSelected = true;
            owner.selectAllTask = new CustomScreenFragment.SelectAllTask(new CustomScreenFragment(), owner.adapter, true);
            owner.selectAllTask.execute(new Void[0]);
        } else {
            owner.binding.selectAll.setText("Select All");
            owner.selectAllToggle -= 1;
            CustomScreenFragment.allSelected = false;
            // Tiles ticked one by one lose their ticks too.
            for (GifItem item : CustomScreenFragment.screenItems) {
                item.selected = false;
            }
            owner.selectAllTask = new CustomScreenFragment.SelectAllTask(new CustomScreenFragment(), owner.adapter, false);
            owner.selectAllTask.execute(new Void[0]);
        }

    }

}
