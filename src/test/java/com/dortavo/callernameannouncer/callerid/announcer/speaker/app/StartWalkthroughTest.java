/*
 * Drives one simulated first launch through consent, splash, paywall and home. Each started
 * activity is reached with follow, and the main looper is advanced wherever a screen waits before
 * showing its controls.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: a new user opens the app from the launcher and taps through to the
 * home screen; each screen's text is printed on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWalkthroughTest extends AppTestSupport {
    @Test
    public void newUserReachesHome() {
        ActivityUserConsentDortavo consent = Robolectric.buildActivity(ActivityUserConsentDortavo.class).setup().get();
        System.out.println("Consent screen: " + shownText(consent));
        consent.findViewById(R.id.btnAgree).performClick();
        // The default of true makes this fail unless tapping Agree really stored false.
        assertFalse(app().getSharedPreferences("CallAnnouncer", 0).getBoolean("firstTimeInside", true));

        ActivitySplashDortavo splash = follow(consent, ActivitySplashDortavo.class);
        // Three seconds of main-looper time run the splash's delayed posts, after which Next must
        // already be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Splash screen: " + shownText(splash));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnNext).getVisibility());
        splash.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ActivityPurchaseDortavo paywall = follow(splash, ActivityPurchaseDortavo.class);
        // No purchase is recorded in this test, so Next leads to the paywall rather than home, and
        // the paywall is told that it came from the splash.
        assertTrue(paywall.getIntent().getBooleanExtra("fromSplash", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Paywall: " + shownText(paywall));
        // Dismissing the paywall after its own three-second wait must land on home.
        paywall.findViewById(R.id.iconDismiss).performClick();

        MainActivity home = follow(paywall, MainActivity.class);
        System.out.println("Home screen: " + shownText(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnAnnouncer).getVisibility());
    }
}
