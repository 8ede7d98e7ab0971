/*
 * Shows the device's phone contacts in a searchable, multi-select list so the user can copy chosen
 * numbers into the block list. onCreate loads contacts through LoadContactsTask and waits for its
 * result, turns each row map into a ContactItem, and hands the list to ContactAdapter. The
 * adapter's selection callback, SelectAllTask and DeselectAllTask all keep the static
 * selectedCount, selectedContacts and allSelected in step with the item flags. The add button
 * passes control to AddButtonClickListener and then AddConfirmClickListener, which read
 * selectedContacts, phoneUtil and viewModel from this activity.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;

import adapter.ContactAdapter;
import app.ads.BannerAdLoader;
import databinding.ContactBlockListBinding;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import model.ContactItem;
import app.di.PermissionUtils;
import app.di.PrefsManager;
import app.calldb.ContactViewModel;

public class ActivityAddContactBlockListDortavo extends AppCompatActivity {
    /**
     * Static, so every instance shares it. onCreate resets it to zero, and the selection callback,
     * both select tasks and the confirm dialog move it. AddButtonClickListener reads it to decide
     * whether anything may be added.
     */
    public static int selectedCount;
    public ContactAdapter adapter;
    public ArrayList<ContactItem> contacts;
    /**
     * Chooses what the Select All button does next, and the callback keeps it matched to the
     * button text.
     */
    public boolean allSelected = false;
    /**
     * Rows from LoadContactsTask, each holding a "Name" and a "Number" key; onCreate turns them
     * into ContactItem objects.
     */
    public ArrayList<HashMap<String, String>> contactMaps = new ArrayList<>();
    public ContactBlockListBinding binding;
    /**
     * Read by AddConfirmClickListener, which adds only the entries whose selected flag is still
     * set.
     */
    public List<ContactItem> selectedContacts;
    /**
     * Scratch values written by AddConfirmClickListener for each number it accepts.
     */
    public String callingCode, nationalNumber, fullNumber;
    public PhoneNumberUtil phoneUtil;
    public ContactViewModel viewModel;
    /**
     * Kept so onDestroy can cancel it.
     */
    public LoadContactsTask loadTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContactBlockListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        contacts = new ArrayList<>();
        phoneUtil = PhoneNumberUtil.getInstance();

        selectedContacts = new ArrayList<>();
        // The count is static and would otherwise carry over from an earlier instance of this
        // screen.
        selectedCount = 0;

        // Banner ad only when online and neither premium nor lifetime is purchased
        if (PermissionUtils.isInternetAvailable(this)) {

            // The banner is requested only when neither purchase flag is set; a purchase or no
            // connection hides the ad area.
            if (!PrefsManager.getInstance(ActivityAddContactBlockListDortavo.this).isPremiumPurchased() && !PrefsManager.getInstance(ActivityAddContactBlockListDortavo.this).isLifetimePurchased())

            {

                new BannerAdLoader(this).loadBanner(binding.layoutBottomAd, binding.layoutAd, binding.shimmerBinding.root);
            } else {
                binding.layoutBottomAd.setVisibility(View.GONE);
            }

        } else {
            binding.layoutBottomAd.setVisibility(View.GONE);
        }

        binding.progressBar.setVisibility(View.VISIBLE);
        contacts.clear();

        loadTask = new LoadContactsTask(this);

        try {
            // get() waits until doInBackground has finished, so the code below always sees the
            // full list. An interrupt or a failure in the task leaves contactMaps holding its
            // earlier value, which is an empty list here.
            contactMaps = loadTask.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        ArrayList<ContactItem> tempContactItems = new ArrayList<>();
        // Each map becomes one ContactItem. Items start with the defaults that ContactItem gives
        // to selected and tickVisible.
        for (int i = 0; i < contactMaps.size(); i++) {
            ContactItem item = new ContactItem();
            item.name = contactMaps.get(i).get("Name");
            item.number = contactMaps.get(i).get("Number");
            tempContactItems.add(item);
        }
        contacts = tempContactItems;
        // With no contacts, the empty message replaces both the list and the select bar.
        if (contacts.size() > 0) {
            binding.txtNoHistory.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.layoutSelect.setVisibility(View.VISIBLE);
        } else {
            binding.txtNoHistory.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.layoutSelect.setVisibility(View.GONE);
        }

        // The adapter gets the same list object as contacts, so flags set through adapter.items
        // show up in contacts until a search swaps the adapter's list.
        adapter = new ContactAdapter(this, contacts);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(ActivityAddContactBlockListDortavo.this, LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        {
            //Search
            binding.etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Matching is case-insensitive and looks for the text anywhere in the name or
                    // the number. Empty text matches every item, so clearing the box brings back
                    // the whole list as a new copy.
                    String searchText = editable.toString();
                    ArrayList<ContactItem> filteredList = new ArrayList<>();
                    for (int i = 0; i < contacts.size(); i++) {
                        if ((contacts.get(i).name.toLowerCase().contains(searchText.toLowerCase())) || (contacts.get(i).number.toLowerCase().contains(searchText.toLowerCase()))) {
                            filteredList.add(contacts.get(i));
                        }
                    }
                    // Only the adapter's list is replaced; contacts stays complete, and later
                    // select-all or deselect-all runs act only on the visible items.
                    adapter.items = filteredList;
                    adapter.refreshItems();
                }

            });
        }
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityAddContactBlockListDortavo.this.finish();
            }
        });

        /*Created BlockNumber ViewModel*/
        viewModel = new ViewModelProvider(this).get(ContactViewModel.class);

        /*Setting up listener to receive updates from adapter*/
        adapter.listener = new ContactAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(ArrayList list, boolean selected) {
                // Whatever list the adapter passes becomes the list that the confirm dialog later
                // scans.
                selectedContacts = list;

                // Counts up on each selection but never past list.size() + 1. For example, with a
                // list of size 2 and a count of 2, one more selection makes 3.
                if (selected && selectedCount <= list.size()) {
                    selectedCount++;
                    binding.txtSelected.setText("Selected items ( " + (selectedCount) + " )");
                }
                // Counts down only while above zero, so a stray deselect cannot make it negative.
                if (!selected && selectedCount > 0) {
                    selectedCount--;
                    binding.txtSelected.setText("Selected items ( " + (selectedCount) + " )");
                }
                // When the count equals the passed list's size, the button flips to "Unselect
                // All". With a list of 3 and a count of 3, the next tap deselects.
                if ((selectedCount) == list.size()) {
                    binding.selectAll.setText("Unselect All");
                    allSelected = true;
                } else {
                    binding.selectAll.setText("Select All");
                    allSelected = false;
                }

                // tickVisible is set on every item in the adapter's current list, not only the
                // selected ones. With zero selections, all of them are cleared.
                if (selectedCount > 0) {
                    binding.addBtn.setVisibility(View.VISIBLE);
                    for (int i = 0; i < adapter.items.size(); i++) {
                        adapter.items.get(i).tickVisible = true;
                    }
                    adapter.refreshItems();
                } else {
                    binding.txtSelected.setText("");
                    binding.addBtn.setVisibility(View.GONE);
                    for (int i = 0; i < adapter.items.size(); i++) {
                        adapter.items.get(i).tickVisible = false;
                    }
                    adapter.refreshItems();
                }
            }
        };


        binding.selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs SelectAllTask and waits on get(), so selectedContacts and selectedCount are
                // set before onClick returns. The count becomes the number of selected items in
                // contacts, not in the filtered view.
                if (!allSelected) {
                    allSelected = true;
                    binding.selectAll.setText("Unselect All");
                    WeakReference<ActivityAddContactBlockListDortavo> activityRef = new WeakReference<>(ActivityAddContactBlockListDortavo.this);
                    SelectAllTask selectAllTask = new SelectAllTask(activityRef);
                    selectAllTask.execute(contacts);
                    try {

                        selectedContacts = selectAllTask.get();
                        selectedCount = selectedContacts.size();

                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Runs DeselectAllTask and waits. The count is reset to zero even if the
                    // returned list still holds items hidden by a search.
                    allSelected = false;
                    binding.selectAll.setText("Select All");
                    WeakReference<ActivityAddContactBlockListDortavo> activityRef = new WeakReference<>(ActivityAddContactBlockListDortavo.this);
                    DeselectAllTask deselectAllTask = new DeselectAllTask(activityRef);
                    deselectAllTask.execute(contacts);
                    try {
                        selectedContacts = deselectAllTask.get();
                        selectedCount = 0;

                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // The listener keeps this activity so the confirm step can reach its selection state.
        binding.addBtn.setOnClickListener(new AddButtonClickListener(this));
    }

    /**
     * Marks every item in the adapter's current list as selected and tickVisible. It then returns the
     * items of the passed list that are selected. With a search active, that means the filtered
     * items plus any that were selected earlier.
     */
    public static final class SelectAllTask extends AsyncTask<List<ContactItem>, Void, List<ContactItem>> {

        public final WeakReference<ActivityAddContactBlockListDortavo> activityRef;

        public SelectAllTask(WeakReference<ActivityAddContactBlockListDortavo> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        @SafeVarargs
        public final List<ContactItem> doInBackground(List<ContactItem>... lists) {
            // The reference is only dereferenced, never checked, so the activity must still exist
            // while the task runs.
            ActivityAddContactBlockListDortavo activity = activityRef.get();

            List<ContactItem> selected = new ArrayList<>();

            // Setting selected before the collection loop below means any item in both the
            // adapter's list and the passed list is counted.
            for (int i = 0; i < activity.adapter.items.size(); i++) {
                activity.adapter.items.get(i).selected = true;
            }
            for (int i = 0; i < activity.adapter.items.size(); i++) {
                activity.adapter.items.get(i).tickVisible = true;
            }
            for (int i = 0; i < lists[0].size(); i++) {
                if (lists[0].get(i).selected) {
                    selected.add(lists[0].get(i));
                }
            }
            return selected;
        }

        @Override
        public final void onPreExecute() {
            ActivityAddContactBlockListDortavo activity = activityRef.get();
            super.onPreExecute();
            // onPreExecute runs on the calling thread as part of execute(), so the progress bar is
            // shown before the click handler waits on get().
            activity.binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onPostExecute(List<ContactItem> selected) {
            ActivityAddContactBlockListDortavo activity = activityRef.get();
            // Called only after the click handler has returned and freed the main thread, so the
            // refresh happens after selectedContacts has already been assigned.
            activity.adapter.refreshItems();

            // The text shows the size of the returned list. For example, 5 contacts all selected
            // shows "Selected items ( 5 )".
            if (selected.size() > 0) {
                activity.binding.addBtn.setVisibility(View.VISIBLE);
                activity.binding.txtSelected.setText("Selected items ( " + selected.size() + " )");

            }
            activity.binding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clears selected and tickVisible on the adapter's current list. It returns the items of the
     * passed list that are still selected, which are only those hidden by an active search.
     */
    public static final class DeselectAllTask extends AsyncTask<List<ContactItem>, Void, List<ContactItem>> {

        public final WeakReference<ActivityAddContactBlockListDortavo> activityRef;

        public DeselectAllTask(WeakReference<ActivityAddContactBlockListDortavo> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        @SafeVarargs
        public final List<ContactItem> doInBackground(List<ContactItem>... lists) {
            ActivityAddContactBlockListDortavo activity = activityRef.get();

            List<ContactItem> selected = new ArrayList<>();

            for (int i = 0; i < activity.adapter.items.size(); i++) {
                activity.adapter.items.get(i).selected = false;
            }

            for (int i = 0; i < activity.adapter.items.size(); i++) {
                activity.adapter.items.get(i).tickVisible = false;
            }

            // An item outside the adapter's current list keeps its flag, so it is returned here.
            for (int i = 0; i < lists[0].size(); i++) {
                if (lists[0].get(i).selected) {
                    selected.add(lists[0].get(i));
                }
            }
            return selected;
        }

        @Override
        public final void onPreExecute() {
            ActivityAddContactBlockListDortavo activity = activityRef.get();
            super.onPreExecute();
            activity.binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onPostExecute(List<ContactItem> selected) {
            ActivityAddContactBlockListDortavo activity = activityRef.get();
            activity.adapter.refreshItems();
            // Hides the add button and clears the label whatever the returned list holds.
            activity.binding.addBtn.setVisibility(View.GONE);
            activity.binding.txtSelected.setText("");
            // Writes the static field through the instance, so every instance sees it.
            activity.selectedCount = 0;

            activity.binding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads every phone row from the contacts provider on a background thread and builds one map
     * per distinct number. Rows with no normalized number, and numbers starting with "+" that fail
     * to parse, are left out.
     */
    public static final class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        public final WeakReference<ActivityAddContactBlockListDortavo> activityRef;

        public LoadContactsTask(ActivityAddContactBlockListDortavo activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
            ActivityAddContactBlockListDortavo activity = activityRef.get();
            ArrayList<HashMap<String, String>> contactMaps = new ArrayList<>();
            contactMaps.clear();

            ContentResolver contentResolver = activity.getContentResolver();
            Cursor cursor;
            try {
                // Asking for every column with no filter returns every phone row, sorted by the
                // primary sort key, so the list comes out in name order.
                cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " ASC");
                if (cursor != null) {
                    HashSet<String> uniqueNumbers = new HashSet();
                    while (cursor.moveToNext()) {
                        HashMap<String, String> contactMap = new HashMap<>();
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                        // The normalized number is used because the raw number can differ in
                        // format; it may be null, and such rows are dropped below.
                        String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));

                        contactMap.put("Name", name);
                        // The stored number has its spaces removed, but de-duplication below uses
                        // the number as the provider returned it.
                        if (phoneNumber != null) {
                            if (phoneNumber.contains(" ")) {
                                contactMap.put("Number", phoneNumber.replace(" ", ""));
                            } else {
                                contactMap.put("Number", phoneNumber);
                            }
                        } else {
                            contactMap.put("Number", phoneNumber);
                        }

                        // A number is claimed before it is checked, so a repeat of a number that
                        // failed to parse is also skipped, and a null is recorded once and never
                        // added.
                        if (uniqueNumbers.add(phoneNumber)) {
                            if (phoneNumber != null) {
                                // Only numbers starting with "+" are parsed. Other numbers are
                                // kept as they are.
                                if (phoneNumber.startsWith("+")) {
                                    try {
                                        // With an empty default region, only numbers that carry
                                        // their own country code can parse. The parsed result is
                                        // used only for the log line.
                                        PhoneNumber numberProto = PhoneNumberUtil.getInstance().parse(phoneNumber, "");
                                        int countryCode = numberProto.getCountryCode();
                                        Log.i("checkUserNumber", "onBindViewHolder: " + countryCode);
                                    } catch (NumberParseException e) {
                                        e.printStackTrace();
                                        // A number that fails to parse is dropped entirely, not kept
                                        // in its original form.
                                        continue;
                                    }
                                }
                                contactMaps.add(contactMap);
                            }
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // Any provider or cursor failure is only logged, and the rows collected so far are
                // still returned.
                e.printStackTrace();
            }
            return contactMaps;
        }

        @Override
        public final void onPreExecute() {
            ActivityAddContactBlockListDortavo activity = activityRef.get();
            // Runs synchronously inside execute(), before onCreate replaces contacts with a new
            // list.
            activity.contacts.clear();
            activity.binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onPostExecute(ArrayList<HashMap<String, String>> contactMaps) {
            super.onPostExecute(contactMaps);
            ActivityAddContactBlockListDortavo activity = activityRef.get();
            activity.binding.progressBar.setVisibility(View.GONE);
            activity.adapter.refreshItems();
        }

    }

    @Override
    public final void onBackPressed() {
        // Ends the screen directly instead of using the default back handling.
        finish();
    }

    @Override
    public final void onDestroy() {
        // By the time the activity is destroyed the task has already been waited on, so cancelling
        // here mostly leaves it unchanged. The adapter's destroy call is made before the
        // superclass teardown.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        adapter.destroy();
        super.onDestroy();
    }
}
