/*
 * Robolectric tests that drive the colour call-screen feature end to end: the theme screen and its
 * two pager pages, the preview that applies a theme, the contact picker that stores per-contact
 * themes, and the overlay and activity shown while a call rings. Each test builds real activities
 * and lays their views out at a fixed 1080 by 1920 size so the pager and recycler views create
 * their children. It then clicks views and checks the "prefZenlaBex" preferences, files under the
 * app's files folder, toasts, dialogs and started intents. The fragments and the call-screening
 * service keep static state, so freshStatics resets it before every test. Background work is
 * awaited with waitUntil, and two tests replace the AsyncTask executor to choose which thread runs
 * the work.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.service.MyCallScreeningServiceDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityAddColorContactDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityCallScreenDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivitySetGifDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityZenlaBex;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import announcer.AnnouncerEntry;
import announcer.BackKeyLayout;
import announcer.CallScreen;
import app.calldb.ContactRepository;
import app.calldb.ContactViewModel;
import app.zenlabex.CustomScreenFragment;
import app.zenlabex.ZenlaBexFragment;
import callscreen.CallScreenItem;
import model.CallHookEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Issue 10: the colour call screen: themes, custom pictures, apply, and the screen on a call. */
@RunWith(RobolectricTestRunner.class)
public class ColourCallScreenTest extends AppTestSupport {
    /**
     * Numbers of the two fake contacts; only ANNA is resolved by the number lookup in
     * PhoneContacts, so a call from BEN has no name to show.
     */
    private static final String ANNA = "+12015550101";
    private static final String BEN = "+12015550102";
    /**
     * Base Uri of the app's drawable resources; built-in themes are stored as this exact string as
     * the path plus a separate name such as gifnumber1, and the assertions compare against it
     * exactly.
     */
    private static final String RESOURCES = "android.resource://com.dortavo.callernameannouncer.callerid.announcer.speaker.app/drawable/";
    /**
     * Bytes written into every picture file the tests create, so each file is non-empty and has
     * content to copy; flag 0 is Base64.DEFAULT.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /** The phone's contacts: Anna and Ben in the phone list, Anna also found by number lookup. */
    public static class PhoneContacts extends ContactsProvider {
        /**
         * Answers two kinds of query: the phone-list Uri returns both contacts, and the
         * lookup-filter Uri returns one row only when its last path segment equals ANNA; any other
         * Uri gets an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Prefix matching, so Uris with extra path segments or query parameters on the
            // phone-list Uri still get the list.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                // data4 is the Phone normalized-number column, so readers of this list get numbers
                // already in + international form.
                MatrixCursor rows = new MatrixCursor(new String[]{"display_name", "data4"});
                rows.addRow(new Object[]{"Anna Bell", ANNA});
                rows.addRow(new Object[]{"Ben Cole", BEN});
                return rows;
            }
            // Uses the caller's projection so column lookups by name work; without a projection
            // the cursor still has a display_name column.
            MatrixCursor rows = new MatrixCursor(projection == null ? new String[]{"display_name"} : projection);
            if (uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())
                    && ANNA.equals(uri.getLastPathSegment())) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Fills each requested column by its name: display_name gets the contact's
                    // name, _id gets "7", and any other column gets ANNA, so the projection {_id,
                    // display_name, number} yields {"7", name, ANNA}.
                    row[i] = "display_name".equals(projection[i]) ? "Anna Bell" : "_id".equals(projection[i]) ? "7" : ANNA;
                }
                rows.addRow(row);
            }
            return rows;
        }
    }

    /** A device's gallery: serves the pictures in the cache folder by content Uri, as a media provider does. */
    public static class Gallery extends ContactsProvider {
        /**
         * One row describing the requested picture: its file name and its byte length, read from
         * the cache folder; these are the two columns an OpenableColumns query asks for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[]{"_display_name", "_size"});
            rows.addRow(new Object[]{uri.getLastPathSegment(), file(uri).length()});
            return rows;
        }

        /**
         * Opens the matching cache file read-only; if the file is missing, FileNotFoundException
         * reaches the reader.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        private File file(Uri uri) {
            return new File(getContext().getCacheDir(), uri.getLastPathSegment());
        }
    }

    /**
     * These fields are static and outlive any activity; without this reset, a selection mode, a
     * page name or a caller number from an earlier test would carry into the next one.
     */
    @Before
    public void freshStatics() {
        CustomScreenFragment.selectionMode = false;
        CustomScreenFragment.allSelected = false;
        ActivityZenlaBex.currentScreen = "";
        MyCallScreeningServiceDortavo.lastCallerNumber = null;
    }

