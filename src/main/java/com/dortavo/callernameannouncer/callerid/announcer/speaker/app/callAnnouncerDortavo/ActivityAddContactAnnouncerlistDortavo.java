/*
 * Loads the device's phone entries, drops repeated numbers and "+" numbers that fail to parse, and
 * shows the rest in a list the user can search and tick. onCreate binds the views, decides on the
 * banner, runs LoadContactsTask and waits for its result, then wires up the adapter, the search
 * box, the select-all toggle and the add button. Selection state lives in selectedContacts, the
 * static selectedCount and allSelected, and the adapter's listener, SelectAllTask, DeselectAllTask
 * and ConfirmClickListener all update it. Searching swaps the adapter's items for a subset of
 * contacts, so the select tasks only touch the rows now shown.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo;

import android.content.ContentResolver;
import android.content.Context;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import adapter.ContactAdapter;
import app.ads.BannerAdLoader;
import app.calldb.ContactViewModel;
import databinding.ContactScreenBinding;
import app.di.PermissionUtils;
import app.di.PrefsManager;
import model.ContactItem;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import shimmer.ShimmerBinding;
import util.ViewFinder;

public class ActivityAddContactAnnouncerlistDortavo extends AppCompatActivity {
    /**
     * Created in onCreate; ConfirmClickListener stores each accepted contact through it.
     */
    public ContactViewModel viewModel;
    /**
     * Replaced as a whole by the adapter listener and by each select or deselect task;
     * ConfirmClickListener reads it and still checks each entry's selected flag.
     */
    public List<ContactItem> selectedContacts;
    /**
     * Drives the select-all toggle: false means the next tap selects, true means it deselects. The
     * adapter listener recomputes it from selectedCount.
     */
    public boolean allSelected = false;
    public ContactAdapter adapter;
    /**
     * Rows from LoadContactsTask, each map keyed "Name" and "Number". It stays an empty list if
     * waiting on the task throws.
     */
    public ArrayList<HashMap<String, String>> contactMaps = new ArrayList<>();
    /**
     * The full, unfiltered list. filter always searches this list, not the adapter's current
     * items.
     */
    public ArrayList<ContactItem> contacts;
    /**
     * This count is static, so every instance shares it and it outlives a finished activity. Only
     * opening the screen, deselect-all and a confirmed add reset it to 0.
     */
    public static int selectedCount;
    public LoadContactsTask contactsTask;
    /**
     * Scratch values that ConfirmClickListener overwrites for each contact while it builds the
     * stored number.
     */
    public String countryCode, nationalNumber, fullNumber;
    /**
     * The libphonenumber singleton, used by ConfirmClickListener to parse and validate numbers.
     */
    public PhoneNumberUtil phoneUtil;
    public ContactScreenBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so that the root can be cast to ConstraintLayout for the
        // binding and then set as the content view.
        View rootView = getLayoutInflater().inflate(R.layout.activity_add_contact_announcerlist_dortavo, null, false);
        ContactScreenBinding viewBinding = null;
        // Holds the id of the last lookup, so after a break it names the missing view in the
        // exception message.
        int id;
        // Look up every view of the layout; the first missing one stops the search with its id
        findViews:
        {
            id = R.id.addbtn;
            LinearLayout addBtn = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (addBtn == null) {
                break findViews;
            }
            id = R.id.btnBack;
            ImageView btnBack = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (btnBack == null) {
                break findViews;
            }
            id = R.id.cardView1;
            if (ViewFinder.findChildViewById(rootView, id) == null) {
                break findViews;
            }
            id = R.id.et_search;
            EditText etSearch = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (etSearch == null) {
                break findViews;
            }
            id = R.id.layoutAd;
            LinearLayout layoutAd = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (layoutAd == null) {
                break findViews;
            }
            id = R.id.layoutBottomAd;
            RelativeLayout layoutBottomAd = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (layoutBottomAd == null) {
                break findViews;
            }
            id = R.id.layoutSelect;
            LinearLayout layoutSelect = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (layoutSelect == null) {
                break findViews;
            }
            id = R.id.layoutShimmer;
            View layoutShimmer = ViewFinder.findChildViewById(rootView, id);
            if (layoutShimmer == null) {
                break findViews;
            }
            // The shimmer placeholder is an included layout, so it gets its own binding before it
            // is passed on.
            ShimmerBinding shimmerBinding = ShimmerBinding.bind(layoutShimmer);
            id = R.id.layoutsearch;
            LinearLayout layoutSearch = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (layoutSearch == null) {
                break findViews;
            }
            id = R.id.progress_circular;
            ProgressBar progress = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
            if (progress == null) {
                break findViews;
            }
            id = R.id.recycleviewContactBlocklist;
            RecyclerView recycler = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (recycler == null) {
                break findViews;
            }
            id = R.id.select_all;
            TextView selectAll = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (selectAll == null) {
                break findViews;
            }
            id = R.id.subtitlebar;
            View subtitlebar = ViewFinder.findChildViewById(rootView, id);
            if (subtitlebar == null) {
                break findViews;
            }
            id = R.id.toolbar;
            if (ViewFinder.findChildViewById(rootView, id) == null) {
                break findViews;
            }
            id = R.id.txtNoHistory;
            LinearLayout txtNoHistory = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (txtNoHistory == null) {
                break findViews;
            }
            id = R.id.txt_selected;
            TextView txtSelected = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (txtSelected == null) {
                break findViews;
            }
            // Reached only when every lookup above succeeded; after any break, viewBinding stays
            // null.
            viewBinding = new ContactScreenBinding((ConstraintLayout) rootView, addBtn, btnBack, etSearch,
                    layoutAd, layoutBottomAd, layoutSelect, shimmerBinding, layoutSearch,
                    progress, recycler, selectAll, subtitlebar, txtNoHistory,
                    txtSelected);
        }
        if (viewBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        binding = viewBinding;
        setContentView(rootView);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        contacts = new ArrayList<>();
        phoneUtil = PhoneNumberUtil.getInstance();

        selectedContacts = new ArrayList<>();
        selectedCount = 0;

        // A banner is requested only when the device is online and neither purchase flag is set.
        // In every other case the bottom ad area is hidden.
        if (PermissionUtils.isInternetAvailable(this) &&
                !PrefsManager.getInstance(this).isPremiumPurchased() &&
                !PrefsManager.getInstance(this).isLifetimePurchased()) {
            new BannerAdLoader(this).loadBanner(binding.layoutBottomAd, binding.layoutAd, (ShimmerFrameLayout) binding.shimmer.root);
        } else {
            binding.layoutBottomAd.setVisibility(View.GONE);
        }

        binding.progress.setVisibility(View.VISIBLE);
        contacts.clear();
        // execute() runs onPreExecute right here on the calling thread, so binding and contacts
        // must already be set (done above). get() then blocks onCreate until doInBackground
        // returns, so contactMaps is filled before the list below is built.
        contactsTask = new LoadContactsTask(this);
        try {
            contactMaps = contactsTask.execute().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        // Turns each map into a ContactItem. Rows that were kept always have a non-null number,
        // because null numbers are skipped during loading.
        ArrayList<ContactItem> contactItems = new ArrayList<>();
        for (int i = 0; i < contactMaps.size(); i++) {
            ContactItem contactItem = new ContactItem();
            contactItem.name = contactMaps.get(i).get("Name");
            contactItem.number = contactMaps.get(i).get("Number");
            contactItems.add(contactItem);
        }
        contacts = contactItems;

        // No contacts shows the placeholder and hides the list and the selection bar. The search
        // box appears only for three or more contacts, so two contacts leave it hidden.
        if (contacts.size() <= 0) {
            binding.txtNoHistory.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
            binding.layoutSelect.setVisibility(View.GONE);
        } else {
            if (contacts.size() > 2) {
                binding.layoutSearch.setVisibility(View.VISIBLE);
            } else {
                binding.layoutSearch.setVisibility(View.GONE);
            }
            binding.txtNoHistory.setVisibility(View.GONE);
            binding.recycler.setVisibility(View.VISIBLE);
            binding.layoutSelect.setVisibility(View.VISIBLE);
        }
        // The adapter starts out showing the full contacts list; filter later replaces its items
        // with matching subsets.
        adapter = new ContactAdapter(this, contacts);
        binding.recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recycler.setAdapter(adapter);

        // Every edit re-runs filter on the full contacts list, so deleting characters widens the
        // results again.
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        binding.btnBack.setOnClickListener(view -> onBackPressed());
        // Scoped to this activity, so the same ContactViewModel instance is returned for the
        // activity's lifetime.
        viewModel = new ViewModelProvider(this).get(ContactViewModel.class);

        // The adapter calls this when an item is ticked (selected) or unticked (not selected). list
        // is the adapter's current selection.
        adapter.listener = new ContactAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(ArrayList<ContactItem> list, boolean selected) {
                // The count is not taken from list.size(); it is stepped by one per event.
                // Example: with 2 counted and a third tick, list.size() is 3, so the count becomes
                // 3, the label reads "Selected items ( 3 )", and because 3 equals the size the
                // toggle switches to "Unselect All".
                selectedContacts = list;
                if (selected && selectedCount <= list.size()) {
                    selectedCount = selectedCount + 1;
                    binding.txtSelected.setText("Selected items ( " + selectedCount + " )");
                }
                // to verify anything get unchecked
                if (!selected) {
                    // An untick never pushes the count below 0.
                    if (selectedCount > 0) {
                        selectedCount = selectedCount - 1;
                        binding.txtSelected.setText("Selected items ( " + selectedCount + " )");
                    }
                }

                // to verify all items got selected or not
                if (selectedCount == list.size()) {
                    binding.selectAll.setText("Unselect All");
                    allSelected = true;
                } else {
                    binding.selectAll.setText("Select All");
                    allSelected = false;
                }

                // A positive count sets tickVisible on every item currently in the adapter. A count of
                // 0 clears tickVisible on all of them and hides the add button.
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
                Log.d("flagTest", "flag : " + selectedCount);
            }
        };
        // Both branches run a task and block on get(), so doInBackground has finished before the
        // click handler continues. The task's onPostExecute then runs on the main thread after
        // this handler returns.
        binding.selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!allSelected) {
                    allSelected = true;
                    binding.selectAll.setText("Unselect All");
                    WeakReference weakReference = new WeakReference<>(ActivityAddContactAnnouncerlistDortavo.this);

                    AsyncTask asyncTask = new SelectAllTask(weakReference);
                    // The full contacts list is passed as lists[0], while the task marks only the
                    // adapter's current items.
                    asyncTask.execute(new List[]{contacts});

                    try {
                        selectedContacts = (List<ContactItem>) asyncTask.get();
                        // The count is the number of full-list entries marked selected. It
                        // therefore includes entries ticked earlier but now hidden by the search:
                        // 5 shown plus 1 hidden and ticked gives 6.
                        selectedCount = selectedContacts.size();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    allSelected = false;
                    binding.selectAll.setText("Select All");
                    WeakReference weakReference = new WeakReference<>(ActivityAddContactAnnouncerlistDortavo.this);
                    AsyncTask asyncTask = new DeselectAllTask(weakReference);
                    asyncTask.execute(new List[]{contacts});


                    try {
                        selectedContacts = (List<ContactItem>) asyncTask.get();
                        // The count becomes 0 even when the returned list still holds selected
                        // entries hidden by the search.
                        selectedCount = 0;
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // The listener keeps this activity so that the confirm dialog can reach its selection and
        // view model.
        binding.addBtn.setOnClickListener(new AddClickListener(this));
    }

    /**
     * Holds the activity only through a WeakReference. Each callback dereferences that reference
     * directly.
     */
    public static final class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        public final WeakReference<ActivityAddContactAnnouncerlistDortavo> activityRef;

        public LoadContactsTask(ActivityAddContactAnnouncerlistDortavo activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            ActivityAddContactAnnouncerlistDortavo activity = activityRef.get();
            // Runs on the thread that called execute(), here inside onCreate, so it uses the
            // binding and contacts list already set there.
            activity.contacts.clear();
            activity.binding.progress.setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
            Context context = activityRef.get();
            ArrayList<HashMap<String, String>> contactsMapsList = new ArrayList<>();
            contactsMapsList.clear();
            ContentResolver contentResolver = context.getContentResolver();
            try {
                // Reads all columns of every phone data row, ordered by the contact sort key.
                Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "sort_key ASC");
                if (phones != null) {
                    Set<String> uniqueNumbers = new HashSet<>();
                    while (phones.moveToNext()) {
                        HashMap<String, String> contactMap = new HashMap<>();
                        String name = phones.getString(phones.getColumnIndex("display_name"));
                        // "data4" is the column that Phone.NORMALIZED_NUMBER names. A null value
                        // in it is skipped below.
                        String phoneNumber = phones.getString(phones.getColumnIndex("data4"));
                        contactMap.put("Name", name);
                        // Spaces are removed only in the value that is stored; the uniqueness
                        // check below uses the raw string.
                        if (phoneNumber != null && phoneNumber.contains(" ")) {
                            contactMap.put("Number", phoneNumber.replace(" ", ""));
                        } else {
                            contactMap.put("Number", phoneNumber);
                        }
                        // Duplicates are detected by exact string match, so "+1 23" and "+123"
                        // count as distinct. add() runs before the null test, so a null number
                        // enters the set, but no row with a null number is ever listed.
                        if (uniqueNumbers.add(phoneNumber) && phoneNumber != null) { // Add to list only if phone number is unique
                            if (phoneNumber.startsWith("+")) {
                                try {
                                    // A number starting with "+" carries its own country code, so
                                    // no default region is given; if parsing fails, the row is
                                    // dropped.
                                    PhoneNumber numberProto = PhoneNumberUtil.getInstance().parse(phoneNumber, "");
                                    int countryCode = numberProto.getCountryCode();
                                    Log.i("checkUserNumber", "onBindViewHolder: " + countryCode);
                                    // A "+" row is kept whenever parsing succeeds.
                                    contactsMapsList.add(contactMap);
                                } catch (NumberParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                contactsMapsList.add(contactMap);
                            }
                        }
                    }
                }
                if (phones != null) {
                    phones.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return contactsMapsList;
        }

        @Override
        public void onPostExecute(ArrayList<HashMap<String, String>> contactsMapsList) {
            super.onPostExecute(contactsMapsList);
            ActivityAddContactAnnouncerlistDortavo activity = activityRef.get();
            activity.binding.progress.setVisibility(View.GONE);
            activity.adapter.refreshItems();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sets selected and tickVisible on every item now in the adapter, which after filtering is only
     * the visible subset. Then it returns the entries of the passed list whose selected flag is
     * set.
     */
    public static final class SelectAllTask extends AsyncTask<List<ContactItem>, Void, List<ContactItem>> {
        /**
         * This is the reference created in the click handler, not one the task creates itself.
         */
        public final WeakReference<ActivityAddContactAnnouncerlistDortavo> activityRef;

        public SelectAllTask(WeakReference<ActivityAddContactAnnouncerlistDortavo> activityRef) {
            this.activityRef = activityRef;
        }

        @SafeVarargs
        @Override
        public final List<ContactItem> doInBackground(List<ContactItem>... lists) {
            ActivityAddContactAnnouncerlistDortavo activity = activityRef.get();
            List<ContactItem> itemList = new ArrayList<>();
            // These loops change adapter items on the worker thread while the main thread waits in
            // get().
            for (int i = 0; i < activity.adapter.items.size(); i++) {
                activity.adapter.items.get(i).selected = true;
            }
            for (int i = 0; i < activity.adapter.items.size(); i++) {
                activity.adapter.items.get(i).tickVisible = true;
            }
            for (int i = 0; i < lists[0].size(); i++) {
                if (lists[0].get(i).selected) {
                    itemList.add(lists[0].get(i));
                }
            }
            return itemList;
        }


        @Override
        public void onPreExecute() {
            ActivityAddContactAnnouncerlistDortavo activity = activityRef.get();
            super.onPreExecute();
            activity.binding.progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(List<ContactItem> contactItems) {
            // The label shows the size of the returned list, which counts ticked entries hidden by
            // the search as well as the shown ones.
            ActivityAddContactAnnouncerlistDortavo activity = activityRef.get();
            activity.adapter.refreshItems();
            if (contactItems.size() > 0) {
                activity.binding.addBtn.setVisibility(View.VISIBLE);
                activity.binding.txtSelected.setText("Selected items ( " + contactItems.size() + " )");
            }
            activity.binding.progress.setVisibility(View.GONE);
        }
    }

    /**
     * Clears selected and tickVisible on every item now in the adapter. The returned list holds any
     * entries of the passed list that are still marked selected, such as ones hidden by the
     * filter.
     */
    public static final class DeselectAllTask extends AsyncTask<List<ContactItem>, Void, List<ContactItem>> {

        public final WeakReference<ActivityAddContactAnnouncerlistDortavo> activityRef;

        public DeselectAllTask(WeakReference<ActivityAddContactAnnouncerlistDortavo> activityRef) {
            this.activityRef = activityRef;
        }

        @SafeVarargs
        @Override
        public final List<ContactItem> doInBackground(List<ContactItem>... lists) {
            ActivityAddContactAnnouncerlistDortavo activity = activityRef.get();
            List<ContactItem> itemList = new ArrayList<>();
            for (int i = 0; i < activity.adapter.items.size(); i++) {
                activity.adapter.items.get(i).selected = false;
            }
            for (int i = 0; i < activity.adapter.items.size(); i++) {
                activity.adapter.items.get(i).tickVisible = false;
            }
            for (int i = 0; i < lists[0].size(); i++) {
                if (lists[0].get(i).selected) {
                    itemList.add(lists[0].get(i));
                }
            }
            return itemList;
        }

        @Override
        public void onPostExecute(List<ContactItem> contactItemList) {
            ActivityAddContactAnnouncerlistDortavo activity = activityRef.get();
            activity.adapter.refreshItems();
            activity.binding.addBtn.setVisibility(View.GONE);
            activity.binding.txtSelected.setText("");
            // Clears the static count again, after the caller has already set it to 0.
            selectedCount = 0;
            activity.binding.progress.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {
            ActivityAddContactAnnouncerlistDortavo activity = activityRef.get();
            super.onPreExecute();
            activity.binding.progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // By now the task has normally finished, since onCreate waited for it. cancel(true) only
        // matters if that wait was interrupted while the query was still running.
        if (contactsTask != null) {
            contactsTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Case-insensitive substring match on name or number against the full list. Example: "ann"
     * matches "Joanne". The matched items are the same objects as in contacts, so their selected
     * flags carry over from one search to the next.
     */
    void filter(String text) {
        ArrayList<ContactItem> filtered = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).name.toLowerCase().contains(text.toLowerCase()) || contacts.get(i).number.toLowerCase().contains(text.toLowerCase())) {
                filtered.add(contacts.get(i));
            }
        }
        // From here on, the select tasks and the listener's tick loops act only on this subset.
        adapter.items = filtered;
        adapter.refreshItems();
    }
}
