/*
 * Robolectric tests of the block list screen, the contact picker that adds numbers to it, and the
 * screening service that rejects a blocked call. Before each test the database is emptied and the
 * picker's static count zeroed, since both outlive the per-test application. Blocked numbers are
 * inserted through the view model and then polled for. Screens wait for their LiveData to deliver,
 * and the service is fed call details while its last response is read back.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.telecom.CallScreeningService;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.databaseDortavo.RoomDBDatabaseDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.MyCallScreeningServiceDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityAddContactBlockListDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;

import app.calldb.ContactRepository;
import app.calldb.ContactViewModel;
import blocking.BlockedContact;

import java.util.Optional;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCallScreeningService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowRoleManager;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the block list screen, adding from contacts, unblocking, and the blocked call. */
@RunWith(RobolectricTestRunner.class)
public class CallBlockerTest extends AppTestSupport {

    /** The database outlives each test's application: every test starts from empty tables. */
    @Before
    public void emptyDatabase() throws InterruptedException {
        // Room will not clear tables on the main thread, so a worker thread does it and join waits
        // for it to finish.
        Thread clear = new Thread(() -> RoomDBDatabaseDortavo.getInstance(app()).clearAllTables());
        clear.start();
        clear.join();
        // Otherwise the picker's static count would carry over from the last test.
        ActivityAddContactBlockListDortavo.selectedCount = 0;
    }

    private static void block(String... numbers) {
        ContactRepository repository = new ContactRepository(app());
        for (String number : numbers) {
            // A number N gets the id "id"+N and the name "Name "+N, which is why the rows read
            // "Name N N;".
            new ContactViewModel(app()).insertBlockedNumber(new BlockedContact("id" + number, "Name " + number, number));
            // The insert lands later, so each number is polled up to 200 times, 10 ms apart,
            // before the next one is added.
            for (int i = 0; i < 200 && !repository.isBlockedNumber(number); i++) {
                idleFor10ms();
            }
        }
    }

    private static void idleFor10ms() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The blocker, once Room has handed it the list of {@code rows} numbers. */
    private static ActivityCallBlockerDortavo blocker(int rows) {
        // Built and set up, then held until Room delivers the expected row count.
        ActivityCallBlockerDortavo screen = Robolectric.buildActivity(ActivityCallBlockerDortavo.class).setup().get();
        awaitRows(screen, rows);
        return screen;
    }

    private static void awaitRows(ActivityCallBlockerDortavo screen, int rows) {
        // Both conditions are needed: the LiveData must have delivered as well, so zero rows is
        // not accepted before the first value arrives.
        for (int i = 0; i < 200 && (screen.adapter.items.size() != rows || screen.viewModel.allBlockedNumbers.getValue() == null); i++) {
            idleFor10ms();
        }
        // A wrong count still standing after about two seconds fails here.
        assertEquals(rows, screen.adapter.items.size());
    }

