/*
 * DialogInterface click handler shared by two confirm dialogs, chosen by mode. One asks to leave
 * the app from MainActivity. The other deletes the ticked entries of the block list on the
 * call-blocker screen. That delete path reads the host's contactList, viewModel and adapter,
 * removes each selected number through its own DeleteBlockedNumberTask, and then takes the screen
 * out of selection mode. The mode must match the host type given at construction.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BlockedNumberAdapter;
import app.calldb.ContactViewModel;
import blocking.BlockedContact;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;

import java.lang.ref.WeakReference;

/**
 * Handles two confirm dialogs. Mode 0 needs a MainActivity host; any other mode needs an
 * ActivityCallBlockerDortavo host, or the cast throws ClassCastException.
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final AppCompatActivity host;

    public ConfirmDialogListener(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppCompatActivity hostActivity = host;
        switch (mode) {
            case 0: {
                // finishAffinity finishes this activity and the activities below it in the current
                // task that share its affinity.
                Activity mainActivity = (MainActivity) hostActivity;
                // Only BUTTON_POSITIVE leaves the app; every other button
                // returns with nothing done.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mainActivity.finishAffinity();
                    return;
                }
                return;
            }
            default: {
                ActivityCallBlockerDortavo activityCallBlockerDortavo = (ActivityCallBlockerDortavo) hostActivity;
                // BUTTON_NEGATIVE goes straight to dismiss. Any button other than
                // positive or negative returns without dismissing.
                if (which != DialogInterface.BUTTON_NEGATIVE) {
                    if (which != DialogInterface.BUTTON_POSITIVE) {
                        return;
                    }
                    // Delete every selected number from the block list
                    for (int i = 0; i < activityCallBlockerDortavo.contactList.size(); ++i) {
                        BlockedContact contact = activityCallBlockerDortavo.contactList.get(i);
                        if (!contact.isSelected) continue;
                        ContactViewModel contactViewModel = activityCallBlockerDortavo.viewModel;
                        // A null viewModel skips that contact without deleting it. The toast and
                        // selection reset below still run.
                        if (contactViewModel == null) continue;
                        String number = activityCallBlockerDortavo.contactList.get(i) != null ? activityCallBlockerDortavo.contactList.get(i).number : null;
                        // Each selected contact gets its own task, which holds the view model's
                        // dao through a WeakReference.
                        ContactViewModel.DeleteBlockedNumberTask deleteBlockedNumberTask = new ContactViewModel.DeleteBlockedNumberTask(new WeakReference<>(contactViewModel.dao));
                        try {
                            // get() is called on each task's result before the loop moves on. An
                            // exception from execute or get is printed, and the next contact is
                            // tried.
                            deleteBlockedNumberTask.execute(number).get();
                            continue;
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    // Runs once after the loop, whatever each delete did, including when no
                    // contact was selected.
                    Toast.makeText(activityCallBlockerDortavo.getApplicationContext(), "Removed Sucessfully", Toast.LENGTH_SHORT).show();
                    // These steps restore the normal screen: the selected count text is emptied,
                    // the header replaces the selection bar, isSelectionMode becomes false and
                    // selectedCount becomes 0. This keeps the activity's fields in line with the
                    // adapter's cleared selection.
                    activityCallBlockerDortavo.getBinding().selectedCountText.setText("");
                    activityCallBlockerDortavo.getBinding().selectAllText.setText("Select All");
                    BlockedNumberAdapter blockedNumberAdapter = activityCallBlockerDortavo.adapter;
                    blockedNumberAdapter.clearSelection();
                    activityCallBlockerDortavo.getBinding().selectionLayout.setVisibility(View.GONE);
                    activityCallBlockerDortavo.getBinding().headerLayout.setVisibility(View.VISIBLE);
                    activityCallBlockerDortavo.isSelectionMode = false;
                    BlockedNumberAdapter blockedNumberAdapter2 = activityCallBlockerDortavo.adapter;
                    blockedNumberAdapter2.exitSelectionMode();
                    activityCallBlockerDortavo.selectedCount = 0;
                    RecyclerView.Adapter<?> recyclerAdapter = activityCallBlockerDortavo.adapter;
                    // Redraws every row so that selection marks disappear. This call does not
                    // change adapter.items; PermissionNavigator.onChanged is where the document
                    // replaces that list.
                    recyclerAdapter.notifyDataSetChanged();
                }
                // Reached by the negative button and after a positive delete, so both close the
                // dialog. Other buttons returned earlier.
                dialog.dismiss();
            }
        }
    }
}
