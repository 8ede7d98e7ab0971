/*
 * Runs the splash screen: it waits on network and purchase state, starts the ad flow once, and
 * then shows a Next button. onCreate loads prefs and consent info and creates three main-thread
 * handlers. When online it also opens two BillingClient connections, one for in-app purchases and
 * one for subscriptions. It then posts either nextScreenTask or connectionCheckTask. startAdFlow
 * shows the animation, re-posts connectionCheckTask, and on its first call loads ads or ends the
 * ad callback at once. showNextButton swaps the animation for the button. onDestroy cancels every
 * posted task and ends any ready billing connection.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SplashTimeoutRunnable;
import androidx.emoji2.text.ConsentOrTorchRunnable;

import app.ads.AdInitListener;
import app.ads.InterstitialAdManager;
import app.callbacks.SplashAdCallback;
import app.di.DeviceUtils;
import app.di.PrefsManager;
import app.handlers.DelayedActionRunnable;
import app.handlers.InAppPurchaseListener;
import app.handlers.SubscriptionPurchaseListener;
import app.handlers.SwitchingClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.advertisements.AdsAppOpenManagerDortavo;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public final class ActivitySplashDortavo extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public Handler mainHandler;
    public SharedPreferences sharedPrefs;
    public PrefsManager prefsHelper;
    public LottieAnimationView lottieAnimationView;
    public Button nextButton;
    public ConsentInformation consentInformation;
    public boolean initialized;
    public Handler timeoutHandler;
    public DortavoApplication application;
    public Handler delayHandler;
    public BillingClient adsInitializer;
    public BillingClient subsBillingClient;
    /**
     * Set by the first startAdFlow call that is online, so the ad-loading block runs at most once
     * per activity instance however often startAdFlow is called.
     */
    public final AtomicBoolean adsStarted = new AtomicBoolean(false);
    /**
     * Delay in milliseconds before nextScreenTask runs; onCreate lowers it to 1000 when there is
     * no network at startup.
     */
    public int nextScreenDelay = 2000;
    /**
     * Each task is one fixed instance, so removeCallbacks in startAdFlow and onDestroy can cancel
     * exactly the copy that was posted.
     */
    public final ConsentOrTorchRunnable nextScreenTask = new ConsentOrTorchRunnable(2, this);
    public final DelayedActionRunnable connectionCheckTask = new DelayedActionRunnable(this, 1);
    public final SplashTimeoutRunnable timeoutTask = new SplashTimeoutRunnable(4, this);

    /**
     * Swaps the Next button for the loading animation, then either waits for network or starts the
     * ad flow; the pending connection check is removed first so at most one copy is queued when it
     * is re-posted below.
     */
    public final void startAdFlow() {
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacks(this.connectionCheckTask);
        }
        LottieAnimationView lottieAnimationView = this.lottieAnimationView;
        if (lottieAnimationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lottieAnimationView");
            throw null;
        }
        lottieAnimationView.setVisibility(View.VISIBLE);
        Button button = this.nextButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnNext");
            throw null;
        }
        button.setVisibility(View.GONE);
        // Offline calls return before adsStarted is touched, so a later call that finds a network
        // can still start the ads.
        if (!DeviceUtils.isNetworkConnected(this)) {
            // Offline: check the connection again shortly
            Handler handler2 = this.mainHandler;
            if (handler2 != null) {
                handler2.postDelayed(this.connectionCheckTask, 1000L);
                return;
            }
            return;
        }
        // When online, the connection check is still re-posted, but with an 8 s delay instead of 1
        // s.
        Handler handler3 = this.mainHandler;
        if (handler3 != null) {
            handler3.postDelayed(this.connectionCheckTask, 8000L);
        }
        // getAndSet returns the old value, so only the call that flips false to true enters this
        // block.
        if (!this.adsStarted.getAndSet(true)) {
            PrefsManager prefsManager = this.prefsHelper;
            if (prefsManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            PrefsManager.setUserActionCounter(1);
            InterstitialAdManager adManager = InterstitialAdManager.getInstance();
            SplashAdCallback callback = new SplashAdCallback(this);
            // The callback and prefs are attached to the shared manager before any load starts, so
            // load results reach this activity.
            adManager.loadListener = callback;
            PrefsManager prefs = PrefsManager.getInstance(this);
            adManager.prefsManager = prefs;
            prefs.getClass();
            // With premium bought, ads are skipped and the callback is told the flow finished with
            // false.
            if (PrefsManager.isPremiumPurchased()) {
                callback.onAdFlowFinished(false);
            } else {
                adManager.prefsManager.getClass();
                // "isAdShow" reads as true when it was never stored, so ads load unless the flag
                // was saved as false.
                if (PrefsManager.prefs.getBoolean("isAdShow", true)) {
                    AdInitListener initListener = new AdInitListener(adManager, this);
                    // The listener is called once Mobile Ads has initialized; it goes on to load the
                    // splash interstitial.
                    MobileAds.initialize(this, initListener);
                } else {
                    callback.onAdFlowFinished(false);
                }
            }
            // The app-open ad is requested whether or not the interstitial branch ran, provided
            // the application and its manager exist.
            DortavoApplication dortavoApplication = this.application;
            if (dortavoApplication != null) {
                AdsAppOpenManagerDortavo adsAppOpenManagerDortavo = dortavoApplication.appOpenAdManager;
                if (adsAppOpenManagerDortavo != null) {
                    adsAppOpenManagerDortavo.showIfAvailable(this);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from locking the orientation is only logged, and startup continues.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_splash_dortavo);
        SharedPreferences sharedPreferences = getSharedPreferences("prefAnnouncerDortavo", MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(\"pr\u2026ncerDortavo\", MODE_PRIVATE)");
        this.sharedPrefs = sharedPreferences;
        this.prefsHelper = new PrefsManager(this);
        ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(this);
        Intrinsics.checkNotNullExpressionValue(consentInfo, "getConsentInformation(this)");
        this.consentInformation = consentInfo;
        this.application = DortavoApplication.instance;
        // Three separate main-looper handlers each carry their own task, so cancelling one task
        // leaves the others queued.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.delayHandler = new Handler(Looper.getMainLooper());
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        View findViewById = findViewById(R.id.btnNext);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.btnNext)");
        this.nextButton = (Button) findViewById;
        View findViewById2 = findViewById(R.id.lottieAnimationView);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.lottieAnimationView)");
        this.lottieAnimationView = (LottieAnimationView) findViewById2;
        // Offline at startup means no billing clients are created, leaving both fields null for
        // onDestroy.
        if (!DeviceUtils.isNetworkConnected(this)) {
            this.nextScreenDelay = 1000;
        } else {
            BillingClient.Builder builder = BillingClient.newBuilder(this);
            // BillingClient.Builder requires pending purchases to be enabled and a purchases
            // listener to be set before build(); purchase updates arriving on this listener are
            // ignored.
            builder.enablePendingPurchases();
            builder.setListener((billingResult, purchases) -> { });
            BillingClient client = builder.build();
            this.adsInitializer = client;
            client.startConnection(new InAppPurchaseListener(client, this));
            BillingClient.Builder subsBuilder = BillingClient.newBuilder(this);
            subsBuilder.enablePendingPurchases();
            subsBuilder.setListener((billingResult, purchases) -> { });
            BillingClient subsClient = subsBuilder.build();
            this.subsBillingClient = subsClient;
            subsClient.startConnection(new SubscriptionPurchaseListener(subsClient, this));
        }
        getSharedPreferences("first", MODE_PRIVATE);
        Button button = this.nextButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnNext");
            throw null;
        }
        button.setOnClickListener(new SwitchingClickListener(this, 2));
        // Online with neither premium nor lifetime bought schedules nextScreenTask after
        // nextScreenDelay (2000 ms). Being offline, or owning either purchase, schedules
        // connectionCheckTask after 2 s instead. For example, an online premium user gets the
        // connection check.
        if (DeviceUtils.isNetworkConnected(this)) {
            PrefsManager prefs = PrefsManager.getInstance(this);
            prefs.getClass();
            if (!PrefsManager.isPremiumPurchased()) {
                PrefsManager prefs2 = PrefsManager.getInstance(this);
                prefs2.getClass();
                if (!PrefsManager.isLifetimePurchased()) {
                    Handler handler = this.delayHandler;
                    if (handler != null) {
                        handler.postDelayed(this.nextScreenTask, this.nextScreenDelay);
                    }
                    return;
                }
            }
        }
        Handler handler2 = this.mainHandler;
        if (handler2 != null) {
            handler2.postDelayed(this.connectionCheckTask, 2000L);
        }
    }

    @Override
    public final void onDestroy() {
        // Removes all three posted tasks so none runs after the activity is gone.
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacks(this.connectionCheckTask);
        }
        Handler handler2 = this.timeoutHandler;
        if (handler2 != null) {
            handler2.removeCallbacks(this.timeoutTask);
        }
        BillingClient client = this.adsInitializer;
        // A connection is only ended, and its field cleared, when isReady is true; a client still
        // connecting keeps its reference.
        if (client != null && client.isReady()) {
            BillingClient client2 = this.adsInitializer;
            if (client2 != null) {
                client2.endConnection();
            }
            this.adsInitializer = null;
        }
        BillingClient subsClient = this.subsBillingClient;
        if (subsClient != null && subsClient.isReady()) {
            subsClient.endConnection();
            this.subsBillingClient = null;
        }
        Handler handler3 = this.delayHandler;
        if (handler3 != null) {
            handler3.removeCallbacks(this.nextScreenTask);
        }
        super.onDestroy();
    }

    /**
     * Reverses the visibility swap done in startAdFlow: the animation is hidden and the Next
     * button is shown.
     */
    public final void showNextButton() {
        LottieAnimationView lottieAnimationView = this.lottieAnimationView;
        if (lottieAnimationView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lottieAnimationView");
            throw null;
        }
        lottieAnimationView.setVisibility(View.GONE);
        Button button = this.nextButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnNext");
            throw null;
        }
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBackPressed() {
        // Back closes the splash without moving on to any next screen.
        finish();
    }
}
