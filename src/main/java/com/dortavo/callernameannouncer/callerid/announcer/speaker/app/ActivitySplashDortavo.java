package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u1_2;
import androidx.emoji2.text.n_2;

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
import com.google.android.gms.internal.ads.bx;
import com.google.android.gms.internal.ads.g60;
import com.google.android.gms.internal.ads.ge;
import com.google.android.gms.internal.ads.jn;
import com.google.android.gms.internal.ads.xo;
import com.google.android.gms.internal.ads.y50;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.advertisements.AdsAppOpenManagerDortavo;

import e3.o_2;

import java.util.concurrent.atomic.AtomicBoolean;

import m7.o2_2;
import m7.p2_2;
import m7.q2_2;

import s8.c1_2;

import z5.u_2;

/**
 * Splash screen: shows the animation, starts the ad flow once, and schedules the next-screen or
 * connection-check task depending on connectivity and purchases.
 */
public final class ActivitySplashDortavo extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    public Handler mainHandler;
    public SharedPreferences sharedPrefs;
    public PrefsManager prefsHelper;
    public LottieAnimationView lottieAnimationView;
    public Button nextButton;
    public c1_2 consentInformation;
    public boolean handled;
    public Handler timeoutHandler;
    public DortavoApplication application;
    public Handler delayHandler;
    public e3.c_2 adsInitializer;
    /**
     * Flipped by the first startAdFlow call, so the ad setup below runs at most once per activity
     * instance however often the flow is retried.
     */
    public final AtomicBoolean adsStarted = new AtomicBoolean(false);
    /**
     * Delay in milliseconds before nextScreenTask runs; onCreate lowers it to 1000 when there is
     * no connection.
     */
    public int nextScreenDelay = 2000;
    public final n_2 nextScreenTask = new n_2(2, this);
    public final DelayedActionRunnable connectionCheckTask = new DelayedActionRunnable(this, 1);
    public final u1_2 timeoutTask = new u1_2(4, this);

    /**
     * Removes any pending check first, so each call leaves at most one connectionCheckTask queued
     * on mainHandler: 1 s later when offline, 8 s later when online.
     */
    public final void startAdFlow() {
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacks(this.connectionCheckTask);
        }
        LottieAnimationView lottieAnimationView = this.lottieAnimationView;
        if (lottieAnimationView == null) {
            // The views are bound in onCreate; calling this earlier reaches the throw.
            yb.f.g("lottieAnimationView");
            throw null;
        }
        lottieAnimationView.setVisibility(0);
        Button button = this.nextButton;
        if (button == null) {
            yb.f.g("btnNext");
            throw null;
        }
        button.setVisibility(8);
        if (!DeviceUtils.isNetworkConnected(this)) {
            // Offline: check the connection again shortly
            Handler handler2 = this.mainHandler;
            if (handler2 != null) {
                handler2.postDelayed(this.connectionCheckTask, 1000L);
                return;
            }
            return;
        }
        Handler handler3 = this.mainHandler;
        if (handler3 != null) {
            handler3.postDelayed(this.connectionCheckTask, 8000L);
        }
        // Later calls only reset the views and the pending check; they never reach the ad setup
        // again.
        if (!this.adsStarted.getAndSet(true)) {
            PrefsManager prefsManager = this.prefsHelper;
            if (prefsManager == null) {
                yb.f.g("prefs");
                throw null;
            }
            PrefsManager.setUserActionCounter(1);
            InterstitialAdManager adManager = InterstitialAdManager.getInstance();
            SplashAdCallback callback = new SplashAdCallback(this);
            // The callback is attached before any branch, so the premium and ads-off paths below
            // can finish through it at once.
            adManager.loadListener = callback;
            PrefsManager prefs = PrefsManager.getInstance(this);
            adManager.adHelper = prefs;
            prefs.getClass();
            if (PrefsManager.isPremiumPurchased()) {
                callback.onAdFlowFinished(false);
            } else {
                adManager.adHelper.getClass();
                // The flag defaults to true, so ads load unless it was stored as false.
                if (PrefsManager.sharedPreferences.getBoolean("isAdShow", true)) {
                    AdInitListener initListener = new AdInitListener(adManager, this);
                    q2_2 settingManager = q2_2.c();
                    boolean startInitialization = false;
                    // Queue the listener; only the first caller starts the Mobile Ads initialization
                    Object lock = settingManager.a;
                    synchronized (lock) {
                        // Three cases: initialization already running queues the listener, already
                        // done calls it at once inside the lock, otherwise this caller marks it
                        // running and starts it.
                        if (settingManager.c) {
                            settingManager.b.add(initListener);
                        } else if (settingManager.d) {
                            settingManager.b();
                            initListener.onInitializationComplete();
                        } else {
                            settingManager.c = true;
                            settingManager.b.add(initListener);
                            startInitialization = true;
                        }
                    }
                    // The start runs after the first lock is released, under a separate lock, so
                    // other callers can queue listeners meanwhile.
                    if (startInitialization) {
                        Object initLock = settingManager.e;
                        synchronized (initLock) {
                            try {
                                settingManager.a(this);
                                settingManager.f.o4(new p2_2(settingManager));
                                settingManager.f.z1(new bx());
                                settingManager.g.getClass();
                                settingManager.g.getClass();
                            } catch (RemoteException e) {
                                g60.h("MobileAdsSettingManager initialization failed", e);
                            }
                            jn.a(this);
                            // Depending on two flag pairs, initialization runs on one of two
                            // executors or on the calling thread.
                            if (!((Boolean) xo.a.d()) || !((Boolean) m7.r.d.c.a(jn.J9))) {
                                if (((Boolean) xo.b.d()) && ((Boolean) m7.r.d.c.a(jn.J9))) {
                                    y50.b.execute(new o2_2(settingManager, this));
                                } else {
                                    g60.b("Initializing on calling thread");
                                    settingManager.e(this);
                                }
                            } else {
                                g60.b("Initializing on bg thread");
                                y50.a.execute(new o_2(settingManager, this));
                            }
                        }
                    }
                } else {
                    callback.onAdFlowFinished(false);
                }
            }
            // Reached on every first call, including the premium and ads-off branches; skipped
            // only when the application instance or its manager is null.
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
        // A failure to lock portrait is printed and ignored so the splash still shows.
        try {
            setRequestedOrientation(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_splash_dortavo);
        SharedPreferences sharedPreferences = getSharedPreferences("prefAnnouncerDortavo", 0);
        yb.f.d(sharedPreferences, "getSharedPreferences(\"pr\u2026ncerDortavo\", MODE_PRIVATE)");
        this.sharedPrefs = sharedPreferences;
        this.prefsHelper = new PrefsManager(this);
        c1_2 consentInfo = s8.a_2.a(this).b();
        yb.f.d(consentInfo, "getConsentInformation(this)");
        this.consentInformation = consentInfo;
        this.application = DortavoApplication.instance;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.delayHandler = new Handler(Looper.getMainLooper());
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        View findViewById = findViewById(R.id.btnNext);
        yb.f.d(findViewById, "findViewById(R.id.btnNext)");
        this.nextButton = (Button) findViewById;
        View findViewById2 = findViewById(R.id.lottieAnimationView);
        yb.f.d(findViewById2, "findViewById(R.id.lottieAnimationView)");
        this.lottieAnimationView = (LottieAnimationView) findViewById2;
        // Purchase clients are built only when online; each gets a listener holding both the
        // client and this activity.
        if (!DeviceUtils.isNetworkConnected(this)) {
            this.nextScreenDelay = 1000;
        } else {
            e3.b_2.a_2 builder = new e3.b_2.a_2(this);
            builder.a = new u_2();
            builder.c = new a4.d_2();
            e3.c_2 client = builder.a();
            this.adsInitializer = client;
            client.g(new InAppPurchaseListener(client, this));
            e3.b_2.a_2 subsBuilder = new e3.b_2.a_2(this);
            subsBuilder.a = new u_2();
            subsBuilder.c = new ge();
            e3.c_2 subsClient = subsBuilder.a();
            this.adsInitializer = subsClient;
            subsClient.g(new SubscriptionPurchaseListener(subsClient, this));
        }
        getSharedPreferences("first", 0);
        Button button = this.nextButton;
        if (button == null) {
            yb.f.g("btnNext");
            throw null;
        }
        button.setOnClickListener(new SwitchingClickListener(this, 2));
        // Only online users with neither purchase get nextScreenTask; everyone else gets
        // connectionCheckTask after 2 s. The return keeps both from being queued.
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
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.removeCallbacks(this.connectionCheckTask);
        }
        Handler handler2 = this.timeoutHandler;
        if (handler2 != null) {
            handler2.removeCallbacks(this.timeoutTask);
        }
        e3.c_2 client = this.adsInitializer;
        if (client != null && client.d()) {
            e3.c_2 client2 = this.adsInitializer;
            if (client2 != null) {
                client2.c();
            }
            this.adsInitializer = null;
        }
        Handler handler3 = this.delayHandler;
        if (handler3 != null) {
            handler3.removeCallbacks(this.nextScreenTask);
        }
        super.onDestroy();
    }

    /**
     * Reverse of the view change at the start of startAdFlow: hides the animation and shows Next.
     */
    public final void showNextButton() {
        LottieAnimationView lottieAnimationView = this.lottieAnimationView;
        if (lottieAnimationView == null) {
            yb.f.g("lottieAnimationView");
            throw null;
        }
        lottieAnimationView.setVisibility(8);
        Button button = this.nextButton;
        if (button == null) {
            yb.f.g("btnNext");
            throw null;
        }
        button.setVisibility(0);
    }

    @Override
    public final void onBackPressed() {
        // Back closes the splash directly.
        finish();
    }
}
