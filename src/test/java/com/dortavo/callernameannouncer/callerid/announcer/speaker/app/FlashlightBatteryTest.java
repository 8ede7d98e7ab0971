/*
 * Drives the flashlight screen, its blink light and brightness screens, and the battery announcer
 * through Robolectric as a person would, reaching each screen from a home screen tile. The private
 * helpers arrange the device first: the camera grant, the write-settings app-op, the stored
 * brightness, shared preferences and sticky battery reports. The main looper's clock is advanced
 * by hand so that timers and posted work run when a test wants them to. The battery announcer
 * keeps its receiver, speech engine and queued text in static fields of
 * BatteryAnnouncerController, which every test clears before it starts.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.batteryAnnouncerDortavo.ActivityBatteryAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityBlinkLightDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityBrightnessControlDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashlightDortavo.ActivityFlashlightDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import announcer.BatteryAnnouncerController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Issue 11: the flashlight screen and its blink light and brightness screens, and the battery announcer. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightBatteryTest extends AppTestSupport {

    @Before
    public void noAnnouncerLeftFromAnotherTest() {
        // These fields are static, so without clearing them a receiver registered or text queued
        // in one test would still speak, or be counted, in the next.
        BatteryAnnouncerController.activeReceiver = null;
        BatteryAnnouncerController.tts = null;
        BatteryAnnouncerController.ttsReady = false;
        BatteryAnnouncerController.pendingText = null;
        // As on a fresh install: the app may not write system settings until the person allows it.
        writeSettingsMode(AppOpsManager.MODE_DEFAULT);
    }

    // ---- the device, as a test arranges it ----

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The torch tile of home, with the camera allowed. */
    private static ActivityController<ActivityFlashlightDortavo> torchTile() {
        // Granting the camera before the tap lets the torch tile open the flashlight screen at
        // once instead of first showing its camera dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = home();
        home.findViewById(R.id.btnFlashLight).performClick();
        Intent next = nextScreen(home);
        assertEquals(ActivityFlashlightDortavo.class.getName(), next.getComponent().getClassName());
        // The controller is returned rather than the activity, so a test can drive pause, stop and
        // destroy itself.
        return Robolectric.buildActivity(ActivityFlashlightDortavo.class, next).setup();
    }

    private static ActivityFlashlightDortavo openFlashlight() {
        return torchTile().get();
    }

    /** What the person allows on the system's "modify system settings" screen. */
    private static void allowWriteSettings() {
        writeSettingsMode(AppOpsManager.MODE_ALLOWED);
    }

    private static void writeSettingsMode(int mode) {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // Sets the write-settings app-op for this app's own uid and package, the grant the
        // system's modify-system-settings screen gives; MODE_ALLOWED lets the blink and brightness
        // screens open.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(), mode);
    }

    private static ContentResolver resolver() {
        return app().getContentResolver();
    }

    private static int brightness() {
        // The -1 default tells a brightness never written apart from 0, which the blink screen
        // writes for its dark phase.
        return Settings.System.getInt(resolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    private static void later(long millis) {
        // Moves the main looper's clock forward by the given time, running every posted task that
        // falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static SharedPreferences prefs() {
        // The same file name and private mode 0 the app reads, so values put here are the ones its
        // screens and announcer see.
        return app().getSharedPreferences("CallNameAnnouncer", 0);
    }

    /** The battery service's report: level out of 100 and the charging status. */
    private static void battery(int level, int status) {
        // Sticky, so a receiver registered later still gets the last report at once; with
        // EXTRA_SCALE 100 the level is already a percentage, e.g. level 14 means 14 percent.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        // Delivery is posted to the main looper; idling runs the receiver before the test's next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- flashlight ----

    @Test
    public void torchButtonTurnsTheTorchOnAndOff() {
        ActivityFlashlightDortavo screen = openFlashlight();
        // The first tap opens the camera in torch mode with a preview running; the second releases
        // it and clears the field, so the screen holds a camera only while lit.
        screen.binding.flashButton.performClick();
        Camera camera = screen.flashlight.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals("Tap to turn off", screen.binding.flashlightHint.getText().toString());

        screen.binding.flashButton.performClick();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(screen.flashlight.camera);
        assertEquals("Tap to turn on", screen.binding.flashlightHint.getText().toString());
    }

    @Test
    public void modeButtonKeepsTheTorchOnUntilTappedAgain() {
        ActivityFlashlightDortavo screen = openFlashlight();
        screen.binding.modeButton.performClick();
        Camera camera = screen.flashlight.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        // The mode's on state shows only in the button's text colour: primaryPurple1 when on,
        // white when off.
        assertEquals(screen.getColor(R.color.primaryPurple1), screen.binding.modeButton.getCurrentTextColor());

        screen.binding.modeButton.performClick();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(screen.getColor(R.color.white), screen.binding.modeButton.getCurrentTextColor());
    }

    @Test
    public void aTorchTapAfterTheModeLeavesTheTorchOnAsTheTapSays() {
        ActivityFlashlightDortavo screen = openFlashlight();
        screen.binding.flashButton.performClick();
        screen.binding.modeButton.performClick();
        screen.binding.flashButton.performClick();
        // Three seconds on the looper let anything the mode posted run, so a timer that switched
        // the torch back off would show in the checks below.
        later(3000);
        assertTrue(screen.isFlashlightOn);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, screen.flashlight.camera.getParameters().getFlashMode());

        // The other way round: the mode on, then the torch.
        screen = openFlashlight();
        screen.binding.modeButton.performClick();
        screen.binding.flashButton.performClick();
        later(3000);
        assertTrue(screen.isFlashlightOn);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, screen.flashlight.camera.getParameters().getFlashMode());
        assertEquals("Tap to turn off", screen.binding.flashlightHint.getText().toString());
    }

    @Test
    public void backClosesTheScreenAndLeavesNoTorchOn() {
        ActivityController<ActivityFlashlightDortavo> controller = torchTile();
        ActivityFlashlightDortavo screen = controller.get();
        screen.binding.flashButton.performClick();
        Camera camera = screen.flashlight.camera;
        screen.binding.btnBack.performClick();
        assertTrue(screen.isFinishing());
        // Taking the controller through pause, stop and destroy after finish mirrors the system;
        // by destroy the camera the first tap opened must be released.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    // ---- blink light and brightness ----

    @Test
    public void blinkAsksForWriteSettingsThenFlashesTheScreenUntilLeft() {
        // A known starting brightness, which the blink screen must put back when it closes.
        Settings.System.putInt(resolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        ActivityFlashlightDortavo screen = openFlashlight();
        screen.binding.blinkButton.performClick();
        Intent ask = nextScreen(screen);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertEquals("package:" + app().getPackageName(), ask.getDataString());
        // Three seconds with the app-op still at its default: the screen must not move on by
        // itself.
        later(3000);
        assertNull(nextScreen(screen));

        allowWriteSettings();
        // No result is delivered; within a second of the grant the flashlight screen notices it on
        // its own and opens the blink screen.
        later(1000);
        Intent next = nextScreen(screen);
        assertEquals(ActivityBlinkLightDortavo.class.getName(), next.getComponent().getClassName());
        ActivityController<ActivityBlinkLightDortavo> blink = Robolectric.buildActivity(ActivityBlinkLightDortavo.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Blinking starts at full brightness 255 and alternates with 0 every BLINK_MS: 255, then 0
        // after one period, then 255 after two.
        assertEquals(255, brightness());
        later(ActivityBlinkLightDortavo.BLINK_MS);
        assertEquals(0, brightness());
        later(ActivityBlinkLightDortavo.BLINK_MS);
        assertEquals(255, brightness());

        blink.get().findViewById(R.id.btnBack).performClick();
        assertTrue(blink.get().isFinishing());
        blink.pause().stop().destroy();
        // Closing puts back the stored 100, and two more seconds show no blink task left running
        // to overwrite it.
        assertEquals(100, brightness());
        later(2000);
        assertEquals(100, brightness());
    }

    @Test
    public void brightnessAsksForWriteSettingsThenItsBarSetsTheBrightness() {
        Settings.System.putInt(resolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        ActivityFlashlightDortavo screen = openFlashlight();
        screen.binding.brightnessButton.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextScreen(screen).getAction());

        allowWriteSettings();
        later(1000);
        ActivityBrightnessControlDortavo control = follow(screen, ActivityBrightnessControlDortavo.class);
        SeekBar bar = control.findViewById(R.id.brightnessSeekBar);
        // The bar starts at the current system brightness, 100 here.
        assertEquals(100, bar.getProgress());
        // A D-pad right key raises the progress by the bar's key step, and the new value is
        // written straight to the system setting.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(bar.getProgress() > 100);
        assertEquals(bar.getProgress(), brightness());
    }

    @Test
    public void withWriteSettingsAllowedBothOpenAtOnce() {
        // With the app-op already allowed, both buttons skip the settings screen and start their
        // activities at once.
        allowWriteSettings();
        ActivityFlashlightDortavo screen = openFlashlight();
        screen.binding.blinkButton.performClick();
        assertEquals(ActivityBlinkLightDortavo.class.getName(),
                nextScreen(screen).getComponent().getClassName());
        screen.binding.brightnessButton.performClick();
        assertEquals(ActivityBrightnessControlDortavo.class.getName(),
                nextScreen(screen).getComponent().getClassName());
    }

    // ---- battery announcer ----

    @Test
    public void batteryScreenSwitchesStoreTheirKeysAndDriveTheAnnouncer() {
        MainActivity home = home();
        home.findViewById(R.id.btnBatteryAnnouncer).performClick();
        Intent next = nextScreen(home);
        assertEquals(ActivityBatteryAnnouncerDortavo.class.getName(), next.getComponent().getClassName());
        ActivityBatteryAnnouncerDortavo screen = Robolectric.buildActivity(ActivityBatteryAnnouncerDortavo.class, next).setup().get();
        CompoundButton announce = screen.findViewById(R.id.switchBatteryAnnounce);
        CompoundButton full = screen.findViewById(R.id.switchBatteryFull);
        CompoundButton low = screen.findViewById(R.id.switchBatteryLow);
        // With empty preferences all three switches start off.
        assertFalse(announce.isChecked() || full.isChecked() || low.isChecked());

        announce.performClick();
        full.performClick();
        low.performClick();
        // Each switch writes its own key at once, and turning announce on registers a battery
        // receiver.
        assertTrue(prefs().getBoolean("isBatteryAnnounce", false));
        assertTrue(prefs().getBoolean("batteryFullSpeak", false));
        assertTrue(prefs().getBoolean("batteryLowSpeak", false));
        assertFalse(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());

        // Turning announce off clears its key and unregisters the receiver.
        announce.performClick();
        assertFalse(prefs().getBoolean("isBatteryAnnounce", true));
        assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());

        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void announcerSpeaksOnceWhenTheBatteryBecomesFullAndOnceWhenItBecomesLowInTheSettingsVoice() {
        // The settings voice, language code de and volume 0.5, which must reach the speech engine.
        prefs().edit().putString("speakingLocale", "de").putFloat("mediaVolume", 0.5f).apply();
        // A charging report before enabling gives the receiver a starting state that is neither
        // full nor low.
        battery(90, BatteryManager.BATTERY_STATUS_CHARGING);
        home().findViewById(R.id.switchBatteryAnnouncer).performClick();

        // The first full report creates the speech engine; its text waits until onInit reports
        // success below and is spoken then.
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech voice = shadowOf(engine);
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The repeated full report and the drop from 14 to 13 are no new change of state, so each
        // phrase is spoken only once.
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        battery(14, BatteryManager.BATTERY_STATUS_DISCHARGING);
        battery(13, BatteryManager.BATTERY_STATUS_DISCHARGING);

        assertEquals(Arrays.asList("Battery is fully charged", "Battery is low, 14 percent remaining"),
                voice.getSpokenTextList());
        // The stored code de becomes Locale.GERMANY, and the volume goes in as the
        // KEY_PARAM_VOLUME speak parameter.
        assertEquals(Locale.GERMANY, voice.getCurrentLanguage());
        assertEquals(0.5f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0f);
    }

    @Test
    public void announcerIsQuietForTheStateAtEnablingForAChargingLowBatteryAndForAKeyTurnedOff() {
        // The announcer is already on with only the low key set; home() then registers the
        // receiver from these preferences when it starts.
        prefs().edit().putBoolean("isBatteryAnnounce", true).putBoolean("batteryFullSpeak", false)
                .putBoolean("batteryLowSpeak", true).apply();
        // The sticky 10 percent report is the state at enabling, so it is not announced, and
        // neither is 9 while the battery is still low.
        battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING);
        home();
        battery(9, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Charging at 12 is quiet, and so is full with the full key off; no engine is created at
        // all.
        battery(12, BatteryManager.BATTERY_STATUS_CHARGING);
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        // After the charging and full reports, falling to 15 while discharging counts as becoming
        // low, so 15 lies inside the low range.
        battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Arrays.asList("Battery is low, 15 percent remaining"), voice.getSpokenTextList());
    }
}
