package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.di.AppModule;

import b6.g_2;
import b6.i_2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.soloader.p;
import com.google.android.gms.internal.ads.j0_2;
import com.google.android.gms.internal.ads.lc0;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.advertisements.AdsAppOpenManagerDortavo;

import java.io.IOException;
import java.util.List;

import k6.b_2;

import oc.a_2;

import util.log.c_2;

import xb.l_2;

import yb.f;

import z4.e_2;

/**
 * Application entry: publishes itself in a static field and sets up image loading and Koin once
 * per process.
 */
public final class DortavoApplication extends Application {
    public static DortavoApplication instance = null;
    public AdsAppOpenManagerDortavo appOpenAdManager;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Created before the instance is published, so a reader of instance never sees a null
        // manager from this method.
        this.appOpenAdManager = new AdsAppOpenManagerDortavo(this);
        instance = this;
        b_2.b();
        // A second call only logs a warning; the setup below still runs again.
        if (z4.b_2.b) {
            Log.println(5, "unknown:" + z4.b_2.class.getSimpleName(), "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!");
        } else {
            z4.b_2.b = true;
        }
        // An IOException from this setup is rethrown unchecked, so app start fails instead of
        // continuing half set up.
        try {
            b_2.b();
            p.g(this);
            b_2.b();
            Context applicationContext = getApplicationContext();
            // Class-level lock, so concurrent configuration calls cannot interleave.
            synchronized (i_2.class) {
                b_2.b();
                g_2.b_2 configBuilder = new g_2.b_2(applicationContext);
                i_2.h(new g_2(configBuilder));
                b_2.b();
            }
            b_2.b();
            SimpleDraweeView.p = z4.b_2.a = new e_2(applicationContext);
            b_2.b();
            b_2.b();
            // Koin setup: Android context module first, then the app's module
            j0_2.r(new l_2() {
                @Override
                public final Object g(Object obj) {
                    a_2 koinApplication = (a_2) obj;
                    f.e(koinApplication, "$this$startKoin");
                    DortavoApplication dortavoApplication = DortavoApplication.this;
                    f.e(dortavoApplication, "androidContext");
                    lc0 koin = koinApplication.a;
                    c_2 logger = (c_2) koin.m;
                    uc.b_2 level = uc.b_2.INFO;
                    if (logger.c(level)) {
                        c_2 logger2 = (c_2) koin.m;
                        logger2.getClass();
                        logger2.d(level, "[init] declare Android Context");
                    }
                    nc.b_2 contextDeclaration = new nc.b_2(dortavoApplication);
                    vc.a_2 contextModule = new vc.a_2(false);
                    contextDeclaration.g(contextModule);
                    koin.d(b1.a_2.p(contextModule), true, false);
                    vc.a_2 module = AppModule.module;
                    f.e(module, "modules");
                    List modules = b1.a_2.p(module);
                    // Timing is measured only when INFO logging is on; both branches load the same
                    // modules with the same flags.
                    if (((c_2) koin.m).c(level)) {
                        long nanoTime = System.nanoTime();
                        koin.d(modules, koinApplication.b, false);
                        // Nanoseconds divided by 1,000,000 give milliseconds: 2,500,000 ns logs as
                        // 2.5 ms.
                        double doubleValue = Double.valueOf((System.nanoTime() - nanoTime) / 1000000.0d).doubleValue();
                        int size = ((yc.a_2) koin.j).b.size();
                        ((c_2) koin.m).b(level, "Koin started with " + size + " definitions in " + doubleValue + " ms");
                    } else {
                        koin.d(modules, koinApplication.b, false);
                    }
                    return ob.i_2.a;
                }
            });
        } catch (IOException e) {
            b_2.b();
            throw new RuntimeException("Could not initialize SoLoader", e);
        }
    }
}
