/*
 * Asks the user to confirm deleting the tiles held in the fragment's static selectedItems list, or
 * shows a toast asking them to pick one when nothing is selected. The dialog is built on the
 * fragment's shared builder and stored in its dialog field, so the confirm and dismiss listeners
 * can close that same dialog later.
 */
package app.zenlabex;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import gifs.GifItem;

public final class DeleteClickListener implements View.OnClickListener {

    public final CustomScreenFragment owner;

    public DeleteClickListener(CustomScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        ArrayList<GifItem> selected = CustomScreenFragment.selectedItems;

        // A null or empty selection skips the dialog and shows a short toast instead.
        if (selected != null && selected.size() > 0) {

            owner.dialogBuilder
                    .setCancelable(false);
            owner.dialogBuilder
                    .setTitle("Are you sure you want to delete!");
            owner.dialogBuilder
                    .setPositiveButton(R.string.h6_yes, new DeleteConfirmListener(owner));
            owner.dialogBuilder
                    .setNegativeButton(R.string.h6_no, new DeleteDismissListener(owner));

            owner.dialog = owner.dialogBuilder
                    .create();

            owner.dialog
                    .show();
        } else {
            Toast.makeText(owner
                    .getActivity(), "Please select a file", Toast.LENGTH_SHORT)
                    .show();
        }

    }

}
