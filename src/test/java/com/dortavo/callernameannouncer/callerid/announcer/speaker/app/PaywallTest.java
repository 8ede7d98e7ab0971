/*
 * Drives the purchase screen through Robolectric the way the app reaches it, from the splash's
 * Next button or from home's no-ads icon. It checks the prices, plan selection, the purchase flow,
 * the stored purchase flags, ad suppression, the privacy and terms links and the closing of the
 * billing clients. Purchases are seeded with BillingClient.recordPurchaseForTest before an
 * activity opens, because the splash and the paywall read the store as they start. Delays in the
 * screens are reached by advancing the main looper's clock with idle instead of waiting. Static
 * purchase flags are reset after every test so that one test's purchase never carries into the
 * next.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ads.InterstitialAdManager;
import app.config.FutureUtils;

import com.android.billingclient.api.BillingClient;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

import flags.AdFlags;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the paywall as the app opens it, the billing stand-in, the purchase flags and ads. */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest extends AppTestSupport {
    /**
     * Product id of the lifetime purchase; recording it makes the store report the lifetime
     * product as owned.
     */
    private static final String LIFETIME = "announcer_premium_purchase_id";

    /**
     * The static flags outlive each test's application, so a purchase made in one test would
     * otherwise hide ads or unlock premium in the next.
     */
    @After
    public void dropPurchaseStatics() {
        AdFlags.hideBannerAd = false;
        FutureUtils.isPremium = false;
    }

    /** PrefsManager's file, where the purchase flags live. */
    private static SharedPreferences flags() {
        // Mode 0 is MODE_PRIVATE, and the file is named by the app_name string, so the app's own
        // writes and these reads meet in the same file.
        return app().getSharedPreferences(app().getString(R.string.app_name), 0);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every task posted up to that time, which is
        // how the screens' delayed steps happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ActivityPurchaseDortavo openPaywall() {
        // setup() takes the paywall through create, start, resume and visible, so its views and
        // start-up store queries are in place when this returns.
        return Robolectric.buildActivity(ActivityPurchaseDortavo.class).setup().get();
    }

    private static String text(ActivityPurchaseDortavo paywall, int id) {
        return ((TextView) paywall.findViewById(id)).getText().toString();
    }

    /**
     * Lets 3 s of main-looper time pass before tapping Next and 2 s after it, so the splash's
     * delayed steps and whatever Next posts have run before the caller reads what was started.
     */
    private static ActivitySplashDortavo splashToNext() {
        ActivitySplashDortavo splash = Robolectric.buildActivity(ActivitySplashDortavo.class).setup().get();
        idle(3000);
        splash.findViewById(R.id.btnNext).performClick();
        idle(2000);
        return splash;
    }

    @Test
    public void fromSplashTheDismissIconComesAfterItsDelayAndLeavesToHome() {
        ActivityPurchaseDortavo paywall = follow(splashToNext(), ActivityPurchaseDortavo.class);
        assertTrue(paywall.getIntent().getBooleanExtra("fromSplash", false));
        View dismiss = paywall.findViewById(R.id.iconDismiss);
        // Right after opening, the dismiss icon is not yet visible; 2.5 s of looper time later it
        // is.
        assertNotEquals(View.VISIBLE, dismiss.getVisibility());
        idle(2500);
        assertEquals(View.VISIBLE, dismiss.getVisibility());
        dismiss.performClick();
        // Opened from the splash, dismissing starts home and finishes the paywall, because there
        // is nothing under it to go back to.
        assertEquals(MainActivity.class.getName(), shadowOf(paywall).getNextStartedActivity().getComponent().getClassName());
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void fromHomesNoAdsIconTheDismissIconGoesBack() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and only what the no-ads tap starts remains to be followed.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // home's own permission requests
        }
        home.findViewById(R.id.img_noAds).performClick();
        ActivityPurchaseDortavo paywall = follow(home, ActivityPurchaseDortavo.class);
        assertFalse(paywall.getIntent().getBooleanExtra("fromSplash", false));
        idle(2500);
        paywall.findViewById(R.id.iconDismiss).performClick();
        assertTrue(paywall.isFinishing());
        // Without the fromSplash extra, dismissing only finishes the paywall and starts nothing,
        // which returns to the home screen underneath.
        assertNull(shadowOf(paywall).getNextStartedActivity());
    }

    @Test
    public void pricesAndTheYearlyDiscountComeFromTheCatalogue() {
        ActivityPurchaseDortavo paywall = openPaywall();
        // The yearly discount is 1 − 19.99 / 35.88 ≈ 0.443, so whether it is rounded or truncated
        // the label reads 44%.
        assertEquals("$2.99", text(paywall, R.id.txtMonthAmount));
        assertEquals("$19.99", text(paywall, R.id.txtYearAmount));
        assertEquals("$24.99", text(paywall, R.id.txtLifeTimeAmount));
        // 12 x 2.99 = 35.88 against 19.99 a year
        assertEquals("44% Discount", text(paywall, R.id.txtDiscount));
    }

    @Test
    public void eachPlanCardSelectsItsStateAndAloneIsHighlighted() {
        ActivityPurchaseDortavo paywall = openPaywall();
        // state starts at 1, the yearly plan; card index 0, 1 and 2 map to state 0, 1 and 2.
        assertEquals(1, paywall.state);
        int[] cards = {R.id.btnPlan1, R.id.btnPlan2, R.id.btnPlan3};
        for (int chosen = 0; chosen < cards.length; chosen++) {
            paywall.findViewById(cards[chosen]).performClick();
            assertEquals(chosen, paywall.state);
            for (int card = 0; card < cards.length; card++) {
                int expected = card == chosen ? R.drawable.bg_offer_selected : R.drawable.bg_offer_unselected;
                // getCreatedFromResId names the drawable the background was inflated from, which
                // tells the selected card apart from the unselected ones.
                assertEquals(expected, shadowOf(paywall.findViewById(cards[card]).getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void purchaseLaunchesTheChosenPlanOnceASecondAndToastsWithoutDetails() {
        // The yearly card is the one drawn selected at open, and the yearly plan is what Continue buys:
        // the store owns only the lifetime product, so the flow ends cancelled.
        BillingClient.recordPurchaseForTest(LIFETIME);
        ActivityPurchaseDortavo paywall = openPaywall();
        int[] cards = {R.id.btnPlan1, R.id.btnPlan2, R.id.btnPlan3};
        for (int card = 0; card < cards.length; card++) {
            int expected = card == 1 ? R.drawable.bg_offer_selected : R.drawable.bg_offer_unselected;
            assertEquals(expected, shadowOf(paywall.findViewById(cards[card]).getBackground()).getCreatedFromResId());
        }
        View purchase = paywall.findViewById(R.id.btnPurchase);
        // Only lifetime is owned, so buying the yearly plan ends cancelled.
        purchase.performClick();
        // the flow ended cancelled: nothing stored, no message, the paywall stays
        assertFalse(flags().getBoolean("getAppPurchasedLifetime", false));
        assertFalse(flags().getBoolean("premiumPurchase", false));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(paywall.isFinishing());

        paywall.restoreFlow = null; // as when the store answered no details for the yearly plan
        purchase.performClick();
        assertNull(ShadowToast.getLatestToast()); // within a second the button takes no tap
        // The tap above fell inside the one-second guard; after 1000 ms of looper time the next
        // tap goes through and, with no details, shows the error toast.
        idle(1000);
        purchase.performClick();
        assertEquals("Error Occurred ! Try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompletedPurchaseIsAcknowledgedStoredThankedAndLeavesThePaywall() {
        ActivityPurchaseDortavo paywall = openPaywall();
        paywall.findViewById(R.id.btnPlan3).performClick();
        // Nothing is recorded yet, so this flow ends cancelled and the paywall stays open.
        paywall.findViewById(R.id.btnPurchase).performClick(); // the first flow is cancelled
        assertFalse(paywall.isFinishing());
        // the user taps again, the lifetime card still chosen, and this time completes the purchase
        BillingClient.recordPurchaseForTest(LIFETIME);
        // The first tap started the one-second guard, so time must pass before the next tap is
        // accepted.
        idle(1000);
        paywall.findViewById(R.id.btnPurchase).performClick();
        assertTrue(flags().getBoolean("getAppPurchasedLifetime", false));
        assertEquals("Premium Unlocked, Enjoy!", ShadowToast.getTextOfLatestToast());
        assertTrue(paywall.isFinishing());
        // The paywall was opened directly, without fromSplash, so it finishes without starting
        // home.
        assertNull(shadowOf(paywall).getNextStartedActivity());
    }

    @Test
    public void splashAndPaywallStoreWhatTheStoreReportsTrueOrFalse() {
        flags().edit().putBoolean("premiumPurchase", true).apply(); // a subscription since ended
        BillingClient.recordPurchaseForTest(LIFETIME);
        Robolectric.buildActivity(ActivitySplashDortavo.class).setup();
        // The default of true makes this fail both when the old value is kept and when the key is
        // removed: the splash must write false.
        assertFalse(flags().getBoolean("premiumPurchase", true));
        assertTrue(flags().getBoolean("getAppPurchasedLifetime", false));

        BillingClient.recordPurchaseForTest("announcer_subs_yearly");
        openPaywall();
        // Opening the paywall also reads the store and stores the subscription it now reports.
        assertTrue(flags().getBoolean("premiumPurchase", false));
    }

    @Test
    public void aPaidUserGetsNoAdsYetEveryAdCallCallsBack() {
        BillingClient.recordPurchaseForTest(LIFETIME);
        // the splash's interstitial calls back at once, so Next goes on, straight to home
        MainActivity home = follow(splashToNext(), MainActivity.class);
        assertNotNull(home);
        assertEquals(View.GONE, home.findViewById(R.id.img_noAds).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layoutBottomAd).getVisibility());
        // answered[1] starts true, so the assertions below prove the callback ran and passed false
        // rather than leaving the array untouched.
        boolean[] answered = {false, true};
        InterstitialAdManager.getInstance().showInterstitial(home, shown -> {
            answered[0] = true;
            answered[1] = shown;
        });
        assertTrue(answered[0]);
        assertFalse(answered[1]);
        app().appOpenAdManager.showIfAvailable(home);
        // For a paid user the app-open ad neither shows nor starts loading.
        assertFalse(app().appOpenAdManager.isShowingAd || app().appOpenAdManager.isLoadingAd);
    }

    @Test
    public void privacyAndTermsOpenThePageOnlineAndToastOffline() {
        ActivityPurchaseDortavo paywall = openPaywall();
        paywall.findViewById(R.id.btnPrivacy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(paywall).getNextStartedActivity().getAction());
        paywall.findViewById(R.id.btnTerms).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(paywall).getNextStartedActivity().getAction());

        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService("connectivity");
        // A null active network makes the screen see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        paywall.findViewById(R.id.btnPrivacy).performClick();
        paywall.findViewById(R.id.btnTerms).performClick();
        // Offline, neither tap starts anything, and the taps show the connect-to-the-internet
        // toast instead.
        assertNull(shadowOf(paywall).getNextStartedActivity());
        assertEquals("Please connect to the internet...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSplashEndsBothOfItsBillingClients() {
        ActivityController<ActivitySplashDortavo> splash = Robolectric.buildActivity(ActivitySplashDortavo.class).setup();
        BillingClient inApp = splash.get().adsInitializer;
        BillingClient subs = splash.get().subsBillingClient;
        // The splash holds two separate clients, one in adsInitializer and one in
        // subsBillingClient, and destroying it must close both.
        assertNotSame(inApp, subs);
        splash.destroy();
        assertEquals(BillingClient.ConnectionState.CLOSED, inApp.getConnectionState());
        assertEquals(BillingClient.ConnectionState.CLOSED, subs.getConnectionState());
    }
}
