package app.zenlabex;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import model.CallHookEvent;

public final class DeleteClickListener implements View.OnClickListener {

    public final CustomScreenFragment owner;

    public DeleteClickListener(CustomScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        ArrayList<CallHookEvent> selected = CustomScreenFragment.selectedItems;

        // A null or empty selection only shows a toast, so the confirm dialog never opens with
        // nothing to delete.
        if (selected != null && selected.size() > 0) {

            owner.dialogBuilder
                    .a.l = false;
            owner.dialogBuilder
                    .a.e = "Are you sure you want to delete!";
            owner.dialogBuilder
                    .c(new DeleteConfirmListener(owner));
            owner.dialogBuilder
                    .b(new DeleteDismissListener(owner));

            // The built dialog is kept on owner because both the confirm and dismiss listeners
            // close it through that field.
            owner.dialog = owner.dialogBuilder
                    .a();

            owner.dialog
                    .show();
        } else {
            Toast.makeText(owner
                    .h(), "Please select a file", Toast.LENGTH_SHORT)
                    .show();
        }

    }

}