    private static Optional<ShadowCallScreeningService.RespondToCallInput> screen(String number) {
        // A fresh service for each call, so its shadow holds only this call's response.
        MyCallScreeningServiceDortavo service = Robolectric.buildService(MyCallScreeningServiceDortavo.class).create().get();
        // The handle is a tel: URI that holds the number as given, dashes and all.
        service.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.fromParts("tel", number, null)).build());
        ShadowCallScreeningService shadow = Shadow.extract(service);
        // Empty when the service gave no response.
        return shadow.getLastRespondToCallInput();
    }

    // ---- the block list screen ----

    @Test
    public void homeTileOpensTheBlockListWithTheStoredNumbers() {
        block("+16502530011", "+16502530012", "+16502530013");
        // Phone permissions and the call-screening role are in place before home is built.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS);
        ShadowRoleManager.addRoleHolder(RoleManager.ROLE_CALL_SCREENING, app().getPackageName(), Process.myUserHandle());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnCallBlocking).performClick();
        // follow fails the test unless home started the blocker.
        ActivityCallBlockerDortavo screen = follow(home, ActivityCallBlockerDortavo.class);
        awaitRows(screen, 3);

        assertEquals("Name +16502530011 +16502530011;Name +16502530012 +16502530012;Name +16502530013 +16502530013;",
                rows(screen.binding.recyclerView));
        assertEquals(View.VISIBLE, screen.binding.contentLayout.getVisibility());
        // With three rows the more-items hint shows; with two it stays hidden.
        assertEquals(View.VISIBLE, screen.binding.moreItemsView.getVisibility());
        assertEquals(View.GONE, screen.binding.emptyView.getVisibility());
    }

    @Test
    public void anEmptyListShowsTheEmptyViewAndTwoRowsNoMoreItemsHint() {
        ActivityCallBlockerDortavo empty = blocker(0);
        assertEquals(View.VISIBLE, empty.binding.emptyView.getVisibility());
        assertEquals(View.GONE, empty.binding.contentLayout.getVisibility());
        // The add menu stays available on an empty list.
        assertTrue(empty.binding.fabMenu.isShown());

        block("+16502530021", "+16502530022");
        // The open screen follows the database.
        awaitRows(empty, 2);
        // Two rows switch the empty view off and the list on.
        assertEquals(View.GONE, empty.binding.emptyView.getVisibility());
        assertEquals(View.VISIBLE, empty.binding.contentLayout.getVisibility());
        assertEquals(View.GONE, empty.binding.moreItemsView.getVisibility());
    }

    @Test
    public void selectedNumbersAreUnblockedAfterTheDialog() {
        block("+16502530031", "+16502530032", "+16502530033");
        ActivityCallBlockerDortavo screen = blocker(3);
        screen.binding.btnUnblock.performClick();
        // With no row selected, unblocking opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        rows(screen.binding.recyclerView);
        // A long press enters selection mode and ticks the pressed row.
        screen.binding.recyclerView.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, screen.binding.selectionLayout.getVisibility());
        // Selection mode swaps the header for the selection bar.
        assertEquals(View.GONE, screen.binding.headerLayout.getVisibility());
        rows(screen.binding.recyclerView);
        // In selection mode a plain tap ticks another row, so the first and third rows are ticked
        // and the count is 2.
        screen.binding.recyclerView.getChildAt(2).performClick();
        assertEquals("[x]Name +16502530031 +16502530031;Name +16502530032 +16502530032;[x]Name +16502530033 +16502530033;",
                rows(screen.binding.recyclerView));
        assertEquals("2", screen.binding.selectedCountText.getText().toString());

        screen.binding.btnUnblock.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unblock Number", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // Cancel closes the dialog and leaves the numbers blocked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(new ContactRepository(app()).isBlockedNumber("+16502530031"));

        screen.binding.btnUnblock.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Removed Sucessfully", ShadowToast.getTextOfLatestToast());
        // The open list shrinks to the one unticked row.
        awaitRows(screen, 1);
        assertEquals("Name +16502530032 +16502530032;", rows(screen.binding.recyclerView));
        assertEquals(View.GONE, screen.binding.selectionLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.binding.headerLayout.getVisibility());
        ContactRepository repository = new ContactRepository(app());
        assertFalse(repository.isBlockedNumber("+16502530031"));
        assertFalse(repository.isBlockedNumber("+16502530033"));
    }

    @Test
    public void selectAllTogglesAndNothingSelectedOnlyToasts() {
        block("+16502530041", "+16502530042");
        ActivityCallBlockerDortavo screen = blocker(2);
        rows(screen.binding.recyclerView);
        // A long press enters selection mode, where the select-all text is shown.
        screen.binding.recyclerView.getChildAt(0).performLongClick();

        screen.binding.selectAllText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Select all ticks every row and shows their count.
        assertEquals("Unselect All", screen.binding.selectAllText.getText().toString());
        assertEquals("2", screen.binding.selectedCountText.getText().toString());
        assertEquals("[x]Name +16502530041 +16502530041;[x]Name +16502530042 +16502530042;", rows(screen.binding.recyclerView));

        screen.binding.selectAllText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select All", screen.binding.selectAllText.getText().toString());
        // With nothing selected the count text is empty, not 0.
        assertEquals("", screen.binding.selectedCountText.getText().toString());
        screen.binding.btnUnblock.performClick();
        // Nothing selected: a toast and no dialog.
        assertEquals("Select atleast one Item", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backLeavesSelectionModeFirstThenCloses() {
        block("+16502530051");
        ActivityCallBlockerDortavo screen = blocker(1);
        rows(screen.binding.recyclerView);
        screen.binding.recyclerView.getChildAt(0).performLongClick();

        // The first back only leaves selection mode and clears the tick; the second closes the
        // screen.
        screen.binding.btnBack.performClick();
        assertEquals(View.GONE, screen.binding.selectionLayout.getVisibility());
        assertEquals("Name +16502530051 +16502530051;", rows(screen.binding.recyclerView));
        assertFalse(screen.isFinishing());
        screen.binding.btnBack.performClick();
        assertTrue(screen.isFinishing());
    }

    // ---- add from contacts ----

    private static ActivityAddContactBlockListDortavo picker() {
        // The same fake contacts the announcer tests use.
        Robolectric.setupContentProvider(CallAnnouncerScreenTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        ActivityAddContactBlockListDortavo picker = Robolectric.buildActivity(ActivityAddContactBlockListDortavo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Taps the menu's own round button, as a person opens it. */
    private static void openMenu(ActivityCallBlockerDortavo screen) {
        for (int i = 0; i < screen.binding.fabMenu.getChildCount(); i++) {
            View child = screen.binding.fabMenu.getChildAt(i);
            // Every floating button except the two menu items, which leaves only the menu's own
            // button.
            if (child instanceof com.github.clans.fab.FloatingActionButton && child != screen.binding.fabContacts && child != screen.binding.fabManual) {
                child.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is open once its contacts item shows.
        assertTrue(screen.binding.fabContacts.isShown());
    }

    @Test
    public void fromAnEmptyListTheMenuAddsPickedContactsToTheBlockList() {
        // The provider is registered before the screen is built, so the picker it opens finds the
        // contacts.
        Robolectric.setupContentProvider(CallAnnouncerScreenTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        ActivityCallBlockerDortavo screen = blocker(0);
        assertTrue(screen.binding.fabMenu.isShown());
        openMenu(screen);
        screen.binding.fabContacts.performClick();
        ActivityAddContactBlockListDortavo picker = follow(screen, ActivityAddContactBlockListDortavo.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select All", picker.binding.selectAll.getText().toString());
        assertEquals("Anna Bell +16502530000;Bob Stone +12025550143;Carl Dunn +442079460958;", rows(picker.binding.recyclerView));
        // An add with nothing picked only shows a toast.
        picker.binding.addBtn.performClick();
        assertEquals("Select atleast one Item", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // No extra layout call is needed first, because the rows call above already laid the list
        // out.
        picker.binding.recyclerView.getChildAt(0).performClick();
        rows(picker.binding.recyclerView);
        // Children 0 and 2 are the first and third contacts.
        picker.binding.recyclerView.getChildAt(2).performClick();
        assertEquals("Selected items ( 2 )", picker.binding.txtSelected.getText().toString());
        picker.binding.addBtn.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The block-list wording tells this dialog apart from the announcer one.
        assertEquals("Add to BlockList", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Added to BlockList Sucessfully", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        // The open blocker follows the database to two rows.
        awaitRows(screen, 2);
        // Only the two picked contacts are blocked, named as they are in contacts.
        assertEquals("Anna Bell +16502530000;Carl Dunn +442079460958;", rows(screen.binding.recyclerView));

        // The other menu item opens the same picker.
        openMenu(screen);
        // The manual item is checked only for the screen it starts.
        screen.binding.fabManual.performClick();
        assertNotNull(follow(screen, ActivityAddContactBlockListDortavo.class));
    }

    @Test
    public void pickerSearchesAndSelectsAll() {
        ActivityAddContactBlockListDortavo picker = picker();
        // Search ignores case: lower-case bob still finds its row.
        picker.binding.etSearch.setText("bob");
        assertEquals("Bob Stone +12025550143;", rows(picker.binding.recyclerView));
        picker.binding.etSearch.setText("");

        assertSelectAllToggles(picker.binding.selectAll, picker.binding.txtSelected, picker.binding.addBtn);
    }

    @Test
    public void pickerRefreshesOnTheMainThreadAndCountsAfreshWhenOpenedAgain() {
        ActivityAddContactBlockListDortavo picker = picker();
        assertSelectAllRefreshesOnTheMainThread(picker.adapter, picker.binding.selectAll);
        rows(picker.binding.recyclerView);
        picker.binding.recyclerView.getChildAt(0).performClick();
        picker.binding.btnBack.performClick();

        // selectedCount is not reset between the two pickers, so the second one showing 1 after a
        // single tap proves it counts afresh.
        ActivityAddContactBlockListDortavo again = picker();
        rows(again.binding.recyclerView);
        again.binding.recyclerView.getChildAt(0).performClick();
        assertEquals("Selected items ( 1 )", again.binding.txtSelected.getText().toString());
    }

    // ---- the blocked call ----

    @Test
    public void withBlockingOnAListedNumberIsRejectedAndOthersPass() {
        block("+16502530061");
        // Blocking is read from the same CallNameAnnouncer file that the announcer settings use.
        app().getSharedPreferences("CallNameAnnouncer", 0).edit().putBoolean("isBlockingEnabled", true).apply();

        // The dashed local form must match the stored form with its country code.
        CallScreeningService.CallResponse response = screen("650-253-0061").get().getCallResponse();
        assertTrue(response.getDisallowCall());
        assertTrue(response.getRejectCall());
        // Rejected, but still logged and notified.
        assertFalse(response.getSkipCallLog());
        assertFalse(response.getSkipNotification());
        // Every other call gets a response that lets it ring, not the system's timeout.
        assertFalse(screen("650-253-0062").get().getCallResponse().getDisallowCall());
        // A number that does not normalise is never looked up.
        assertFalse(screen("12").get().getCallResponse().getDisallowCall());

        app().getSharedPreferences("CallNameAnnouncer", 0).edit().putBoolean("isBlockingEnabled", false).apply();
        // With blocking off, even the listed number rings.
        assertFalse(screen("650-253-0061").get().getCallResponse().getDisallowCall());
    }
}
