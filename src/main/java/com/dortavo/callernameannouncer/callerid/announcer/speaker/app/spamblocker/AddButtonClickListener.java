/*
 * Handles the add button: it asks for confirmation only when the shared selection count is above
 * zero, and otherwise shows a hint to select items.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

public final class AddButtonClickListener implements View.OnClickListener {

    public final ActivityAddContactBlockListDortavo activity;

    public AddButtonClickListener(ActivityAddContactBlockListDortavo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ActivityAddContactBlockListDortavo.selectedCount > 0) {
            // One listener serves both dialog buttons and tells them apart by the button constant
            // it receives.
            AddConfirmClickListener listener = new AddConfirmClickListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage("Are you sure you add to Blocklist ?");
            builder.setTitle("Add to BlockList");
            builder.setIcon(R.drawable.ic_btnadd_green);
            builder.setPositiveButton(R.string.h6_yes, listener);
            builder.setNegativeButton(R.string.h6_no, listener);
            builder.create().show();
        } else {
            Toast.makeText(this.activity, "Select atleast one Item", Toast.LENGTH_SHORT).show();
        }
    }
}
