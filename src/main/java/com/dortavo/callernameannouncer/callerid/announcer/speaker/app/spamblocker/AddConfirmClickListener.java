package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker;

import android.content.DialogInterface;
import android.widget.Toast;

import blocking.BlockedContact;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

/**
 * Writes the confirmed contacts to the block list through the activity's view model, clears every
 * selection, and closes the screen. Only entries in selectedContacts that still have their
 * selected flag set are stored.
 */
public final class AddConfirmClickListener implements DialogInterface.OnClickListener {

    public final AddButtonClickListener buttonListener;


    public AddConfirmClickListener(AddButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Counts successful inserts so the success message appears only when at least one
                // number was stored.
                int stored = 0;
                for (int i = 0; i < buttonListener.activity.selectedContacts.size(); i++) {
                    if (buttonListener.activity.selectedContacts.get(i).selected) {
                        String name = buttonListener.activity.selectedContacts.get(i).name;
                        String number = buttonListener.activity.selectedContacts.get(i).number;

                        try {
                            // Numbers without a leading "+" are read as US numbers. Parsing errors
                            // and invalid numbers each show their own toast and skip only that
                            // entry.
                            PhoneNumber phoneNumber = buttonListener.activity.phoneUtil.parse(number, "US");
                            if (buttonListener.activity.phoneUtil.isValidNumber(phoneNumber)) {
                                buttonListener.activity.callingCode = String.valueOf(phoneNumber.getCountryCode());
                                buttonListener.activity.nationalNumber = String.valueOf(phoneNumber.getNationalNumber());
                                // Rebuilds the number from its parts. For example, country code 44
                                // and national number 2071234567 give "+442071234567".
                                buttonListener.activity.fullNumber = "+" + buttonListener.activity.callingCode + buttonListener.activity.nationalNumber;
                                // Each entry gets a new random id, so confirming the same number
                                // twice stores two rows.
                                String uuid = UUID.randomUUID().toString();
                                BlockedContact blockedContact = new BlockedContact(uuid, name, buttonListener.activity.fullNumber);
                                buttonListener.activity.viewModel.insertBlockedNumber(blockedContact);
                                stored++;
                            } else {
                                Toast.makeText(buttonListener.activity, "Invalid Number", Toast.LENGTH_SHORT).show();
                            }
                        } catch (NumberParseException e) {
                            Toast.makeText(buttonListener.activity, "Unable to Add to Blocklist", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                buttonListener.activity.allSelected = false;
                buttonListener.activity.binding.selectAll.setText("Select All");

                WeakReference<ActivityAddContactBlockListDortavo> activityRef = new WeakReference<>(buttonListener.activity);
                // The same deselect path as the Unselect All button, waited on so that
                // selectedContacts is reset before the screen closes.
                ActivityAddContactBlockListDortavo.DeselectAllTask deselectAllTask = new ActivityAddContactBlockListDortavo.DeselectAllTask(activityRef);
                deselectAllTask.execute(buttonListener.activity.contacts);
                try {
                    buttonListener.activity.selectedContacts = deselectAllTask.get();
                    ActivityAddContactBlockListDortavo.selectedCount = 0;

                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }


                if (stored > 0) {
                    Toast.makeText(buttonListener.activity, "Added to BlockList Sucessfully", Toast.LENGTH_SHORT).show();
                }
                // finish() only schedules the close, so the lines after it still run on this
                // activity.
                buttonListener.activity.finish();
                buttonListener.activity.binding.selectAll.setText("Select All");
                buttonListener.activity.allSelected = false;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // Closes the dialog and keeps the current selection.
                dialog.dismiss();
                break;

        }
    }
}
