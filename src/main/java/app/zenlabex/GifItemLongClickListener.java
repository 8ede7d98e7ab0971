/*
 * Switches the grid in and out of selection mode on a long press, using the pressed tile's mark
 * visibility to tell which mode is active. Entering shows Select All and Delete and hides Add,
 * while leaving reverses this and restores the hint text.
 */
package app.zenlabex;

import android.view.View;

import app.zenlabex.CustomScreenFragment.ScreenAdapter;
import app.zenlabex.CustomScreenFragment.ScreenAdapter.ViewHolder;

public final class GifItemLongClickListener implements View.OnLongClickListener {

    public final ScreenAdapter parent;
    public final ViewHolder holder;

    public GifItemLongClickListener(ScreenAdapter parent, ViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!holder.selectedMark.isShown()) {
            parent.fragment.selectAllVisible = true;

            parent.fragment.binding.selectAll.setVisibility(View.VISIBLE);
            parent.fragment.binding.selectAll.setText("Select All");
            parent.fragment.binding.txtSelected.setText("");
            parent.fragment.binding.btnDelete.setVisibility(View.VISIBLE);
            parent.fragment.binding.btnAdd.setVisibility(View.GONE);

            holder.selectedImage.setVisibility(View.GONE);

            // selectionMode is static, so every instance of the fragment shares it.
            CustomScreenFragment.selectionMode = true;
        } else {
            parent.fragment.binding.selectAll.setVisibility(View.INVISIBLE);
            parent.fragment.binding.selectAll.setText("Select All");
            parent.fragment.binding.txtSelected.setText("Long press to select items individually");
            parent.fragment.binding.btnDelete.setVisibility(View.GONE);
            parent.fragment.binding.btnAdd.setVisibility(View.VISIBLE);

            holder.selectedImage.setVisibility(View.VISIBLE);

            CustomScreenFragment.selectionMode = false;
        }

        // Rebinding every tile lets all rows reflect the new mode, not just the pressed one.
        parent.notifyDataSetChanged();

        // Returning true consumes the press, so no ordinary click is delivered after it.
        return true;
    }

}
