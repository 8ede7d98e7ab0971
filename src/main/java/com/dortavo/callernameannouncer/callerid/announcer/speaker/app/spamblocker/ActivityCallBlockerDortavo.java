/*
 * Block list screen backed by the live list of BlockedContact rows from ContactViewModel. The
 * adapter and contactList share one list object, and selection lives on each row's isSelected
 * flag; the adapter calls enterSelectionMode and onSelectionChanged as rows are pressed and
 * marked. Selection mode swaps the header for a selection bar, and back leaves that mode before it
 * closes the screen. SelectAllTask and DeselectAllTask set or clear every mark in the background,
 * then refresh the adapter and the count text through weak references.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.adapters.BlockedNumberAdapter;
import app.calldb.ContactViewModel;
import app.handlers.ActionClickListener;
import app.handlers.LanguageDialogClickListener;
import app.handlers.LanguageFinishClickListener;
import app.handlers.MultiActionClickListener;
import app.handlers.SwitchingClickListener;
import app.listeners.PermissionNavigator;
import blocking.BlockedContact;
import databinding.CallBlockerBinding;

/**
 * Block list screen: shows the blocked numbers from the database, lets the user select some
 * (long press, select all) and unblock them, and adds numbers through the menu button.
 */
public class ActivityCallBlockerDortavo extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public CallBlockerBinding binding;
    public BlockedNumberAdapter adapter;
    public ContactViewModel viewModel;
    /**
     * The blocked numbers as last delivered by the database; the adapter shows this same list.
     */
    public List<BlockedContact> contactList = new ArrayList<>();
    public List<BlockedContact> selectedList = new ArrayList<>();
    /**
     * Refreshed by onSelectionChanged and reset to 0 when back leaves selection mode.
     */
    public int selectedCount;
    /**
     * Cleared when back leaves selection mode, together with the "Select All" label reset there.
     */
    public boolean allSelected;
    public boolean isSelectionMode;

    public final CallBlockerBinding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CallBlockerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The adapter is built with contactList itself, so marks set on those row objects are what
        // it draws.
        adapter = new BlockedNumberAdapter(this, contactList);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        // ViewModelProvider keeps the view model across configuration changes, so after a rotation
        // the observer below is attached to the same data again.
        viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
        // Each new list from the database is handed to the adapter and switches between the
        // list and the empty view.
        viewModel.allBlockedNumbers.observe(this, new PermissionNavigator(this, 1));

        binding.btnBack.setOnClickListener(new SwitchingClickListener(this, 3));
        binding.selectAllText.setOnClickListener(new ActionClickListener(this, 4));
        binding.btnUnblock.setOnClickListener(new LanguageDialogClickListener(this, 2));
        binding.fabContacts.setOnClickListener(new MultiActionClickListener(this, 3));
        binding.fabManual.setOnClickListener(new LanguageFinishClickListener(this, 4));
    }

    /**
     * Shows the selection bar in place of the header; called by the adapter on a long press.
     */
    public void enterSelectionMode() {
        isSelectionMode = true;
        binding.selectionLayout.setVisibility(View.VISIBLE);
        binding.headerLayout.setVisibility(View.GONE);
    }

    /**
     * Recounts the marked rows after the adapter changed a mark.
     */
    public void onSelectionChanged() {
        int count = 0;
        // Counts over contactList rather than selectedList, so marks set by either task are
        // counted too; e.g. 2 marked rows out of 5 show "2", and none shows empty text.
        for (BlockedContact contact : contactList) {
            if (contact.isSelected) {
                count++;
            }
        }
        selectedCount = count;
        binding.selectedCountText.setText(count > 0 ? String.valueOf(count) : "");
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, with every mark cleared.
        if (isSelectionMode) {
            isSelectionMode = false;
            allSelected = false;
            selectedCount = 0;
            // The adapter's marks and mode are reset along with this screen's own fields, so both
            // sides agree that nothing is selected.
            adapter.clearSelection();
            adapter.exitSelectionMode();
            binding.selectAllText.setText("Select All");
            binding.selectedCountText.setText("");
            binding.selectionLayout.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Marks every row; the result is the list of marked rows.
     */
    public static final class SelectAllTask extends AsyncTask<List, Void, List> {
        public final WeakReference<CallBlockerBinding> bindingRef;
        public final WeakReference<BlockedNumberAdapter> adapterRef;

        public SelectAllTask(WeakReference<CallBlockerBinding> bindingRef, WeakReference<BlockedNumberAdapter> adapterRef) {
            this.bindingRef = bindingRef;
            this.adapterRef = adapterRef;
        }

        @Override
        protected List doInBackground(List... lists) {
            List<BlockedContact> selected = new ArrayList<>();
            // lists[0] is the list passed to execute; each row is marked on the object itself, so
            // the adapter sees the marks after the refresh below, e.g. a list of 3 rows returns 3
            // rows and the count text shows "3".
            for (Object item : lists[0]) {
                BlockedContact contact = (BlockedContact) item;
                contact.isSelected = true;
                selected.add(contact);
            }
            return selected;
        }

        @Override
        protected void onPostExecute(List result) {
            BlockedNumberAdapter adapter = adapterRef.get();
            // Weak references let the screen be collected while the task runs; a collected adapter
            // or binding just skips its update.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            CallBlockerBinding binding = bindingRef.get();
            if (binding != null) {
                binding.selectedCountText.setText(String.valueOf(result.size()));
            }
        }
    }

    /**
     * Unmarks every row; the result is the (empty) list of marked rows.
     */
    public static final class DeselectAllTask extends AsyncTask<List, Void, List> {
        public final WeakReference<CallBlockerBinding> bindingRef;
        public final WeakReference<BlockedNumberAdapter> adapterRef;

        public DeselectAllTask(WeakReference<CallBlockerBinding> bindingRef, WeakReference<BlockedNumberAdapter> adapterRef) {
            this.bindingRef = bindingRef;
            this.adapterRef = adapterRef;
        }

        @Override
        protected List doInBackground(List... lists) {
            // Marks are cleared on the same row objects the adapter draws.
            for (Object item : lists[0]) {
                ((BlockedContact) item).isSelected = false;
            }
            return new ArrayList<BlockedContact>();
        }

        @Override
        protected void onPostExecute(List result) {
            BlockedNumberAdapter adapter = adapterRef.get();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            CallBlockerBinding binding = bindingRef.get();
            if (binding != null) {
                // Empty text, as onSelectionChanged shows for a count of zero.
                binding.selectedCountText.setText("");
            }
        }
    }
}
