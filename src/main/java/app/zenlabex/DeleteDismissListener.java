/*
 * Closes the delete confirmation dialog that the delete button stored on the fragment, leaving the
 * selection untouched.
 */
package app.zenlabex;

import android.content.DialogInterface;

public final class DeleteDismissListener implements DialogInterface.OnClickListener {

    public final CustomScreenFragment owner;

    public DeleteDismissListener(CustomScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.dialog.dismiss();
    }

}
