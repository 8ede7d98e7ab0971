/*
 * Acts on the confirmation dialog. The positive button stores each checked contact as a
 * CallScreenItem through ContactViewModel.InsertThemeTask, then clears the selection and closes
 * the activity; the negative button only dismisses. Each number is parsed and validated with the
 * activity's PhoneNumberUtil. A number that is invalid or fails to parse is skipped with a toast
 * rather than stopping the loop.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import callscreen.CallScreenItem;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import app.calldb.ContactViewModel;

public final class ConfirmAddDialogListener implements DialogInterface.OnClickListener {
    public final AddButtonClickListener owner;

    public ConfirmAddDialogListener(AddButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                int stored = 0;

                // selectedContacts can hold unchecked items, so each item's selected flag is
                // tested.
                for (int i = 0; i < owner.activity.selectedContacts.size(); i++) {
                    try {
                        if (owner.activity.selectedContacts.get(i).selected) {
                            final String name = owner.activity.selectedContacts.get(i).name;
                            final String number = owner.activity.selectedContacts.get(i).number;
                            // With region "US", a number without a leading plus is read as a US
                            // number; a number with a plus keeps its own country code.
                            PhoneNumber numberProto = owner.activity.phoneUtil.parse(number, "US");// we give default iso here
                            if (!owner.activity.phoneUtil.isValidNumber(numberProto)) {
                                Toast.makeText(owner.activity, "Invalid Number", Toast.LENGTH_SHORT).show();
                                continue;
                            }
                            owner.activity.countryCode = String.valueOf(numberProto.getCountryCode());
                            owner.activity.nationalNumber = String.valueOf(numberProto.getNationalNumber());
                            // For example, country code 1 and national number 5551234567 give "+15551234567".
                            owner.activity.fullNumber = "+" + owner.activity.countryCode + owner.activity.nationalNumber;

                            // A random UUID string becomes the item's id, so every stored item
                            // gets a new one.
                            String id = UUID.randomUUID().toString();
                            CallScreenItem item = new CallScreenItem(id, name, owner.activity.fullNumber, owner.activity.gifPath, owner.activity.gifName, true);
                            WeakReference<ContactViewModel> viewModelWeakReference = new WeakReference<>(owner.activity.viewModel);
                            WeakReference daoWeakReference = new WeakReference<>(owner.activity.viewModel.dao);
                            try {
                                // The insert runs as a task, so stored counts tasks started, not
                                // rows known to be written.
                                new ContactViewModel.InsertThemeTask(daoWeakReference, viewModelWeakReference).execute(item);
                                stored++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // finish() only schedules the close, so the loop continues and later
                            // contacts are still stored.
                            owner.activity.finish();
                        }
                    } catch (NumberParseException e) {
                        Log.i(owner.activity.getClass().getName(), e.getMessage());
                        Toast.makeText(owner.activity, "Unable to Add to Color List", Toast.LENGTH_SHORT).show();
                    }
                }

                owner.activity.allSelected = false;
                owner.activity.binding.selectAllView.setText("Select All");

                WeakReference<ActivityAddColorContactDortavo> weakRef = new WeakReference<>(owner.activity);
                ActivityAddColorContactDortavo.DeselectAllTask deselectAll = new ActivityAddColorContactDortavo.DeselectAllTask(weakRef);
                // Waits for DeselectAllTask so selectedContacts and selectedCount are reset before
                // the activity finishes.
                deselectAll.execute(owner.activity.contacts);
                try {
                    owner.activity.selectedContacts = deselectAll.get();
                    owner.activity.selectedCount = 0;
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                // The success toast shows only if at least one insert task was started.
                if (stored > 0) {
                    Toast.makeText(owner.activity, "Added for Contact Sucessfully", Toast.LENGTH_SHORT).show();
                }
                owner.activity.finish();
                owner.activity.binding.selectAllView.setText("Select All");
                owner.activity.allSelected = false;

                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    }
}
