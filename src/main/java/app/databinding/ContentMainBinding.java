/*
 * Bundles views of the home layout that were already found, so the home screen can reach them as
 * fields; it does no inflation or lookup of its own. Every field is final and set once in the
 * constructor, so adding a view needs a field, a parameter and an assignment together.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

import shimmer.ShimmerBinding;

/**
 * View holder for content_main (the home screen inside the drawer): the eight feature tiles, the
 * switch images, the separator lines and the banner area.
 */
public final class ContentMainBinding {
    public final RelativeLayout btnAnnouncer;
    public final RelativeLayout btnBatteryAnnouncer;
    public final RelativeLayout btnCallBlocking;
    public final RelativeLayout btnZenlaBex;
    public final RelativeLayout btnFlashAlert;
    public final RelativeLayout btnFlashLight;
    /**
     * btnMenu is an ImageView, unlike the RelativeLayout tiles, so it cannot hold child views.
     */
    public final ImageView btnMenu;
    public final RelativeLayout btnSmsAnnouncer;
    public final RelativeLayout btnWhatsApp;
    /**
     * imgNoAds is a Lottie view, so it plays an animation file rather than showing a static
     * drawable.
     */
    public final LottieAnimationView imgNoAds;
    /**
     * layoutAd is a ViewGroup and layoutBottomAd a View, so they fit BannerAdLoader.loadBanner's
     * container and hidden-area parameters.
     */
    public final LinearLayout layoutAd;
    public final RelativeLayout layoutBottomAd;
    public final ShimmerBinding layoutShimmer;
    /**
     * The separators are typed as plain View, so without a cast only generic properties such as
     * visibility or background can be set.
     */
    public final View lineAnnouncer;
    public final View lineBattery;
    public final View lineZenlabex;
    public final View lineFlash;
    public final View lineList;
    public final View lineSms;
    public final View lineTorch;
    public final View lineWhatsapp;
    /**
     * There are seven switch images but eight tiles and eight separators; btnFlashLight has no
     * switch field, so code walking the tiles cannot assume a matching switch for each one.
     */
    public final ImageView switchAnnouncer;
    public final ImageView switchBatteryAnnouncer;
    public final ImageView switchBlocking;
    public final ImageView switchZenlaBex;
    public final ImageView switchFlash;
    public final ImageView switchSMS;
    public final ImageView switchWhatsapp;

    /**
     * Many neighbouring parameters share a type (RelativeLayout, View, ImageView), so swapping two
     * of them still compiles and wires the wrong view to a field.
     */
    public ContentMainBinding(RelativeLayout btnAnnouncer, RelativeLayout btnBatteryAnnouncer,
                              RelativeLayout btnCallBlocking, RelativeLayout btnZenlaBex,
                              RelativeLayout btnFlashAlert, RelativeLayout btnFlashLight, ImageView btnMenu,
                              RelativeLayout btnSmsAnnouncer, RelativeLayout btnWhatsApp,
                              LottieAnimationView imgNoAds, LinearLayout layoutAd,
                              RelativeLayout layoutBottomAd, ShimmerBinding layoutShimmer,
                              View lineAnnouncer, View lineBattery, View lineZenlabex, View lineFlash,
                              View lineList, View lineSms, View lineTorch, View lineWhatsapp,
                              ImageView switchAnnouncer, ImageView switchBatteryAnnouncer,
                              ImageView switchBlocking, ImageView switchZenlaBex, ImageView switchFlash,
                              ImageView switchSMS, ImageView switchWhatsapp) {
        this.btnAnnouncer = btnAnnouncer;
        this.btnBatteryAnnouncer = btnBatteryAnnouncer;
        this.btnCallBlocking = btnCallBlocking;
        this.btnZenlaBex = btnZenlaBex;
        this.btnFlashAlert = btnFlashAlert;
        this.btnFlashLight = btnFlashLight;
        this.btnMenu = btnMenu;
        this.btnSmsAnnouncer = btnSmsAnnouncer;
        this.btnWhatsApp = btnWhatsApp;
        this.imgNoAds = imgNoAds;
        this.layoutAd = layoutAd;
        this.layoutBottomAd = layoutBottomAd;
        this.layoutShimmer = layoutShimmer;
        this.lineAnnouncer = lineAnnouncer;
        this.lineBattery = lineBattery;
        this.lineZenlabex = lineZenlabex;
        this.lineFlash = lineFlash;
        this.lineList = lineList;
        this.lineSms = lineSms;
        this.lineTorch = lineTorch;
        this.lineWhatsapp = lineWhatsapp;
        this.switchAnnouncer = switchAnnouncer;
        this.switchBatteryAnnouncer = switchBatteryAnnouncer;
        this.switchBlocking = switchBlocking;
        this.switchZenlaBex = switchZenlaBex;
        this.switchFlash = switchFlash;
        this.switchSMS = switchSMS;
        this.switchWhatsapp = switchWhatsapp;
    }
}
