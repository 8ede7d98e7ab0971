/*
 * Acts on the add-confirmation dialog. On yes it walks the activity's selectedContacts, parses
 * each still-selected number with "US" as the default region, and stores each valid one as an
 * AnnouncerEntry with a random UUID through the view model. It then clears the selection through
 * DeselectAllTask, waiting for its result, shows one success toast if anything was stored, and
 * finishes the activity. On no it only dismisses the dialog and leaves the selection as it was.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import announcer.AnnouncerEntry;
import model.ContactItem;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final AddClickListener addClickListener;

    public ConfirmClickListener(AddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                int stored = 0;
                // selectedContacts comes from whichever of the listener or a select task ran last,
                // so each entry's flag is checked again here.
                for (int j = 0; j < addClickListener.activity.selectedContacts.size(); j++) {
                    if (addClickListener.activity.selectedContacts.get(j).selected) {

                        String name = addClickListener.activity.selectedContacts.get(j).name;
                        String number = addClickListener.activity.selectedContacts.get(j).number;
                        try {
                            // The "US" region applies only to numbers without a leading "+"; a "+"
                            // number keeps its own country code.
                            PhoneNumber phoneNumber = addClickListener.activity.phoneUtil.parse(number, "US");
                            boolean isValid = addClickListener.activity.phoneUtil.isValidNumber(phoneNumber);

                            if (isValid) {
                                addClickListener.activity.countryCode = String.valueOf(phoneNumber.getCountryCode());
                                addClickListener.activity.nationalNumber = String.valueOf(phoneNumber.getNationalNumber());
                                // Rebuilt in plain form, with no spaces or separators. Example:
                                // country code 1 and national number 2025550123 give
                                // "+12025550123".
                                addClickListener.activity.fullNumber = "+" + addClickListener.activity.countryCode + addClickListener.activity.nationalNumber;

                                String uniqueId = UUID.randomUUID().toString();

                                AnnouncerEntry announcerEntry = new AnnouncerEntry(uniqueId, name, addClickListener.activity.fullNumber);
                                addClickListener.activity.viewModel.insertAnnouncer(announcerEntry);
                                // Counted so that the success toast below appears only if
                                // something was stored.
                                stored++;
                            } else {
                                // Each invalid entry gets its own toast, and the same goes for
                                // each unparsable one below.
                                Toast.makeText(addClickListener.activity, "Invalid Number", Toast.LENGTH_SHORT).show();
                            }
                        } catch (NumberParseException e) {
                            Toast.makeText(addClickListener.activity, "Unable to Add to Announcer List", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                addClickListener.activity.allSelected = false;
                addClickListener.activity.binding.selectAll.setText("Select All");
                WeakReference weakReference = new WeakReference<>(addClickListener.activity);

                // The full contacts list is passed, so selected flags end up cleared on the
                // adapter's current items, the same as a deselect-all tap.
                AsyncTask asyncTask = new ActivityAddContactAnnouncerlistDortavo.DeselectAllTask(weakReference);
                asyncTask.execute(new List[]{addClickListener.activity.contacts});

                try {
                    addClickListener.activity.selectedContacts = ((List<ContactItem>) asyncTask.get());
                    addClickListener.activity.selectedCount = 0;
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                // This toast is shown once after the loop, when at least one entry was stored.
                if (stored > 0) {
                    Toast.makeText(addClickListener.activity, "Added to AnnouncerList Sucessfully", Toast.LENGTH_SHORT).show();
                }
                addClickListener.activity.finish();
                addClickListener.activity.binding.selectAll.setText("Select All");
                addClickListener.activity.allSelected = false;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
                break;
        }
    }
}
