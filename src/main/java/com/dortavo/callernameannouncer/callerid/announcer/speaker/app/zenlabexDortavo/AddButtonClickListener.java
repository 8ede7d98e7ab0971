package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

/**
 * Opens the add confirmation, but only when at least one item is counted as selected.
 */
public final class AddButtonClickListener implements View.OnClickListener {
    public final ActivityAddColorContactDortavo activity;

    public AddButtonClickListener(ActivityAddColorContactDortavo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Relies on selectedCount, not on the size of selectedContacts.
        if (activity.selectedCount > 0) {
            ConfirmAddDialogListener listener = new ConfirmAddDialogListener(AddButtonClickListener.this);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.P.mMessage = "Are you sure you add to contact ?";
            builder.P.mTitle = "Add to Contact";
            builder.P.mIconId = R.drawable.ic_btnadd_green;
            // The same listener is passed to both calls; its onClick tells the buttons apart by
            // the which argument.
            builder.c(listener);
            builder.b(listener);
            AlertDialog dialog = builder.a();
            dialog.show();
        } else {
            Toast.makeText(activity, "Select atleast one Item", Toast.LENGTH_SHORT).show();
        }
    }
}
