/*
 * Handles taps on the add button. When the activity's selectedCount is above zero it builds and
 * shows a yes/no confirmation dialog; otherwise it shows a short toast asking for a selection. One
 * ConfirmAddDialogListener serves both dialog buttons and tells them apart by the button code it
 * receives.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

public final class AddButtonClickListener implements View.OnClickListener {
    public final ActivityAddColorContactDortavo activity;

    public AddButtonClickListener(ActivityAddColorContactDortavo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // selectedCount, not selectedContacts, decides here, so the counter must be current.
        if (activity.selectedCount > 0) {
            ConfirmAddDialogListener listener = new ConfirmAddDialogListener(AddButtonClickListener.this);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Are you sure you add to contact ?");
            builder.setTitle("Add to Contact");
            builder.setIcon(R.drawable.ic_btnadd_green);
            builder.setPositiveButton(R.string.h6_yes, listener);
            builder.setNegativeButton(R.string.h6_no, listener);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            Toast.makeText(activity, "Select atleast one Item", Toast.LENGTH_SHORT).show();
        }
    }
}
