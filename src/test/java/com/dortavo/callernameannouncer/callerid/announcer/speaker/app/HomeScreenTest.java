/*
 * Uses the home screen as a person does: every switch, tile, drawer item and dialog, the start's
 * permission chain, the rating prompt and the banner. Each test builds a fresh MainActivity after
 * arranging grants, the call-screening role, overlay and notification-listener access, and shared
 * preferences. The system's answers are simulated: answerPermissions plays the permission screen,
 * receiveResult returns a role request, and returnToHome pauses and resumes the same activity so
 * it rechecks what a settings screen changed. Results are read from preferences, toasts, started
 * intents, dialog state and the colour a switch image shows, which shownColour waits for because
 * the image arrives after a background load.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.batteryAnnouncerDortavo.ActivityBatteryAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashAlert.ActivityFlashOnCallDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityFlashlightDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivitySMSAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivityWhatsAppAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityZenlaBex;

import flags.AdFlags;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowRoleManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: every tile, switch, drawer item and dialog of the home screen, used as a person uses it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest extends AppTestSupport {
    /**
     * The extra keys under which the platform's permission request intent carries the names asked
     * for and its result carries the answers; answerPermissions reads the first and writes both.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * Granting these up front skips the phone and contacts requests of the start, so a switch's
     * own dialog is the first thing shown.
     */
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    // The solid colours of the switch images in res/drawable.
    private static final int DISABLED = 0xFF9E9E9E;

    @Before
    public void noOverlayRequestPending() {
        // The flag is static, so a request flagged in one test would otherwise survive into the
        // next and change what resume does.
        MainActivity.isOverlayRequested = false;
    }

    // ---- the device, as a test arranges it ----

    private ActivityController<MainActivity> homeController;

    /**
     * Keeps the controller so returnToHome can later pause and resume this same activity; home()
     * must be called first.
     */
    private MainActivity home() {
        homeController = Robolectric.buildActivity(MainActivity.class).setup();
        return homeController.get();
    }

    /** The person comes back to home from a settings screen. */
    private void returnToHome() {
        // Pausing and then resuming runs onResume, where home rechecks access the person granted
        // on a settings screen in the meantime.
        homeController.pause().resume();
    }

    private static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    private static void holdScreeningRole() {
        // Makes this app the role holder for the current user so home's role check passes; tests
        // do this before delivering a role result, so the result handler sees the role held.
        ShadowRoleManager.addRoleHolder(RoleManager.ROLE_CALL_SCREENING, app().getPackageName(), Process.myUserHandle());
    }

    private static void allowNotificationAccess() {
        // Writes the secure setting that lists enabled notification listeners, naming this
        // package's announcer.NotificationListener component, which is how access granted on the
        // system's screen appears to the app.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                app().getPackageName() + "/announcer.NotificationListener");
    }

    private static SharedPreferences prefs() {
        // The preferences file and private mode the app itself uses, so the keys read here are the
        // ones its switches write.
        return app().getSharedPreferences("CallNameAnnouncer", 0);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps the latest dialog even after it is dismissed, so a test needs both
        // checks: that a dialog exists and that it is still showing.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /**
     * The system's permission screen answers the app's pending request (one at a time, as on a
     * device); returns the permissions it was asked for.
     */
    private static List<String> answerPermissions(Activity activity, int answer) {
        Intent request;
        // Other started activities, such as a settings screen, are skipped until the next
        // permission request.
        do {
            request = shadowOf(activity).getNextStartedActivity();
        } while (!REQUEST_PERMISSIONS.equals(request.getAction()));
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        // Every permission asked gets the same answer, e.g. a request for phone state and
        // answer-calls with DENIED gives results {DENIED, DENIED}.
        Arrays.fill(results, answer);
        if (answer == GRANTED) {
            // Granting before the result is delivered makes the app's own permission checks agree
            // with the answer it receives; a denial leaves the grants as they were.
            grant(names);
        }
        // Passing the request intent back routes the answer to the request code the app used, so
        // its permission callback runs.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        return Arrays.asList(names);
    }

    /** The colour of the image a switch shows, once Glide has drawn it. */
    private static int shownColour(Activity activity, int switchId) {
        ImageView view = activity.findViewById(switchId);
        // Up to 500 rounds of idling and a 10 ms sleep, about five seconds, because the image is
        // decoded off the main thread and set later by a posted task.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() instanceof BitmapDrawable) {
                // The switch images are solid colours, so the pixel at 0,0 gives the one colour a
                // switch shows.
                return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("switch shows no image");
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here frame by frame. */
    private static void slideDrawer(MainActivity home) {
        // Sixty steps of 16 ms, close to one second, let the drawer finish opening or closing;
        // each computeScroll moves it to where its scroller has reached.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.binding.drawerLayout.computeScroll();
        }
    }

    private static void rate(Dialog rating, int stars) {
        ViewGroup bar = rating.findViewById(R.id.rateStars);
        // Stars are the bar's children in order, so 5 stars taps index 4 and 2 stars taps index 1.
        bar.getChildAt(stars - 1).performClick();
    }

    // ---- switches ----

    @Test
    public void switchImagesFollowThePreferences() {
        // Turns on sms, flashAlertSMS and isBlockingEnabled and leaves the rest unset;
        // prefZenlaBex is a second preferences file holding the colour calling key.
        prefs().edit().putBoolean("sms", true).putBoolean("flashAlertSMS", true)
                .putBoolean("isBlockingEnabled", true).apply();
        app().getSharedPreferences("prefZenlaBex", 0).edit().putBoolean("isEnabled", true).apply();
        MainActivity home = home();
        assertEquals(DISABLED, shownColour(home, R.id.switchAnnouncer));
        assertEquals(0xFF8E24AA, shownColour(home, R.id.switchZenlaBex));
        assertEquals(0xFF1565C0, shownColour(home, R.id.switchSMS));
        assertEquals(DISABLED, shownColour(home, R.id.switchWhatsapp));
        assertEquals(DISABLED, shownColour(home, R.id.switchBatteryAnnouncer));
        // The flash switch shows as on with only flashAlertSMS set, so its image reflects that key
        // as well.
        assertEquals(0xFFEF6C00, shownColour(home, R.id.switchFlash));
        assertEquals(0xFFC62828, shownColour(home, R.id.switchBlocking));
    }

    @Test
    public void announcerSwitchGetsTheScreeningRoleFirstThenToggles() {
        grant(CALL_PERMISSIONS);
        MainActivity home = home();
        // With the call permissions held but no role, the tap shows the screening dialog instead
        // of toggling.
        tap(home, R.id.switchAnnouncer);
        Dialog screening = shownDialog();
        assertEquals("Call Screening Service", ((TextView) screening.findViewById(R.id.txtTitle)).getText().toString());
        screening.findViewById(R.id.btnAllow).performClick();
        Intent roleRequest = nextScreen(home);
        assertEquals(RoleManager.ROLE_CALL_SCREENING, roleRequest.getStringExtra(Intent.EXTRA_ROLE_NAME));

        holdScreeningRole();
        // The role is held before the result arrives; the result turns the announcer on and closes
        // the dialog.
        shadowOf(home).receiveResult(roleRequest, Activity.RESULT_OK, null);
        assertTrue(prefs().getBoolean("isEnableCallAnnouncer", false));
        assertFalse(screening.isShowing());
        assertEquals(0xFF2E7D32, shownColour(home, R.id.switchAnnouncer));

        // Once the announcer is on, a tap turns it off at once with no dialog.
        tap(home, R.id.switchAnnouncer);
        assertFalse(prefs().getBoolean("isEnableCallAnnouncer", true));
        assertEquals("Call Announcer disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockingSwitchGrantTurnsBlockingOnAndDenyCloses() {
        grant(CALL_PERMISSIONS);
        MainActivity home = home();
        tap(home, R.id.switchBlocking);
        // Deny only closes the dialog; no role request starts.
        shownDialog().findViewById(R.id.btnDeny).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tap(home, R.id.switchBlocking);
        shownDialog().findViewById(R.id.btnAllow).performClick();
        Intent roleRequest = nextScreen(home);
        holdScreeningRole();
        shadowOf(home).receiveResult(roleRequest, Activity.RESULT_OK, null);
        assertTrue(prefs().getBoolean("isBlockingEnabled", false));
        // Getting the screening role through this switch turns only blocking on; the announcer key
        // stays off.
        assertFalse(prefs().getBoolean("isEnableCallAnnouncer", false));

        tap(home, R.id.switchBlocking);
        assertEquals("Call Blocking disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("isBlockingEnabled", true));
    }

    @Test
    public void colourSwitchAsksForTheOverlayThenToggles() {
        grant(CALL_PERMISSIONS);
        // The role and call permissions are already held, so the overlay is the only thing asked
        // for.
        holdScreeningRole();
        MainActivity home = home();
        tap(home, R.id.switchZenlaBex);
        Dialog overlay = shownDialog();
        overlay.findViewById(R.id.btnDeny).performClick();
        assertFalse(overlay.isShowing());

        tap(home, R.id.switchZenlaBex);
        shownDialog().findViewById(R.id.btnAllow).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextScreen(home).getAction());
        // The static flag marks that home sent the person to the overlay screen, so the next
        // resume checks the answer and clears the flag.
        assertTrue(MainActivity.isOverlayRequested);

        ShadowSettings.setCanDrawOverlays(true);
        returnToHome();
        assertFalse(MainActivity.isOverlayRequested);
        // With the overlay allowed, the tap toggles colour calling at once and shows its toast.
        tap(home, R.id.switchZenlaBex);
        assertEquals("Color Calling enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(app().getSharedPreferences("prefZenlaBex", 0).getBoolean("isEnabled", false));
    }

    @Test
    public void smsSwitchSendsToNotificationAccessAndTurnsOnWhenBack() {
        MainActivity home = home();
        tap(home, R.id.switchSMS);
        Dialog access = shownDialog();
        access.findViewById(R.id.btnAllow).performClick();
        assertFalse(access.isShowing());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextScreen(home).getAction());

        allowNotificationAccess();
        // Resuming finds the access and turns sms on by itself, without another tap.
        returnToHome();
        assertTrue(prefs().getBoolean("sms", false));
        assertEquals(0xFF1565C0, shownColour(home, R.id.switchSMS));

        tap(home, R.id.switchSMS);
        assertEquals("SMS Announcer disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("sms", true));
    }

    @Test
    public void whatsAppSwitchDenyClosesAndWithAccessTurnsBothKeysOn() {
        MainActivity home = home();
        tap(home, R.id.switchWhatsapp);
        Dialog access = shownDialog();
        access.findViewById(R.id.btnDeny).performClick();
        assertFalse(access.isShowing());
        // Deny leaves the key off.
        assertFalse(prefs().getBoolean("whatsAppSenderName", false));

        allowNotificationAccess();
        // Once access exists the tap shows no dialog and turns on both the sender-name and the
        // message-content keys.
        tap(home, R.id.switchWhatsapp);
        assertEquals("WhatsApp Announcer enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("whatsAppSenderName", false));
        assertTrue(prefs().getBoolean("whatsAppMessageContent", false));
    }

    @Test
    public void flashAlertSwitchAsksForTheCameraThenToggles() {
        grant(CALL_PERMISSIONS);
        // Notifications are granted as well, so the start asks for nothing and the camera request
        // is the next one answerPermissions meets.
        grant(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity home = home();
        tap(home, R.id.switchFlash);
        Dialog camera = shownDialog();
        camera.findViewById(R.id.btnAllow).performClick();
        // The dialog stays open after a denial, which is why its allow button is tapped again
        // below.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), answerPermissions(home, DENIED));
        assertEquals("Permission denied !", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("flashAlertCaller", false));

        camera.findViewById(R.id.btnAllow).performClick();
        // A grant closes the dialog and turns flashAlertCaller on.
        answerPermissions(home, GRANTED);
        assertFalse(camera.isShowing());
        assertTrue(prefs().getBoolean("flashAlertCaller", false));

        tap(home, R.id.switchFlash);
        assertEquals("Flash Alert disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("flashAlertCaller", true));
    }

    @Test
    public void batterySwitchTogglesTheAnnouncerAndItsReceiver() {
        MainActivity home = home();
        // No permission or dialog is needed; enabling also turns batteryLowSpeak on and registers
        // a battery receiver.
        tap(home, R.id.switchBatteryAnnouncer);
        assertEquals("Battery Announcer enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("isBatteryAnnounce", false));
        assertTrue(prefs().getBoolean("batteryLowSpeak", false));
        assertFalse(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());

        tap(home, R.id.switchBatteryAnnouncer);
        assertEquals("Battery Announcer disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("isBatteryAnnounce", true));
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
    }

    // ---- the start's permission chain and its dialogs ----

    @Test
    public void startAsksPhoneThenContactsAndTheAnnouncerSwitchFinishesWithTheRole() {
        // Only notifications are granted, so the chain starts with the phone request.
        grant(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity home = home();
        assertTrue(answerPermissions(home, GRANTED).contains(Manifest.permission.READ_PHONE_STATE));
        // Phone is granted, so the next request holds contacts alone; denying it brings up the
        // settings dialog.
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), answerPermissions(home, DENIED));
        Dialog settings = shownDialog();
        assertEquals("You need to enable contact permission from settings for this app to work properly.",
                ((TextView) settings.findViewById(R.id.txtContent)).getText().toString());
        // Open sends the person to this app's details screen and closes the dialog.
        settings.findViewById(R.id.btnOpen).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextScreen(home).getAction());
        assertFalse(settings.isShowing());

        // The announcer switch asks for contacts again first, and reaches the screening dialog
        // once they are granted.
        tap(home, R.id.switchAnnouncer);
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), answerPermissions(home, GRANTED));
        assertEquals("Call Screening Service",
                ((TextView) shownDialog().findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void freshStartAsksPhoneAndContactsOnceNotificationsAreAnswered() {
        // With nothing granted, notifications are asked for first and alone, then phone, then
        // contacts, each only after the previous answer.
        MainActivity home = home();
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), answerPermissions(home, GRANTED));
        assertTrue(answerPermissions(home, GRANTED).contains(Manifest.permission.READ_PHONE_STATE));
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), answerPermissions(home, GRANTED));
    }

    @Test
    public void notificationDenialWithRationaleOffersRetry() {
        MainActivity home = home();
        // With a rationale due, denying notifications brings up the retry dialog.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), answerPermissions(home, DENIED));
        Dialog retry = shownDialog();
        assertEquals("Please allow notification permission for this app to work properly.",
                ((TextView) retry.findViewById(R.id.txtContent)).getText().toString());
        // the phone and contacts requests follow the notification answer
        assertTrue(answerPermissions(home, GRANTED).contains(Manifest.permission.READ_PHONE_STATE));
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), answerPermissions(home, GRANTED));
        // Retry asks for notifications again, and a grant shows the toast.
        retry.findViewById(R.id.btnRetry).performClick();
        assertFalse(retry.isShowing());
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), answerPermissions(home, GRANTED));
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
    }

    // ---- tiles ----

    @Test
    public void everyTileOpensItsScreenOnceAllIsGranted() {
        grant(CALL_PERMISSIONS);
        grant(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        holdScreeningRole();
        ShadowSettings.setCanDrawOverlays(true);
        allowNotificationAccess();
        MainActivity home = home();
        // Each row pairs a tile's view id with the activity it must start.
        Object[][] tiles = {
                {R.id.btnAnnouncer, ActivityCallAnnouncerDortavo.class},
                {R.id.btnBatteryAnnouncer, ActivityBatteryAnnouncerDortavo.class},
                {R.id.btnFlashAlert, ActivityFlashOnCallDortavo.class},
                {R.id.btnFlashLight, ActivityFlashlightDortavo.class},
                {R.id.btnZenlaBex, ActivityZenlaBex.class},
                {R.id.btnCallBlocking, ActivityCallBlockerDortavo.class},
                {R.id.btnSmsAnnouncer, ActivitySMSAnnouncerDortavo.class},
                {R.id.btnWhatsApp, ActivityWhatsAppAnnouncerDortavo.class},
        };
        for (Object[] tile : tiles) {
            tap(home, (Integer) tile[0]);
            // Each tap is checked against the intent it started, so a tile that opens the wrong
            // screen fails on its own row.
            assertEquals(((Class<?>) tile[1]).getName(), nextScreen(home).getComponent().getClassName());
        }
    }

    @Test
    public void torchTileAsksForTheCameraAndOpensTheFlashlightOnGrant() {
        grant(CALL_PERMISSIONS);
        grant(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity home = home();
        tap(home, R.id.btnFlashLight);
        // Deny only closes the dialog.
        shownDialog().findViewById(R.id.btnDeny).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tap(home, R.id.btnFlashLight);
        Dialog camera = shownDialog();
        camera.findViewById(R.id.btnAllow).performClick();
        // Only the camera is asked for; the grant closes the dialog, and the flashlight screen
        // follows.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), answerPermissions(home, GRANTED));
        assertFalse(camera.isShowing());
        assertEquals(ActivityFlashlightDortavo.class.getName(), nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void colourTileWithoutTheRoleTurnsColourCallingOnOnceGranted() {
        grant(CALL_PERMISSIONS);
        MainActivity home = home();
        // Without the role, the tile first shows the screening dialog.
        tap(home, R.id.btnZenlaBex);
        shownDialog().findViewById(R.id.btnAllow).performClick();
        Intent roleRequest = nextScreen(home);
        holdScreeningRole();
        // When the role result arrives, colour calling is turned on directly and the dialog
        // closes.
        shadowOf(home).receiveResult(roleRequest, Activity.RESULT_OK, null);
        assertTrue(app().getSharedPreferences("prefZenlaBex", 0).getBoolean("isEnabled", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- drawer, no-ads icon, back ----

    @Test
    public void drawerItemsShareShowPrivacyOpenSettingsAndRate() {
        MainActivity home = home();
        // The menu button opens the drawer; the slide has to be stepped before isDrawerOpen
        // reports it open.
        tap(home, R.id.btnMenu);
        slideDrawer(home);
        assertTrue(home.binding.drawerLayout.isDrawerOpen(GravityCompat.START));

        home.binding.navView.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = nextScreen(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text carries the app's store id, which is its package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + home.getPackageName()));

        home.binding.navView.getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        assertEquals(Intent.ACTION_VIEW, nextScreen(home).getAction());
        home.binding.navView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(ActivitySettings.class.getName(), nextScreen(home).getComponent().getClassName());

        home.binding.navView.getMenu().performIdentifierAction(R.id.nav_rateus, 0);
        Dialog rating = shownDialog();
        // Five stars leave the button as rate; its tap opens a store page ending in this package's
        // id, sets rateUsClicked and closes the dialog.
        rate(rating, 5);
        rating.findViewById(R.id.btnRateNow).performClick();
        Intent store = nextScreen(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + home.getPackageName()));
        assertTrue(prefs().getBoolean("rateUsClicked", false));
        assertFalse(rating.isShowing());
    }

    @Test
    public void noAdsIconOpensThePaywall() {
        MainActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_noAds).getVisibility());
        tap(home, R.id.img_noAds);
        assertEquals(ActivityPurchaseDortavo.class.getName(), nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        MainActivity home = home();
        tap(home, R.id.btnMenu);
        slideDrawer(home);
        // With the drawer open, back only closes it and shows no exit dialog.
        home.onBackPressed();
        slideDrawer(home);
        assertFalse(home.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());

        home.onBackPressed();
        AlertDialog exit = (AlertDialog) shownDialog();
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dismissal and finishing are posted, so the looper is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    // ---- rating prompt ----

    @Test
    public void ratingPromptOnTheThirdStartAndNotNowCloses() {
        // The stored count of earlier starts is 2, so this start is the third, when the prompt
        // appears.
        prefs().edit().putInt("firstTimeRateUs", 2).apply();
        MainActivity home = home();
        Dialog rating = shownDialog();
        assertNotNull(rating.findViewById(R.id.rateStars));
        rating.findViewById(R.id.btnNotNow).performClick();
        assertFalse(rating.isShowing());
        // Not now also sets rateUsClicked and starts nothing.
        assertTrue(prefs().getBoolean("rateUsClicked", false));
        assertNull(nextScreen(home));
    }

    @Test
    public void backOnTheSixthStartOffersRatingAndLowStarsMailFeedback() {
        // A stored count of 5 makes this the sixth start: no prompt when it starts, but back
        // offers the rating before the exit dialog.
        prefs().edit().putInt("firstTimeRateUs", 5).apply();
        MainActivity home = home();
        assertNull(ShadowDialog.getLatestDialog());
        home.onBackPressed();
        Dialog rating = shownDialog();
        // Two stars turn the button into Feedback, which starts a SENDTO intent instead of the
        // store page.
        rate(rating, 2);
        TextView rateNow = rating.findViewById(R.id.btnRateNow);
        assertEquals("Feedback", rateNow.getText().toString());
        rateNow.performClick();
        assertEquals(Intent.ACTION_SENDTO, nextScreen(home).getAction());
        assertTrue(prefs().getBoolean("rateUsClicked", false));

        // With rateUsClicked now set, back goes straight to the exit question.
        home.onBackPressed();
        assertEquals("Are you sure you want to exit ?",
                ((TextView) shownDialog().findViewById(android.R.id.message)).getText().toString());
    }

    // ---- banner ----

    @Test
    public void bannerIsAskedOnlineForAnUnpaidUserAndHiddenForAPaidOne() {
        MainActivity home = home();
        // For an unpaid user the ad layout stays hidden here while the no-ads icon shows.
        assertEquals(View.GONE, home.findViewById(R.id.layoutBottomAd).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_noAds).getVisibility());

        // The premium flag is kept in a preferences file named by the app_name string, not in the
        // main preferences file.
        app().getSharedPreferences(app().getString(R.string.app_name), 0).edit().putBoolean("premiumPurchase", true).apply();
        // Setting the static flag first shows that this start clears it; the paid home hides both
        // the ad layout and the no-ads icon.
        AdFlags.hideBannerAd = true;
        MainActivity paid = home();
        assertFalse(AdFlags.hideBannerAd);
        assertEquals(View.GONE, paid.findViewById(R.id.layoutBottomAd).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.img_noAds).getVisibility());
    }
}
