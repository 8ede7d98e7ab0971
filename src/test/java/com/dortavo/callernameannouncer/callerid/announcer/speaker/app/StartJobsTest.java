/*
 * Robolectric tests of what happens when the app starts. The application object sets up its
 * singleton, the app-open ad manager, Fresco and Koin. The consent screen opens its two links, or
 * shows a toast when offline; it skips itself for a returning user and applies the stored speaking
 * locale. The splash reveals Next after a delay and sends a subscriber to home. Whatever a screen
 * reads while it is created (shared preferences, network status, a purchase recorded through
 * BillingClient.recordPurchaseForTest) is set before that activity is built, and the main looper
 * is advanced by hand so that delayed posts run.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import announcer.CallAnnouncer;
import announcer.CallScreen;

import com.android.billingclient.api.BillingClient;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTestSupport {
    private static void goOffline() {
        // The service name "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService("connectivity");
        // With no active network on the shadow, every connectivity check made later in the same
        // test reads the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void applicationStartsImagesAdsAndKoin() {
        assertSame(app(), DortavoApplication.instance);
        assertNotNull(app().appOpenAdManager);
        assertTrue(Fresco.hasBeenInitialized());
        CallAnnouncer announcer = KoinJavaComponent.get(CallAnnouncer.class);
        // Getting the same instance twice shows that Koin holds CallAnnouncer as a single
        // definition rather than building a new one for each request.
        assertSame(announcer, KoinJavaComponent.get(CallAnnouncer.class));
        assertNotNull(KoinJavaComponent.get(CallScreen.class));
    }

    @Test
    public void consentLinksOpenThePageOnlineAndToastOffline() {
        ActivityUserConsentDortavo consent = Robolectric.buildActivity(ActivityUserConsentDortavo.class).setup().get();
        consent.findViewById(R.id.txt_privacy).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the terms click
        // sees only the intent from that click.
        Intent page = shadowOf(consent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        consent.findViewById(R.id.txt_termcondition).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(consent).getNextStartedActivity().getAction());

        goOffline();
        consent.findViewById(R.id.txt_privacy).performClick();
        // Null means the offline click queued no activity start at all; the toast is its only
        // response.
        assertNull(shadowOf(consent).getNextStartedActivity());
        assertEquals("No Internet Available !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returningUserGoesStraightToTheSplash() {
        // This is written before the activity is built because the consent screen reads the flag
        // while it is created; false marks a user who has already agreed. The file here is
        // "CallAnnouncer", which is separate from the "CallNameAnnouncer" file used for the
        // locale.
        app().getSharedPreferences("CallAnnouncer", 0).edit().putBoolean("firstTimeInside", false).apply();
        ActivityUserConsentDortavo consent = Robolectric.buildActivity(ActivityUserConsentDortavo.class).setup().get();
        // A missing agree button shows that the consent screen finished before setting its layout
        // and handed over straight to the splash.
        assertNull(consent.findViewById(R.id.btnAgree));
        assertTrue(consent.isFinishing());
        assertNotNull(follow(consent, ActivitySplashDortavo.class));
    }

    @Test
    public void consentSpeaksTheStoredLanguage() {
        app().getSharedPreferences("CallNameAnnouncer", 0).edit().putString("speakingLocale", "fr").apply();
        ActivityUserConsentDortavo consent = Robolectric.buildActivity(ActivityUserConsentDortavo.class).setup().get();
        assertEquals("fr", consent.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void offlineSplashStillShowsNext() {
        goOffline();
        ActivitySplashDortavo splash = Robolectric.buildActivity(ActivitySplashDortavo.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.btnNext).getVisibility());
        // Runs every main-looper post due within three seconds, and that includes the one that
        // reveals Next when there is no network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnNext).getVisibility());
    }

    @Test
    public void aPurchaseFoundByTheSplashSendsNextToHomeOnce() {
        // Makes BillingClient's static store own this subscription. The splash's purchase query is
        // answered during setup, so the premium flag is already stored when setup returns.
        BillingClient.recordPurchaseForTest("announcer_subs_monthly");
        ActivitySplashDortavo splash = Robolectric.buildActivity(ActivitySplashDortavo.class).setup().get();
        assertTrue(app().getSharedPreferences(app().getString(R.string.app_name), 0).getBoolean("premiumPurchase", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        splash.findViewById(R.id.btnNext).performClick();
        splash.findViewById(R.id.btnNext).performClick();
        // Two seconds of looper time let any delayed hand-off after the taps run before the
        // started intents are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(follow(splash, MainActivity.class));
        // home asks for its permissions next; a second tap opened nothing more
        Intent after = shadowOf(splash).getNextStartedActivity();
        // An intent with no component is implicit, so it cannot be a second explicit start of
        // home.
        assertTrue(after == null || after.getComponent() == null);
    }
}