    /**
     * Mode 0 is MODE_PRIVATE; every theme setting the tests read or write lives in this one file.
     */
    private static SharedPreferences themePrefs() {
        return app().getSharedPreferences("prefZenlaBex", 0);
    }

    /**
     * Runs every task already queued on the paused main looper, without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a background task to finish and hand its result to the main thread. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times with 10 ms sleeps, about three seconds in all, and drains the main
        // looper each round so results posted from worker threads are delivered; the final assert
        // fails the test if the condition never became true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lays the screen out as a device does, so the pager makes its pages and the grids their tiles. */
    private static void layOut(Activity activity) {
        // Three rounds of idle, measure and layout: the pager adds its fragments only after a
        // layout pass, and the grids in those fragments need a further pass to bind their tiles.
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
    }

    /**
     * Returns the first attached fragment of the given class, whichever page is current, and fails
     * with an AssertionError naming the class when none is attached.
     */
    private static <T extends Fragment> T page(ActivityZenlaBex screen, Class<T> kind) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    /**
     * Runs the activity through create, start and resume, then jumps the pager to pageIndex
     * without smooth scrolling, so no animation is left pending before layout.
     */
    private static ActivityZenlaBex openThemes(int pageIndex) {
        ActivityZenlaBex screen = Robolectric.buildActivity(ActivityZenlaBex.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(pageIndex, false);
        layOut(screen);
        return screen;
    }

    /**
     * Returns the tile bound at an adapter position; if that position has not been laid out, the
     * view holder is null and this throws, so callers lay out first.
     */
    private static View tile(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Creates the folder if needed and writes PNG as the file's content, overwriting any earlier
     * file with the same name.
     */
    private static File picture(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        return file;
    }

    /**
     * Folder where the custom page keeps its copied pictures; tests both seed it and check that
     * copies land in it.
     */
    private static File customDir() {
        return new File(app().getFilesDir(), "LetItGoImages");
    }

    /**
     * The string form of the view's image controller; tests search it for a theme name to see
     * which image the view was asked to show.
     */
    private static String themeShown(SimpleDraweeView view) {
        return String.valueOf(view.getController());
    }

    /**
     * Inserts one per-contact theme through the app's own insert task and blocks on get() until
     * the row is written, so lookups made during a later call find it; the first argument joins
     * the number and the theme name, e.g. ANNA + "gifnumber3".
     */
    private static void storeTheme(String number, String path, String name) throws Exception {
        ContactViewModel viewModel = new ContactViewModel(app());
        new ContactViewModel.InsertThemeTask(new WeakReference<>(viewModel.dao), new WeakReference<>(viewModel))
                .execute(new CallScreenItem(number + name, "Anna Bell", number, path, name, true)).get();
    }

    /** The system screens a call from {@code number}, then the phone starts ringing. */
    private static void ring(String number) {
        // Set before the state change, so the number is already in place when the ringing state is
        // handled.
        MyCallScreeningServiceDortavo.lastCallerNumber = number;
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // Advances the main looper clock by 2.1 seconds so that delayed work started by ringing
        // has run; the answered-early test shows that after one second no overlay is up yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /**
     * Views the app has added to the window manager; an empty list means no overlay is showing.
     */
    private static List<View> overlays() {
        WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
    }

    /** The speech engine of the call screen reports that it is ready. */
    private static void engineReady(CallScreen screen) {
        // Calls the captured init listener by hand, so the test decides when the engine becomes
        // ready, then advances 700 ms so that work waiting on the engine runs.
        shadowOf(screen.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** The phone is locked when a call comes in (it was unlocked after any earlier call). */
    private static void lockedPhone() {
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        // Unlocking first and then locking makes this a fresh change to the locked state, even if
        // an earlier call left the keyguard locked.
        shadowOf(keyguard).setKeyguardLocked(false);
        shadowOf(keyguard).setKeyguardLocked(true);
    }

    /**
     * Meets every precondition for the overlay: the enable flag, the overlay permission, the
     * contacts and call-answer permissions, and a contacts provider that can name the caller.
     */
    private static void colourCallingOn() {
        themePrefs().edit().putBoolean("isEnabled", true).apply();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app()).grantPermissions("android.permission.READ_CONTACTS", "android.permission.ANSWER_PHONE_CALLS");
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    // ---- the theme screen ----

    @Test
    public void themeScreenSwitchesColourCallingShowsTwoPagesAndHandsOnTheStorageAnswer() {
        ActivityZenlaBex screen = openThemes(0);
        SwitchButton enable = screen.findViewById(R.id.enableSwitch);
        // Off at first, because the preference is unset in a fresh test.
        assertFalse(enable.isChecked());
        enable.performClick();
        assertTrue(themePrefs().getBoolean("isEnabled", false));
        // A second, newly built screen reads the saved flag back, which proves the click was
        // persisted and not just shown in the view.
        assertTrue(((SwitchButton) openThemes(0).findViewById(R.id.enableSwitch)).isChecked());

        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Color Calling", pager.getAdapter().getPageTitle(0));
        assertEquals("Custom Screen", pager.getAdapter().getPageTitle(1));
        // Switching to the second page records its name in the static currentScreen, which
        // freshStatics had cleared to empty.
        pager.setCurrentItem(1, false);
        layOut(screen);
        assertEquals("CustomScreen", ActivityZenlaBex.currentScreen);

        // The custom page asks for storage through this screen (Android 9 and lower); the answer
        // reaches the page, which opens the gallery only when the permission was granted.
        String[] storage = {"android.permission.READ_EXTERNAL_STORAGE"};
        // -1 is PackageManager.PERMISSION_DENIED, so no picker activity may be started.
        screen.onRequestPermissionsResult(113, storage, new int[]{-1});
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The permission is also granted on the app itself, so a permission check made by the page
        // passes; 0 is PERMISSION_GRANTED, and a pick intent must follow.
        shadowOf(app()).grantPermissions(storage);
        screen.onRequestPermissionsResult(113, storage, new int[]{0});
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivity().getAction());

        // The back button finishes the activity.
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }

    // ---- the colour calling page ----

    @Test
    public void colourPageListsBuiltInAndSavedGifsMarksTheCurrentOneAndBadgesPremium() throws IOException {
        // A saved gif in the LetItGo folder is listed after the built-in themes.
        picture(new File(app().getFilesDir(), "LetItGo"), "stars.gif");
        // Marks gifnumber3 as the current theme before the page loads.
        themePrefs().edit().putString("callScreenName", "gifnumber3").apply();
        ActivityZenlaBex screen = openThemes(0);
        RecyclerView grid = (RecyclerView) page(screen, ZenlaBexFragment.class).binding.content;

        // Seven tiles: six built-in themes plus the saved stars.gif, which comes last at index 6.
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals("stars.gif", page(screen, ZenlaBexFragment.class).gifList.get(6).name);
        assertEquals(View.GONE, tile(grid, 0).findViewById(R.id.selectedImage).getVisibility());
        // Only the tile whose theme matches callScreenName shows the selected mark, and index 2
        // holds gifnumber3.
        assertEquals(View.VISIBLE, tile(grid, 2).findViewById(R.id.selectedImage).getVisibility());
        assertTrue(themeShown(tile(grid, 2).findViewById(R.id.gifImageFinal)).contains("gifnumber3"));
        // An unpaid user sees the premium badge on every tile but the first; it opens the paywall.
        assertEquals(View.GONE, tile(grid, 0).findViewById(R.id.btnPremium).getVisibility());
        assertEquals(View.VISIBLE, tile(grid, 1).findViewById(R.id.btnPremium).getVisibility());
        tile(grid, 1).findViewById(R.id.btnPremium).performClick();
        assertEquals(ActivityPurchaseDortavo.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Tapping a free tile opens the preview for that theme; follow returns the activity the
        // screen launched.
        tile(grid, 0).performClick();
        ActivitySetGifDortavo preview = follow(screen, ActivitySetGifDortavo.class);
        assertEquals("gifnumber1", preview.gifName);
        assertTrue(themeShown(preview.gifImage).contains("gifnumber1"));
    }

    // ---- the preview ----

    @Test
    public void previewSetsTheFreeGifForAllAndSendsPremiumOnesToThePaywall() {
        ActivityZenlaBex screen = openThemes(0);
        RecyclerView grid = (RecyclerView) page(screen, ZenlaBexFragment.class).binding.content;
        tile(grid, 0).performClick();
        ActivitySetGifDortavo free = follow(screen, ActivitySetGifDortavo.class);
        // The first built-in theme is free, so its preview shows no premium icon.
        assertEquals(View.GONE, free.premiumIcon.getVisibility());

        free.setAllLayout.performClick();
        AlertDialog apply = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the apply dialog closes it and writes nothing, so the preference is still
        // absent.
        apply.findViewById(R.id.cancelApplyDone).performClick();
        assertFalse(apply.isShowing());
        assertFalse(themePrefs().contains("callScreenName"));
        free.setAllLayout.performClick();
        // Confirming stores the resource path and the theme name, and marks the theme as applied
        // to all contacts.
        ShadowDialog.getLatestDialog().findViewById(R.id.doneApplyDone).performClick();
        assertEquals(RESOURCES, themePrefs().getString("callScreenPath", ""));
        assertEquals("gifnumber1", themePrefs().getString("callScreenName", ""));
        assertTrue(themePrefs().getBoolean("allContactsActive", false));
        assertEquals(View.VISIBLE, free.appliedLayout.getVisibility());

        // The per-contact button hands the same path and name to the contact picker as intent
        // extras.
        free.customLayout.performClick();
        Intent forContacts = shadowOf(free).getNextStartedActivity();
        assertEquals(ActivityAddColorContactDortavo.class.getName(), forContacts.getComponent().getClassName());
        assertEquals(RESOURCES, forContacts.getStringExtra("gifPath"));
        assertEquals("gifnumber1", forContacts.getStringExtra("gifName"));

        // Tile 3 is a premium theme: for an unpaid user, both apply buttons lead to the purchase
        // screen instead of applying it.
        tile(grid, 3).performClick();
        ActivitySetGifDortavo premium = follow(screen, ActivitySetGifDortavo.class);
        assertEquals(View.VISIBLE, premium.premiumIcon.getVisibility());
        premium.setAllLayout.performClick();
        assertEquals(ActivityPurchaseDortavo.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
        premium.customLayout.performClick();
        assertEquals(ActivityPurchaseDortavo.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
        // The earlier choice is unchanged, so the premium preview saved nothing.
        assertEquals("gifnumber1", themePrefs().getString("callScreenName", ""));
    }

    // ---- the custom page ----

    @Test
    public void customPageCopiesAPictureFromTheGallery() throws Exception {
        ActivityZenlaBex screen = openThemes(1);
        CustomScreenFragment custom = page(screen, CustomScreenFragment.class);
        // With an empty folder, the empty-state layout is shown.
        assertEquals(View.VISIBLE, custom.binding.layoutNoItems.getVisibility());

        custom.binding.btnAddList.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picture lives only in the cache folder and is served by Gallery under the authority
        // gallery, the way a content Uri is served on a device.
        picture(app().getCacheDir(), "beach.png");
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Returning the pick result starts the copy as background work; waitUntil lets it finish
        // and post the new item to the static list.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/beach.png")));
        waitUntil(() -> CustomScreenFragment.screenItems.size() == 1);

        // The copy keeps the source file name inside LetItGoImages.
        assertTrue(new File(customDir(), "beach.png").isFile());
        layOut(screen);
        assertEquals(1, custom.binding.recycleViewScreen.getChildCount());
        assertEquals(View.GONE, custom.binding.layoutNoItems.getVisibility());

        // A cancelled pick adds nothing.
        custom.binding.btnAdd.performClick();
        // A cancelled result carries no data, so the item count stays at one.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, CustomScreenFragment.screenItems.size());
    }

    @Test
    public void aPickedPictureIsWrittenWithoutHoldingUpTheScreen() throws Exception {
        ActivityZenlaBex screen = openThemes(1);
        CustomScreenFragment custom = page(screen, CustomScreenFragment.class);
        CountDownLatch pickReturned = new CountDownLatch(1);
        AtomicBoolean heldUp = new AtomicBoolean();
        // Every AsyncTask runs on its own thread, which first waits up to three seconds for the
        // pick handling to return; if the handler blocked on the task, the wait would time out and
        // set heldUp.
        ShadowPausedAsyncTask.overrideExecutor(work -> new Thread(() -> {
            try {
                heldUp.set(!pickReturned.await(3, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                heldUp.set(true);
            }
            work.run();
        }).start());
        custom.binding.btnAddList.performClick();
        // A file Uri this time, so the copy reads straight from the cache folder with no provider
        // involved.
        Intent picked = new Intent().setData(Uri.fromFile(picture(app().getCacheDir(), "sea.png")));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // Counted down only after receiveResult has returned, which releases the waiting worker.
        pickReturned.countDown();
        waitUntil(() -> CustomScreenFragment.screenItems.size() == 1);
        assertFalse("the screen waited for the picture to be written", heldUp.get());
    }

    @Test
    public void aTileTickedOnItsOwnStaysTickedAndDeletingChangesTheGridsListOnTheMainThread() throws Exception {
        picture(customDir(), "a.jpg");
        picture(customDir(), "b.jpg");
        ActivityZenlaBex screen = openThemes(1);
        CustomScreenFragment custom = page(screen, CustomScreenFragment.class);
        RecyclerView grid = custom.binding.recycleViewScreen;
        // After a long press, a tap and a full rebind, only the first tile shows the checked tick;
        // the mark's tag holds the id of the drawable it shows.
        tile(grid, 0).performLongClick();
        layOut(screen);
        tile(grid, 0).performClick();
        custom.adapter.notifyDataSetChanged();
        layOut(screen);
        assertEquals(R.drawable.ic_tick_checked_purple, tile(grid, 0).findViewById(R.id.selected_mark).getTag());
        assertEquals(R.drawable.ic_tick_unchecked, tile(grid, 1).findViewById(R.id.selected_mark).getTag());

        // The deletion's background work runs on its own thread once the confirm tap is handled.
        List<Runnable> work = new ArrayList<>();
        // Tasks are collected instead of run, so the test can run the deletion's background part
        // on a thread of its choosing.
        ShadowPausedAsyncTask.overrideExecutor(work::add);
        custom.binding.btnDelete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Thread worker = new Thread(work.get(0));
        worker.start();
        worker.join();
        // Just after the worker ends, the list still has two items; it changes only when the main
        // looper runs the posted result, as the next idle shows.
        assertEquals(2, CustomScreenFragment.screenItems.size());
        idle();
        assertEquals(1, CustomScreenFragment.screenItems.size());
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customPageSelectsAndDeletesAfterConfirmingAndTheThemeFallsBack() throws Exception {
        File current = picture(customDir(), "a.jpg");
        File other = picture(customDir(), "b.jpg");
        themePrefs().edit().putString("callScreenPath", customDir().getAbsolutePath()).putString("callScreenName", "a.jpg").apply();
        ActivityZenlaBex screen = openThemes(1);
        CustomScreenFragment custom = page(screen, CustomScreenFragment.class);
        RecyclerView grid = custom.binding.recycleViewScreen;
        // The folder's listing order is not fixed, so the index of a.jpg is looked up rather than
        // assumed.
        int a = "a.jpg".equals(CustomScreenFragment.screenItems.get(0).name) ? 0 : 1;

        // A long press only enters selection mode: the marks and the delete button appear, but
        // nothing is selected yet, so delete just warns.
        tile(grid, 0).performLongClick();
        layOut(screen);
        assertEquals(View.VISIBLE, custom.binding.btnDelete.getVisibility());
        assertEquals(View.VISIBLE, tile(grid, a).findViewById(R.id.selected_mark).getVisibility());
        custom.binding.btnDelete.performClick();
        assertEquals("Please select a file", ShadowToast.getTextOfLatestToast());

        // Select All fills the static selection through background work, hence the wait; a second
        // tap empties it again.
        custom.binding.selectAll.performClick();
        assertEquals("Unselect All", custom.binding.selectAll.getText().toString());
        waitUntil(() -> CustomScreenFragment.selectedItems.size() == 2);
        custom.binding.selectAll.performClick();
        assertEquals("Select All", custom.binding.selectAll.getText().toString());
        waitUntil(() -> CustomScreenFragment.selectedItems.isEmpty());
        layOut(screen);

        tile(grid, a).performClick();
        assertEquals(1, CustomScreenFragment.selectedItems.size());
        custom.binding.btnDelete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and leaves the file in place.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(current.exists());
        custom.binding.btnDelete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion finishes in the background, and its toast marks completion.
        waitUntil(() -> "Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(current.exists());
        assertTrue(other.exists());
        // Deleting the picture that was the current theme resets the preferences to the first
        // built-in theme at the resources path.
        assertEquals("gifnumber1", themePrefs().getString("callScreenName", ""));
        assertEquals(RESOURCES, themePrefs().getString("callScreenPath", ""));

        // Deleting the last one empties the page and ends the selection on the page itself.
        layOut(screen);
        // Selecting all with one item left and deleting it empties the list and turns selection
        // mode off, which hides Select All and delete and shows the empty state.
        custom.binding.selectAll.performClick();
        waitUntil(() -> CustomScreenFragment.selectedItems.size() == 1);
        custom.binding.btnDelete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> CustomScreenFragment.screenItems.isEmpty() && !CustomScreenFragment.selectionMode);
        assertFalse(other.exists());
        assertFalse(custom.selectAllVisible);
        assertEquals(View.VISIBLE, custom.binding.layoutNoItems.getVisibility());
        assertEquals(View.GONE, custom.binding.btnDelete.getVisibility());
    }

    @Test
    public void customPictureTapOpensItsPreviewWhichSetsItForAll() throws IOException {
        picture(customDir(), "me.jpg");
        ActivityZenlaBex screen = openThemes(1);
        tile(page(screen, CustomScreenFragment.class).binding.recycleViewScreen, 0).performClick();
        ActivitySetGifDortavo preview = follow(screen, ActivitySetGifDortavo.class);
        // A custom picture appears in the still-image view, not in the gif view.
        assertEquals(View.VISIBLE, preview.customImage.getVisibility());
        assertEquals(View.GONE, preview.gifImage.getVisibility());

        preview.setAllLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doneApplyDone).performClick();
        // Applying it stores the folder path and the file name as two separate preferences.
        assertEquals(customDir().getAbsolutePath(), themePrefs().getString("callScreenPath", ""));
        assertEquals("me.jpg", themePrefs().getString("callScreenName", ""));
    }

    @Test
    public void aStockGifPreviewWithoutAUrlOpensOnItsPositionsGif() {
        // Only a position and an icon are given, with no gif URL; the preview takes its name from
        // the position, so position 2 gives "2.gif", and the activity stays open.
        Intent open = new Intent(app(), ActivitySetGifDortavo.class).putExtra("position", 2).putExtra("gif_icon", RESOURCES + "gifnumber3");
        ActivitySetGifDortavo preview = Robolectric.buildActivity(ActivitySetGifDortavo.class, open).setup().get();
        assertEquals("2.gif", preview.gifName);
        assertFalse(preview.isFinishing());
    }

    // ---- contacts for a theme ----

    @Test
    public void contactsPickedForAThemeAreStoredWithTheirInternationalNumbers() throws Exception {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Intent open = new Intent(app(), ActivityAddColorContactDortavo.class).putExtra("gifPath", RESOURCES).putExtra("gifName", "gifnumber1");
        ActivityAddColorContactDortavo picker = Robolectric.buildActivity(ActivityAddColorContactDortavo.class, open).setup().get();
        idle();
        RecyclerView list = picker.binding.recyclerView;
        // Measuring and laying out only the list is enough for it to create rows for both
        // contacts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        assertEquals("Ben Cole", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

        picker.binding.addButton.performClick();
        // Adding with nothing selected only warns.
        assertEquals("Select atleast one Item", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        // Selecting every row updates the count and switches the toggle text to Unselect All.
        assertEquals("Selected items ( 2 )", picker.binding.selectedText.getText().toString());
        assertEquals("Unselect All", picker.binding.selectAllView.getText().toString());

        picker.binding.addButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The toast and finish happen on the main thread, while the rows are written in the
        // background, so the repository is polled below.
        assertEquals("Added for Contact Sucessfully", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
        ContactRepository repository = new ContactRepository(app());
        // At least two rows with this path and name, stored under the + international numbers that
        // the data4 column supplied.
        waitUntil(() -> repository.getAllThemes().stream().filter(t -> "gifnumber1".equals(t.gifName) && RESOURCES.equals(t.gifPath)
                && (ANNA.equals(t.contactNumber) || BEN.equals(t.contactNumber))).count() >= 2);
    }

    @Test
    public void contactPickerSelectAllRefreshesOnTheMainThread() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ActivityAddColorContactDortavo picker = Robolectric.buildActivity(ActivityAddColorContactDortavo.class).setup().get();
        idle();
        // Shared check that the picker's select-all view refreshes its adapter on the main thread.
        assertSelectAllRefreshesOnTheMainThread(picker.adapter, picker.binding.selectAllView);
    }

    // ---- the screen on an incoming call ----

    @Test
    public void ringingPutsUpTheOverlayWithTheCallersThemeAndAcceptTakesItDown() throws Exception {
        colourCallingOn();
        // A per-contact theme for ANNA, so the overlay must show it for this caller.
        storeTheme(ANNA, RESOURCES, "gifnumber3");
        ring(ANNA);

        List<View> shown = overlays();
        assertEquals(1, shown.size());
        View overlay = shown.get(0);
        // The overlay is the app's BackKeyLayout, and it carries the name from the number lookup
        // and the number itself.
        assertTrue(overlay instanceof BackKeyLayout);
        assertEquals("Anna Bell", ((TextView) overlay.findViewById(R.id.callingName)).getText().toString());
        assertEquals(ANNA, ((TextView) overlay.findViewById(R.id.callingNumber)).getText().toString());
        assertTrue(themeShown(overlay.findViewById(R.id.dancingImage)).contains("gifnumber3"));

        // Accepting the call removes the overlay at once, and the later off-hook and idle states
        // add nothing back.
        overlay.findViewById(R.id.anim_call_start).performClick();
        assertTrue(overlays().isEmpty());
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void aCallAnsweredBeforeItsCallScreenIsDueGetsNone() throws Exception {
        colourCallingOn();
        storeTheme(ANNA, RESOURCES, "gifnumber3");
        MyCallScreeningServiceDortavo.lastCallerNumber = ANNA;
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // Only one second passes before off-hook, less than the 2.1 s that ring() waits; the
        // overlay that was not yet due must then never appear, even three seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void eachCallDecidesItsVoiceAndThemeAfreshAndIdleTakesTheOverlayDown() throws Exception {
        colourCallingOn();
        // Announcer enabled with AnnouncerList set to 1, and only ANNA entered in the announcer
        // table.
        app().getSharedPreferences("CallNameAnnouncer", 0).edit().putBoolean("isEnableCallAnnouncer", true).putInt("AnnouncerList", 1).apply();
        ContactViewModel viewModel = new ContactViewModel(app());
        new ContactViewModel.InsertAnnouncerTask(new WeakReference<>(viewModel.dao)).execute(new AnnouncerEntry("colour-anna", "Anna Bell", ANNA)).get();
        storeTheme(ANNA, RESOURCES, "gifnumber3");
        // A global theme, gifnumber5, applied to all contacts; ANNA's own theme is stored too.
        themePrefs().edit().putString("callScreenPath", RESOURCES).putString("callScreenName", "gifnumber5").putBoolean("allContactsActive", true).apply();
        // The same CallScreen instance the app gets from Koin, so the test can reach its speech
        // engine.
        CallScreen screen = KoinJavaComponent.get(CallScreen.class);
        // The shadow engine reports US English as available, so selecting that language succeeds.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);

        ring(ANNA);
        engineReady(screen);
        assertEquals("Anna Bell is calling", shadowOf(screen.textToSpeech).getLastSpokenText());
        // Idle removes the overlay and shuts the engine down; the next call has to build its own
        // state.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(overlays().isEmpty());
        assertTrue(shadowOf(screen.textToSpeech).isShutdown());

        // Ben is neither on the announcer list nor themed: silent, with the theme chosen for all.
        ring(BEN);
        engineReady(screen);
        assertEquals(1, overlays().size());
        assertEquals("Unknown Number", ((TextView) overlays().get(0).findViewById(R.id.callingName)).getText().toString());
        // Nothing is spoken for BEN, and the overlay uses the global gifnumber5 theme.
        assertNull(shadowOf(screen.textToSpeech).getLastSpokenText());
        assertTrue(themeShown(overlays().get(0).findViewById(R.id.dancingImage)).contains("gifnumber5"));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void callScreenActivityShowsABuiltInThemeAndClosesOnTheCallEndEventOrBroadcast() throws Exception {
        storeTheme(BEN, RESOURCES, "gifnumber2");
        Intent call = new Intent(app(), ActivityCallScreenDortavo.class).putExtra("callingNumber", BEN).putExtra("callingName", "Ben Cole");
        // The keyguard is freshly locked before each launch of the activity.
        lockedPhone();
        ActivityController<ActivityCallScreenDortavo> controller = Robolectric.buildActivity(ActivityCallScreenDortavo.class, call).setup();
        ActivityCallScreenDortavo screen = controller.get();
        // Theme matching runs in the background and sets hasMatchedImage when it is done.
        waitUntil(() -> screen.hasMatchedImage);
        assertEquals("Ben Cole", screen.callingNameView.getText().toString());
        assertEquals(View.VISIBLE, screen.dancingImageView.getVisibility());
        assertTrue(themeShown(screen.dancingImageView).contains("gifnumber2"));
        // 0xFF000000 is opaque black, the colour the name text must have here.
        assertEquals(0xFF000000, screen.callingNameView.getCurrentTextColor());

        CallHookEvent ringing = new CallHookEvent();
        // An event without shouldFinish leaves the screen open; one with shouldFinish set finishes
        // it.
        EventBus.getDefault().post(ringing);
        assertFalse(screen.isFinishing());
        CallHookEvent ended = new CallHookEvent();
        ended.shouldFinish = true;
        EventBus.getDefault().post(ended);
        assertTrue(screen.isFinishing());
        // The first instance is destroyed before the second launch.
        controller.pause().stop().destroy();

        lockedPhone();
        ActivityController<ActivityCallScreenDortavo> second = Robolectric.buildActivity(ActivityCallScreenDortavo.class, call).setup();
        // A broadcast with action "avengers" and extra flashAven=finish also closes the screen
        // once the main looper has run for a short time.
        app().sendBroadcast(new Intent("avengers").putExtra("flashAven", "finish"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(second.get().isFinishing());
        second.pause().stop().destroy();
    }
}
