/*
 * Sets up process-wide state at startup and publishes this object in the static instance field.
 * ActivitySplashDortavo reads that field, and it stays null until onCreate runs. The app-open ad
 * manager is created before instance is set, so any reader finds it ready. Fresco and Koin start
 * next, with Koin given the Android context before AppModule.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import android.app.Application;

import app.di.AppModule;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.advertisements.AdsAppOpenManagerDortavo;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.DefaultContextExtKt;

import kotlin.Unit;

public final class DortavoApplication extends Application {
    public static DortavoApplication instance = null;
    public AdsAppOpenManagerDortavo appOpenAdManager;

    @Override
    public final void onCreate() {
        super.onCreate();
        this.appOpenAdManager = new AdsAppOpenManagerDortavo(this);
        instance = this;
        Fresco.initialize(this);
        // Koin setup: Android context module first, then the app's module
        DefaultContextExtKt.startKoin(koinApplication -> {
            KoinExtKt.androidContext(koinApplication, DortavoApplication.this);
            koinApplication.modules(AppModule.module);
            return Unit.INSTANCE;
        });
    }
}
