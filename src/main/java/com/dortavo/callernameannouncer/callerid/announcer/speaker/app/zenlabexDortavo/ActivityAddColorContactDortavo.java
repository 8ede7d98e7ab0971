/*
 * Loads the device's phone contacts into a checkable, searchable list and lets the user add chosen
 * ones through a confirmation dialog, together with the GIF path and name passed in the intent.
 * onCreate binds the views, runs LoadContactsTask and waits for its rows, turns them into
 * ContactItem objects held in contacts, and hands them to ContactAdapter. Typing in the search
 * field narrows the adapter's list to matches from contacts. The selection callback and the
 * select-all toggle keep selectedCount, allSelected and selectedContacts in step with the rows'
 * selected flags. AddButtonClickListener and ConfirmAddDialogListener read these public fields, so
 * they must be current before the add button is pressed.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import app.picker.ContactAdapter;
import databinding.ColorContactBinding;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import model.ContactItem;
import util.ViewFinder;
import app.calldb.ContactViewModel;

public class ActivityAddColorContactDortavo extends AppCompatActivity {
    /**
     * Told by ContactTickListener after a row's selected flag flips: list is the adapter's list,
     * isUserTriggered the adapter's bound flag, isChecked the row's new state.
     */
    public interface SelectionCallback extends ContactAdapter.SelectionListener {
        void onSelectionChanged(List<ContactItem> list, boolean isUserTriggered, boolean isChecked);
    }

    public static final int defaultPosition = 0;
    /**
     * Count of checked rows. The selection callback raises or lowers it by one per notification,
     * and the select-all toggle resets it or sets it outright. AddButtonClickListener opens its
     * dialog only when it is above zero.
     */
    public int selectedCount = 0;
    /**
     * True while the select-all view reads "Unselect All"; its value decides whether the next tap
     * runs DeselectAllTask or SelectAllTask.
     */
    public boolean allSelected = false;

    /**
     * Full list built from the loaded rows. filter always searches this list, so the adapter's
     * list may be a narrower subset holding the same ContactItem objects.
     */
    public ArrayList<ContactItem> contacts;
    public ContactAdapter adapter;
    /**
     * Kept so onDestroy can cancel it.
     */
    public LoadContactsTask loadTask;
    /**
     * Rows from LoadContactsTask, each a map with keys "Name" and "Number". It starts empty, so a
     * failed load leaves no rows.
     */
    public ArrayList<HashMap<String, String>> contactRows = new ArrayList<>();
    public ContactViewModel viewModel;
    /**
     * Holds either the adapter's whole list, given by the callback, or the list returned by a
     * select-all task, so not every item in it is checked; ConfirmAddDialogListener tests each
     * item's selected flag.
     */
    public List<ContactItem> selectedContacts;
    /**
     * ConfirmAddDialogListener overwrites countryCode, nationalNumber and fullNumber for each
     * contact it stores. gifPath and gifName come from the starting intent and go into every
     * stored item; each is null when its extra is absent.
     */
    public String countryCode, nationalNumber, fullNumber, gifPath, gifName;
    /**
     * Shared instance that ConfirmAddDialogListener also uses to parse and validate numbers.
     */
    public PhoneNumberUtil phoneUtil;
    public ColorContactBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_add_color_contact_dortavo, null, false);
        // Bind the layout's views; the first one that is missing is reported by its id
        ColorContactBinding views = null;
        int id;
        // Each lookup sets id before it runs. When a break leaves the block, id still holds the
        // view that was not found and views stays null.
        bind:
        {
            id = R.id.addbtn;
            LinearLayout addButton = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (addButton == null) break bind;
            id = R.id.btnBack;
            ImageView btnBack = (ImageView) ViewFinder.findChildViewById(view, id);
            if (btnBack == null) break bind;
            id = R.id.et_search;
            EditText searchField = (EditText) ViewFinder.findChildViewById(view, id);
            if (searchField == null) break bind;
            id = R.id.layoutSelect;
            LinearLayout selectLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (selectLayout == null) break bind;
            id = R.id.layoutTop;
            // These two views are only checked for presence; neither is kept in ColorContactBinding.
            if ((CardView) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.layoutsearch;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.progress_circular;
            ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(view, id);
            if (progressBar == null) break bind;
            id = R.id.recycleviewContactBlocklist;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (recyclerView == null) break bind;
            id = R.id.select_all;
            TextView selectAllView = (TextView) ViewFinder.findChildViewById(view, id);
            if (selectAllView == null) break bind;
            id = R.id.txtNoHistory;
            LinearLayout noHistoryLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (noHistoryLayout == null) break bind;
            id = R.id.txt_selected;
            TextView selectedText = (TextView) ViewFinder.findChildViewById(view, id);
            if (selectedText == null) break bind;
            // The root is cast to RelativeLayout, so the layout's root view must be that type.
            views = new ColorContactBinding((RelativeLayout) view, addButton, btnBack, searchField, selectLayout,
                    progressBar, recyclerView, selectAllView, noHistoryLayout, selectedText);
        }
        if (views == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        binding = views;
        setContentView(view);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        contacts = new ArrayList<>();
        contacts.clear();
        phoneUtil = PhoneNumberUtil.getInstance();
        selectedContacts = new ArrayList<>();
        gifPath = getIntent().getStringExtra("gifPath");
        gifName = getIntent().getStringExtra("gifName");

        binding.progressBar.setVisibility(View.VISIBLE);
        contacts.clear();

        // execute() runs onPreExecute at once on this thread, so binding and contacts must already
        // be set. get() then blocks the main thread until doInBackground returns. onPostExecute,
        // which uses adapter, runs only after onCreate finishes, and by then adapter has been
        // assigned below.
        loadTask = new LoadContactsTask(this);
        try {
            contactRows = loadTask.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        ArrayList<ContactItem> contactItemList = new ArrayList<>();

        // Example: a row {"Name"="Ann", "Number"="+15551234567"} becomes a ContactItem with name
        // "Ann" and number "+15551234567".
        for (int i = 0; i < contactRows.size(); i++) {
            ContactItem item = new ContactItem();
            item.name = contactRows.get(i).get("Name");
            item.number = contactRows.get(i).get("Number");
            contactItemList.add(item);
        }
        contacts = contactItemList;

        // With no rows the list and the select bar are hidden and the empty-state layout is shown
        // instead.
        if (contacts.size() > 0) {
            binding.noHistoryLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.selectLayout.setVisibility(View.VISIBLE);
        } else {
            binding.noHistoryLayout.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.selectLayout.setVisibility(View.GONE);
        }

        Log.d("sizeTesting", "size :" + contacts.size());
        // The adapter starts with the full list; filter later swaps in a new list.
        adapter = new ContactAdapter(this, contacts);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);

        binding.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Each edit reruns filter on the whole current text, always starting from the full
            // contacts list.
            @Override
            public final void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });

        binding.btnBack.setOnClickListener(view1 -> finish());

        viewModel = new ViewModelProvider(this).get(ContactViewModel.class);

        // The cast makes the lambda implement SelectionCallback's three-argument method. Only
        // notifications with isUserTriggered set change any state. The counter moves by one per
        // notification rather than being recounted from list.
        adapter.listener = (SelectionCallback) (list, isUserTriggered, isChecked) -> {
            // Update the selected items in the activity
            if (isUserTriggered) {
                // The adapter's whole list is stored here, not just the checked rows.
                selectedContacts = list;

                if (isChecked) {
                    // Raised only while the count is at most list.size().
                    if (selectedCount <= list.size()) {
                        selectedCount++;
                        binding.selectedText.setText("Selected items ( " + selectedCount + " )");
                    }
                }
                if (!isChecked) {
                    if (selectedCount > 0) {
                        selectedCount--;
                        binding.selectedText.setText("Selected items ( " + selectedCount + " )");
                    }
                }

                // Example: with three rows and two checked, checking the third gives a count of 3.
                // That equals list.size(), so the label switches to "Unselect All" and allSelected
                // becomes true.
                if (selectedCount == list.size()) {
                    binding.selectAllView.setText("Unselect All");
                    allSelected = true;
                } else {
                    binding.selectAllView.setText("Select All");
                    allSelected = false;
                }
                // At zero the add button hides and the count label is cleared rather than showing
                // zero.
                if (selectedCount > 0) {
                    binding.addButton.setVisibility(View.VISIBLE);

                } else {
                    binding.addButton.setVisibility(View.GONE);
                    binding.selectedText.setText("");
                }
            }
        };

        // The label and allSelected flip before the task runs. get() blocks the main thread until
        // the background loop ends, and onPostExecute runs afterwards to update the add button,
        // label and progress bar.
        binding.selectAllView.setOnClickListener(view1 -> {
            if (allSelected) {
                allSelected = false;
                binding.selectAllView.setText("Select All");
                WeakReference<ActivityAddColorContactDortavo> weakRef = new WeakReference<>(this);
                DeselectAllTask deselectAll = new DeselectAllTask(weakRef);
                // DeselectAllTask clears flags only on the adapter's current rows, then returns
                // the full list's items still flagged. That result is non-empty when a filter
                // hides checked rows, yet selectedCount is set to zero either way.
                deselectAll.execute(contacts);
                try {
                    selectedContacts = deselectAll.get();
                    selectedCount = 0;
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                allSelected = true;
                binding.selectAllView.setText("Unselect All");
                WeakReference<ActivityAddColorContactDortavo> weakRef = new WeakReference<>(this);
                SelectAllTask selectAll = new SelectAllTask(weakRef);
                selectAll.execute(contacts);
                try {
                    selectedContacts = selectAll.get();
                    // The count comes from every flagged item in the full list, so rows hidden by
                    // a filter but checked earlier are counted too.
                    selectedCount = selectedContacts.size();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        binding.addButton.setOnClickListener(new AddButtonClickListener(this));
    }

    /**
     * Keeps contacts whose name or number contains the text, ignoring case; an empty string
     * matches every contact. contacts itself is never changed, so clearing the field restores the
     * full list. Example: "555" keeps a contact numbered "+15551234567" whatever its name.
     */
    void filter(String text) {
        ArrayList<ContactItem> matches = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).name.toLowerCase().contains(text.toLowerCase()) || contacts.get(i).number.toLowerCase().contains(text.toLowerCase())) {
                matches.add(contacts.get(i));
            }
        }
        adapter.contacts = matches;
        adapter.refreshItems();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    /**
     * Reads phone rows from the contacts provider on a background thread and returns them as maps
     * keyed "Name" and "Number". The activity is held only through a WeakReference.
     */
    public static final class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        public final WeakReference<ActivityAddColorContactDortavo> activityRef;

        public LoadContactsTask(ActivityAddColorContactDortavo activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void onPreExecute() {
            ActivityAddColorContactDortavo activity = activityRef.get();
            activity.contacts.clear();
            activity.binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
            ActivityAddColorContactDortavo activity = activityRef.get();
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            list.clear();
            ContentResolver resolver = activity.getContentResolver();
            try {
                // Queries all phone data rows in ascending order of the provider's sort_key
                // column.
                Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "sort_key" + " ASC");
                if (cursor != null) {
                    // Each number is listed only once
                    Set<String> addedNumbers = new HashSet<>();
                    while (cursor.moveToNext()) {
                        HashMap<String, String> map = new HashMap<>();
                        String val = cursor.getString(cursor.getColumnIndex("display_name"));
                        // data4 is the column ContactsContract.CommonDataKinds.Phone names
                        // NORMALIZED_NUMBER, and it can be null.
                        String phone = cursor.getString(cursor.getColumnIndex("data4"));
                        map.put("Name", val);
                        // Spaces are stripped from the stored number, but deduplication below uses
                        // the raw string.
                        if (phone != null && phone.contains(" ")) {
                            map.put("Number", phone.replace(" ", ""));
                        } else {
                            map.put("Number", phone);
                        }
                        // The number enters the set before the null check, so a null number is
                        // recorded once and all its rows are skipped. Example: two rows with
                        // "+15551234567" keep only the first. "+1 555 123 4567" and "+15551234567"
                        // are different strings, so both stay.
                        if (addedNumbers.add(phone) && phone != null) {
                            // A number starting with "+" is parsed with an empty region, which
                            // works because the plus carries the country code; the parsed value is
                            // only logged. Numbers without "+" are kept unparsed.
                            if (phone.startsWith("+")) {
                                PhoneNumber number;
                                try {
                                    // If parse() throws NumberParseException, the row is dropped rather than kept
                                    // unconverted.
                                    number = PhoneNumberUtil.getInstance().parse(phone, "");
                                    Log.i("checkUserNumber", "onBindViewHolder: " + number.getCountryCode());
                                    list.add(map);
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                list.add(map);

                            }
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        public final void onPostExecute(ArrayList<HashMap<String, String>> rows) {
            // Runs on the main thread after onCreate has returned, so adapter is already set;
            // refreshItems redraws the list.
            super.onPostExecute(rows);
            ActivityAddColorContactDortavo activity = activityRef.get();
            activity.binding.progressBar.setVisibility(View.GONE);
            activity.adapter.refreshItems();
        }
    }

    /**
     * In the background, clears every row's selected flag on the adapter's current list, then
     * returns the full list's items that are still flagged.
     */
    public static final class DeselectAllTask extends AsyncTask<List<ContactItem>, Void, List<ContactItem>> {
        public final WeakReference<ActivityAddColorContactDortavo> activityRef;

        public DeselectAllTask(WeakReference<ActivityAddColorContactDortavo> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public final void onPreExecute() {
            ActivityAddColorContactDortavo activity = activityRef.get();
            super.onPreExecute();
            activity.binding.progressBar.setVisibility(View.VISIBLE);
        }

        @SafeVarargs
        @Override
        public final List<ContactItem> doInBackground(List<ContactItem>... lists) {
            ActivityAddColorContactDortavo activity = activityRef.get();
            List<ContactItem> list = new ArrayList<>();
            for (int i = 0; i < activity.adapter.contacts.size(); i++) {
                activity.adapter.contacts.get(i).selected = false;
            }
            for (int i = 0; i < lists[0].size(); i++) {
                if (lists[0].get(i).selected) {
                    list.add(lists[0].get(i));
                }
            }
            return list;
        }

        @Override
        public final void onPostExecute(List<ContactItem> list) {
            ActivityAddColorContactDortavo activity = activityRef.get();
            // Resets the add button, label and counter once the flags are cleared; the caller also
            // sets selectedCount to zero after get().
            activity.adapter.refreshItems();
            activity.binding.addButton.setVisibility(View.GONE);
            activity.binding.selectedText.setText("");
            activity.selectedCount = 0;
            activity.binding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * In the background, sets tickVisible and selected on every row of the adapter's current list,
     * then returns the full list's items flagged selected.
     */
    public static final class SelectAllTask extends AsyncTask<List<ContactItem>, Void, List<ContactItem>> {
        public final WeakReference<ActivityAddColorContactDortavo> activityRef;

        public SelectAllTask(WeakReference<ActivityAddColorContactDortavo> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public final void onPreExecute() {
            ActivityAddColorContactDortavo activity = activityRef.get();
            super.onPreExecute();
            activity.binding.progressBar.setVisibility(View.VISIBLE);
        }

        @SafeVarargs
        @Override
        public final List<ContactItem> doInBackground(List<ContactItem>... lists) {
            ActivityAddColorContactDortavo activity = activityRef.get();
            List<ContactItem> list = new ArrayList<>();
            for (int i = 0; i < activity.adapter.contacts.size(); i++) {
                activity.adapter.contacts.get(i).tickVisible = true;
            }
            for (int i = 0; i < activity.adapter.contacts.size(); i++) {
                activity.adapter.contacts.get(i).selected = true;
            }
            for (int i = 0; i < lists[0].size(); i++) {
                if (lists[0].get(i).selected) {
                    list.add(lists[0].get(i));
                }
            }
            return list;
        }

        @Override
        public final void onPostExecute(List<ContactItem> list) {
            ActivityAddColorContactDortavo activity = activityRef.get();
            activity.adapter.refreshItems();
            // With an empty result the add button and count label keep their previous state.
            if (list.size() > 0) {
                activity.binding.addButton.setVisibility(View.VISIBLE);
                activity.binding.selectedText.setText("Selected items" + " ( " + list.size() + " )");
            }
            activity.binding.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // cancel(true) asks a still-running load to stop. onCreate has already waited for the
        // load, so it has normally finished by now.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }
}
