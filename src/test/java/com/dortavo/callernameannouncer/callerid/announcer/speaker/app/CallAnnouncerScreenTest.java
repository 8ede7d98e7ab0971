/*
 * Robolectric tests of the call announcer settings screen, the picker that adds contacts to the
 * announcer list, and the Room-backed view model and repository. Controls are tapped and their
 * effects read back from the CallNameAnnouncer preferences, the spoken text, started intents and
 * the database. The picker tests register a fake contacts provider first. Database reads wait on
 * Room's background work by polling the main looper.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityAddContactAnnouncerlistDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;

import java.lang.ref.WeakReference;
import java.util.List;

import app.calldb.ContactRepository;
import app.calldb.ContactViewModel;
import blocking.BlockedContact;
import callscreen.CallScreenItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the call announcer screen, the announcer list picker and the database behind them. */
@RunWith(RobolectricTestRunner.class)
public class CallAnnouncerScreenTest extends AppTestSupport {
    private static final String CONTACTS = "android.permission.READ_CONTACTS";

    /**
     * The phone's contacts, with data4 as Android fills it (E.164): a repeated number, an international
     * one, and one without a number (Android leaves data4 empty for a number it can't normalise).
     */
    public static class PhoneContacts extends ContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are fixed, whatever projection the caller asks for.
            MatrixCursor rows = new MatrixCursor(new String[]{"display_name", "data4"});
            // Phone URIs get the rows; any other URI under the authority gets an empty cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                rows.addRow(new Object[]{"Anna Bell", "+16502530000"});
                // Same number as the row above: the expected lists keep only the first name met.
                rows.addRow(new Object[]{"Anna B.", "+16502530000"});
                rows.addRow(new Object[]{"Bob Stone", "+12025550143"});
                rows.addRow(new Object[]{"Carl Dunn", "+442079460958"});
                // With no number, this contact is left out of every expected list.
                rows.addRow(new Object[]{"Dana Eve", null});
            }
            return rows;
        }
    }

    private static SharedPreferences announcerPrefs() {
        // Mode 0 is MODE_PRIVATE; every announcer setting asserted below is read from this file.
        return app().getSharedPreferences("CallNameAnnouncer", 0);
    }

    private static ActivityAddContactAnnouncerlistDortavo openPicker() {
        // The fake provider takes the real contacts authority, so the app's resolver queries reach
        // it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(CONTACTS);
        // The static count outlives activities; zeroing it gives each picker a fresh start.
        ActivityAddContactAnnouncerlistDortavo.selectedCount = 0;
        ActivityAddContactAnnouncerlistDortavo picker =
                Robolectric.buildActivity(ActivityAddContactAnnouncerlistDortavo.class).setup().get();
        // Runs whatever the picker posted to the main looper before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Waits for Room's background query to hand a LiveData its value. */
    private static <T> T valueOf(LiveData<T> live) throws InterruptedException {
        // Room's LiveData starts its query only while it is observed, so an empty observer is
        // attached.
        live.observeForever(value -> { });
        // Up to 200 rounds of 10 ms, about two seconds; a value that is still null then is
        // returned as null.
        for (int i = 0; i < 200 && live.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live.getValue();
    }

    @Test
    public void theScreenControlsStoreTheKeysTheCallReadersRead() {
        ActivityCallAnnouncerDortavo screen = Robolectric.buildActivity(ActivityCallAnnouncerDortavo.class).setup().get();
        // Nothing is stored until a control is used.
        assertTrue(announcerPrefs().getAll().isEmpty());

        screen.binding.announcerSwitch.performClick();
        screen.binding.repeatSwitch.performClick();
        screen.binding.silentSwitch.performClick();
        screen.binding.vibrateSwitch.performClick();
        screen.binding.delaySwitch.performClick();
        // Tapping announceUnknown stores 2 under AnnouncerList; announceList stores 1 later in
        // this test.
        screen.findViewById(R.id.announceUnknown).performClick();
        screen.binding.prefixTitle.performClick();
        // The prefix title opens the prefix editor, and saving closes it again.
        assertEquals(View.VISIBLE, screen.binding.prefixLayout.getVisibility());
        screen.binding.prefixInput.setText("Hey ");
        screen.binding.saveButton.performClick();
        assertEquals(View.GONE, screen.binding.prefixLayout.getVisibility());
        assertEquals("Saved Succesfully", ShadowToast.getTextOfLatestToast());

        SharedPreferences prefs = announcerPrefs();
        assertTrue(prefs.getBoolean("isEnableCallAnnouncer", false));
        // Each default is the opposite of the expected value, so a key that was never written
        // fails its assert.
        assertFalse(prefs.getBoolean("AnnounceRepeat", true));
        assertFalse(prefs.getBoolean("AnnouncewhileSilentMode", true));
        assertTrue(prefs.getBoolean("AnnouncewhileVibrateMode", false));
        assertTrue(prefs.getBoolean("AnnounceDelay", false));
        assertEquals(2, prefs.getInt("AnnouncerList", 0));
        assertEquals("Hey ", prefs.getString("prefixText", ""));

        // Opened again, the screen shows what was stored; back closes it.
        ActivityCallAnnouncerDortavo again = Robolectric.buildActivity(ActivityCallAnnouncerDortavo.class).setup().get();
        assertTrue(again.binding.announcerSwitch.isChecked());
        assertFalse(again.binding.repeatSwitch.isChecked());
        assertTrue(again.binding.delaySwitch.isChecked());
        // The stored 2 brings back the announceUnknown choice.
        assertEquals(R.id.announceUnknown, again.binding.announcerListGroup.getCheckedRadioButtonId());
        assertEquals("Hey ", again.binding.prefixInput.getText().toString());
        again.findViewById(R.id.announceList).performClick();
        assertEquals(1, announcerPrefs().getInt("AnnouncerList", 0));
        again.binding.btnBack.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void testSpeakSaysTheTypedTextAndIsCallingOrAsksForText() {
        ActivityCallAnnouncerDortavo screen = Robolectric.buildActivity(ActivityCallAnnouncerDortavo.class).setup().get();
        screen.binding.btnTest.performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        // With no text, nothing is spoken.
        assertNull(shadowOf(screen.textToSpeech).getLastSpokenText());

        screen.binding.prefixInput.setText("Hello Anna");
        screen.binding.btnTest.performClick();
        // The typed text is spoken with " is calling" after it.
        assertEquals("Hello Anna is calling", shadowOf(screen.textToSpeech).getLastSpokenText());
    }

    @Test
    public void addToListAsksForContactsThenOpensThePicker() {
        ActivityCallAnnouncerDortavo screen = Robolectric.buildActivity(ActivityCallAnnouncerDortavo.class).setup().get();
        screen.binding.addContacts.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Exactly one permission is asked for: READ_CONTACTS.
        assertArrayEquals(new String[]{CONTACTS}, request.requestedPermissions);
        // Only the system's permission dialog opened, not the picker.
        assertNull(shadowOf(screen).getNextStartedActivity().getComponent());

        // -1 is PERMISSION_DENIED: a refusal starts nothing.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(app()).grantPermissions(CONTACTS);
        // 0 is PERMISSION_GRANTED, and it now matches the app's grant set above.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        // No contacts provider answers here, so the picker shows its empty view.
        ActivityAddContactAnnouncerlistDortavo picker = follow(screen, ActivityAddContactAnnouncerlistDortavo.class);
        assertNotNull(picker);
        // With no provider the picker has no rows: the empty view shows and the select bar is
        // hidden.
        assertEquals(View.VISIBLE, picker.binding.txtNoHistory.getVisibility());
        assertEquals(View.GONE, picker.binding.layoutSelect.getVisibility());

        // With the permission held, the tap opens the picker at once.
        screen.binding.addContacts.performClick();
        // follow both checks the class and builds the screen; a null here would mean the tap
        // started nothing.
        assertNotNull(follow(screen, ActivityAddContactAnnouncerlistDortavo.class));
    }

    @Test
    public void pickerListsEachNumberOnceSearchesAndSelectsAll() {
        ActivityAddContactAnnouncerlistDortavo picker = openPicker();
        assertEquals("Select All", picker.binding.selectAll.getText().toString());
        // Five provider rows give three: the repeated number and the missing one drop out.
        assertEquals("Anna Bell +16502530000;Bob Stone +12025550143;Carl Dunn +442079460958;", rows(picker.binding.recycler));
        assertEquals(View.VISIBLE, picker.binding.layoutSearch.getVisibility());

        // Search ignores case: upper-case CARL still finds its row.
        picker.binding.etSearch.setText("CARL");
        assertEquals("Carl Dunn +442079460958;", rows(picker.binding.recycler));
        // Clearing the search brings all three rows back for the select-all check.
        picker.binding.etSearch.setText("");

        assertSelectAllToggles(picker.binding.selectAll, picker.binding.txtSelected, picker.binding.addBtn);
    }

    @Test
    public void pickerRefreshesOnTheMainThreadAndCountsAfreshWhenOpenedAgain() {
        ActivityAddContactAnnouncerlistDortavo picker = openPicker();
        assertSelectAllRefreshesOnTheMainThread(picker.adapter, picker.binding.selectAll);
        // Lays the list out so that child 0 exists to be tapped.
        rows(picker.binding.recycler);
        picker.binding.recycler.getChildAt(0).performClick();
        // selectedCount is now 1 and is not reset before the next picker; one tap there must show
        // 1, not 2.
        picker.binding.btnBack.performClick();

        ActivityAddContactAnnouncerlistDortavo again = Robolectric.buildActivity(ActivityAddContactAnnouncerlistDortavo.class).setup().get();
        rows(again.binding.recycler);
        again.binding.recycler.getChildAt(0).performClick();
        assertEquals("Selected items ( 1 )", again.binding.txtSelected.getText().toString());
        assertEquals("Select All", again.binding.selectAll.getText().toString());
    }

    @Test
    public void addAsksFirstThenStoresTheValidPickedNumbers() {
        ActivityAddContactAnnouncerlistDortavo picker = openPicker();
        picker.binding.addBtn.performClick();
        assertEquals("Select atleast one Item", ShadowToast.getTextOfLatestToast());
        // With nothing picked, only a toast appears and no confirm dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        rows(picker.binding.recycler);
        picker.binding.recycler.getChildAt(0).performClick();
        // Laying out again between taps keeps child positions in step with the rows; children 0
        // and 2 are the first and third contacts.
        rows(picker.binding.recycler);
        picker.binding.recycler.getChildAt(2).performClick();
        assertEquals("Selected items ( 2 )", picker.binding.txtSelected.getText().toString());

        picker.binding.addBtn.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Add to Announcer List", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work that the confirm posted before the results are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Added to AnnouncerList Sucessfully", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        // A fresh repository reads the same database the picker wrote to.
        ContactRepository repository = new ContactRepository(app());
        assertTrue(repository.isAnnouncerNumber("+16502530000"));
        assertTrue(repository.isAnnouncerNumber("+442079460958"));
        // The second contact was not picked, so its number is absent.
        assertFalse(repository.isAnnouncerNumber("+12025550143"));
    }

    @Test
    public void blockedNumbersAndThemesAnswerFromTheDatabase() throws Exception {
        ContactViewModel viewModel = new ContactViewModel(app());
        ContactRepository repository = new ContactRepository(app());
        assertFalse(repository.isBlockedNumber("+15550001111"));

        // The arguments are id, name and number, as the row check below reads them.
        viewModel.insertBlockedNumber(new BlockedContact("blocked-1", "Spam", "+15550001111"));
        assertTrue(repository.isBlockedNumber("+15550001111"));
        // Waits for the observed list to arrive from Room.
        List<BlockedContact> blocked = valueOf(viewModel.allBlockedNumbers);
        assertTrue(blocked.stream().anyMatch(row -> "+15550001111".equals(row.number) && "Spam".equals(row.name)));

        // The delete task answers how many rows it removed; get() blocks until it is done.
        assertEquals(Integer.valueOf(1), new ContactViewModel.DeleteBlockedNumberTask(new WeakReference<>(viewModel.dao)).execute("+15550001111").get());
        assertFalse(repository.isBlockedNumber("+15550001111"));

        // The task holds the dao and the view model only weakly; get() below waits for the insert.
        new ContactViewModel.InsertThemeTask(new WeakReference<>(viewModel.dao), new WeakReference<>(viewModel))
                .execute(new CallScreenItem("theme-1", "Anna", "+16502530000", "gif/1.gif", "Stars", true)).get();
        // getAllThemes reads the table directly, while themesLive is checked through the LiveData
        // wait.
        assertTrue(repository.getAllThemes().stream().anyMatch(item -> "+16502530000".equals(item.contactNumber) && "Stars".equals(item.gifName)));
        List<CallScreenItem> themes = valueOf(repository.themesLive);
        assertTrue(themes.stream().anyMatch(item -> "theme-1".equals(item.id) && item.isActive));
    }
}
