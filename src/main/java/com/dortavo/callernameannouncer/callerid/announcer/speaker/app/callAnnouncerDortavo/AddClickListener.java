/*
 * Handles taps on the add button. With at least one counted selection it shows a yes/no dialog
 * whose two buttons share one ConfirmClickListener; with none it shows a short toast asking for a
 * selection.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

public final class AddClickListener implements View.OnClickListener {
    public final ActivityAddContactAnnouncerlistDortavo activity;

    public AddClickListener(ActivityAddContactAnnouncerlistDortavo activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // Reads the static count through the instance. The count reflects ticks counted by the
        // listener and select-all, not the size of selectedContacts.
        if (activity.selectedCount > 0) {
            ConfirmClickListener confirmClickListener = new ConfirmClickListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Are you sure you add to Announcer List ?");
            builder.setTitle("Add to Announcer List");
            builder.setIcon(R.drawable.ic_btnadd_green);
            builder.setPositiveButton(R.string.h6_yes, confirmClickListener);
            builder.setNegativeButton(R.string.h6_no, confirmClickListener);
            builder.create().show();
        } else {
            Toast.makeText(activity, "Select atleast one Item", Toast.LENGTH_SHORT).show();
        }
    }
}
