package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

/**
 * Opens a confirm dialog when selectedCount is above 0; otherwise it only shows a toast.
 */
public final class AddButtonClickListener implements View.OnClickListener {

    public final ActivityAddContactBlockListDortavo activity;

    public AddButtonClickListener(ActivityAddContactBlockListDortavo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ActivityAddContactBlockListDortavo.selectedCount > 0) {
            AddConfirmClickListener listener = new AddConfirmClickListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            AlertController.AlertParams alertController = builder.P;
            alertController.g = "Are you sure you add to Blocklist ?";
            alertController.e = "Add to BlockList";
            alertController.c = R.drawable.ic_btnadd_green;
            // The same listener instance is passed to both calls. It tells the two buttons apart
            // by their id.
            builder.c(listener);
            builder.b(listener);
            builder.a().show();
        } else {
            Toast.makeText(this.activity, "Select atleast one Item", Toast.LENGTH_SHORT).show();
        }
    }
}
