/*
 * Runs the home screen. It paints one on/off image per feature from SharedPreferences flags,
 * passes each tap to a listener object that receives this activity, and leads the user through a
 * chain of runtime permissions that ends in a call screening or default dialer step. onCreate
 * builds the view bindings by hand, paints the switches, wires the listeners, loads a banner ad
 * when online and not premium, and starts the permission chain. onRequestPermissionsResult then
 * continues that chain one request code at a time. The public type codes intentType and
 * notificationType, and the companion flag isOverlayRequested, carry a pending choice across a
 * trip to another screen, so onActivityResult and onResume can store the matching preference and
 * repaint.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telecom.TelecomManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.bumptech.glide.Glide
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.navigation.NavigationView
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R
import actions.ActionCallback
import app.ui.ActivityMainBinding
import app.ads.BannerAdLoader
import app.ads.InterstitialAdManager
import announcer.BatteryAnnouncerController
import callbacks.AdCallback
import app.databinding.ContentMainBinding
import flags.AdFlags
import app.handlers.ActionClickListener
import app.handlers.LanguageDialogClickListener
import app.listeners.ZenlaBexClickListener
import app.listeners.ConfirmDialogListener
import app.listeners.FlashAlertToggleListener
import app.listeners.HomeSwitchClickListener
import app.listeners.MainActionClickListener
import app.listeners.MainActivityClickListener
import app.listeners.MainDialogClickListener
import app.listeners.MainDrawerClickListener
import app.listeners.MainNavClickListener
import app.listeners.NotificationPermissionListener
import app.listeners.RateUsListener
import app.listeners.RoleRequestClickListener
import app.listeners.SettingsClickListener
import app.listeners.SmsToggleListener
import app.listeners.WhatsAppToggleListener
import shimmer.ShimmerBinding
import app.di.LocaleManager.LanguageSetter
import app.di.PermissionUtils
import app.di.PrefsManager
import com.willy.ratingbar.ScaleRatingBar

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Built by hand in onCreate and assigned before setContentView. Every other method reaches its
     * views through it, so calling one of them before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Opened in onCreate on the private "CallNameAnnouncer" file. It holds most feature flags
     * (isEnableCallAnnouncer, sms, whatsAppSenderName, isBatteryAnnounce, flashAlertCaller,
     * isBlockingEnabled) and the rating counters "firstTimeRateUs" and "rateUsClicked".
     */
    lateinit var sharedPref: SharedPreferences
    /**
     * A separate preferences file whose only key read or written here is "isEnabled". That key
     * decides the image on switchZenlaBex in onCreate, onResume and onActivityResult.
     */
    lateinit var prefZenlaBex: SharedPreferences
    /**
     * Created in onCreate and switched on there only when "isBatteryAnnounce" is already true at
     * launch. No other method in this class turns it on or off.
     */
    lateinit var batteryAnnouncerControllerDortavo: BatteryAnnouncerController
    /**
     * Holds the latest dialog built by showPermissionDialog, the only dialog here of the androidx
     * AlertDialog type. onDestroy dismisses it if it is showing.
     */
    @JvmField
    var permissionDialog: androidx.appcompat.app.AlertDialog? = null
    /**
     * Shared by showScreeningDialog and showOverlayDialog, so it holds whichever of the two was
     * built last. onActivityResult and onDestroy dismiss that one.
     */
    @JvmField
    var screeningDialog: AlertDialog? = null
    /**
     * Shared by the camera, SMS and WhatsApp dialogs, so it holds whichever was built last. A
     * grant for request code 4533 or 453 dismisses it, as does onDestroy.
     */
    @JvmField
    var alertDialog: AlertDialog? = null
    /**
     * Selects what onActivityResult stores for request 101 (0 or 1, 2, 3) and which final step the
     * permission chain takes (0 asks for the role; 1, 2 or 4 show the screening dialog). It starts
     * at 0, and this class only reads it.
     */
    @JvmField
    var intentType = 0
    /**
     * The dialog from showRatingDialog. It is dismissed in onDestroy if it is still showing.
     */
    @JvmField
    var ratingDialog: AlertDialog? = null
    /**
     * A pending request read in onResume. Once the notification listener is enabled, values 1 or
     * 11, 2 or 22, and 3 or 33 turn on the SMS, WhatsApp and battery flags, and the handled value
     * is reset to 0 so it applies once. While the listener is off, the value stays and waits for a
     * later resume.
     */
    @JvmField
    var notificationType = 0

    /**
     * Builds a non-cancelable dialog with content inserted into the message; for example, "call"
     * gives "Please allow call permission for this app to work properly." Any exception while
     * inflating, wiring or showing is printed and swallowed, so a failure leaves no dialog and
     * does not crash the activity.
     */
    fun showPermissionDialog(content: String) {
        try {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialogView = inflater.inflate(R.layout.layout_permission_request, null)
            val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
            // With setCancelable(false), back presses and taps outside the dialog don't close it;
            // only the two buttons' listeners can act on it.
            alertDialogBuilder.setCancelable(false)
            if (dialogView != null) {
                alertDialogBuilder.setView(dialogView)
                permissionDialog = alertDialogBuilder.create()
                // The transparent window background lets the inflated layout provide the dialog's
                // visible shape and corners.
                if (permissionDialog!!.window != null) {
                    val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                    permissionDialog!!.window!!.setBackgroundDrawable(colorDrawable)
                }
                val tvContent = dialogView.findViewById<TextView>(R.id.txtContent)
                val btnClose = dialogView.findViewById<ImageView>(R.id.noThanks)
                val btnRetry = dialogView.findViewById<Button>(R.id.btnRetry)
                tvContent.text = "Please allow $content permission for this app to work properly."
                // Retry receives the same permission word as the message, so one layout serves the
                // notification, call and contact cases.
                btnRetry.setOnClickListener(NotificationPermissionListener(content, this@MainActivity))
                btnClose.setOnClickListener(SettingsClickListener(this@MainActivity, 1))
                permissionDialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles results of activities started with request code 101. Activity results and permission
     * results come through separate callbacks, so this never sees the POST_NOTIFICATIONS request
     * that also uses 101. Only RESULT_OK stores anything; a cancel leaves the preference and the
     * switch image unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // intentType picks the flag to enable; for example, 3 sets "isBlockingEnabled" and
                // paints switchBlocking. Any value other than 0 to 3 stores nothing but still
                // reaches the dismiss below.
                when (intentType) {
                    0, 1 -> {
                        sharedPref.edit().putBoolean("isEnableCallAnnouncer", true).apply()
                        Glide.with(this).asDrawable().load(R.drawable.switch_callannouncer).into(binding.contentHome.switchAnnouncer)
                    }
                    2 -> {
                        prefZenlaBex.edit().putBoolean("isEnabled", true).apply()
                        Glide.with(this).asDrawable().load(R.drawable.switch_colorcall).into(binding.contentHome.switchZenlaBex)
                    }
                    3 -> {
                        sharedPref.edit().putBoolean("isBlockingEnabled", true).apply()
                        Glide.with(this).asDrawable().load(R.drawable.switch_callblocking).into(binding.contentHome.switchBlocking)
                    }
                }
                // Closes whichever dialog was last stored in screeningDialog, screening or
                // overlay, once the outside screen reports success.
                if(screeningDialog != null && screeningDialog!!.isShowing) screeningDialog!!.dismiss()
            }
        }
    }

   /**
    * Companion members are static, so isOverlayRequested is shared by every instance and survives
    * the activity being recreated while the process lives.
    */
   companion object{
       /**
        * Read in onResume. When it is set and overlay permission has been granted on Android 9 or
        * later, onResume clears it and repaints the switchZenlaBex image.
        */
       @JvmField
       var isOverlayRequested = false
       @JvmField val DEFAULT_FLAG = false
   }

    /**
     * Back press runs in a fixed order. An open drawer is only closed. Otherwise, while
     * "rateUsClicked" is false, a launch count of exactly 6 shows the rating dialog instead of
     * exiting. Anything else shows the exit confirmation.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawers()
            return
        }
        if(!sharedPref.getBoolean("rateUsClicked", false)){
            // onCreate raises the count by one per launch and stops at 10, so 6 is reached on the
            // sixth launch and stays until the next launch. During that session, every back press
            // shows the rating dialog again as long as rateUsClicked stays false.
            if(sharedPref.getInt("firstTimeRateUs", 0) == 6){
                showRatingDialog()
                return
            }
        }
        // One listener instance serves both buttons. The DialogInterface click callback receives a
        // which argument that tells the positive button from the negative one.
        val exitListener = ConfirmDialogListener(this, 0)
        // Built with the RoundedAlertDialog theme. Despite its name, this builder is a local and
        // does not touch the alertDialog field.
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(this, R.style.RoundedAlertDialog)
        alertDialog.setMessage("Are you sure you want to exit ?").setTitle("Exit Application")
        alertDialog.setIcon(R.drawable.ic_icon_alert)
        alertDialog.setPositiveButton(
            "Yes",
            exitListener
        )
        alertDialog.setNegativeButton(
            "No",
            exitListener
        )
        alertDialog.create().show()
    }

    /**
     * Sets up the screen in a fixed order. Views and bindings come first. Preferences follow,
     * because every switch image depends on them. Then come the listeners, ads, the rating
     * counter, and finally the permission chain, which needs nothing from the earlier steps except
     * the activity itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A local helper whose return type is Nothing, so it can sit to the right of ?: and every
        // lookup keeps a non-null type. It throws a NullPointerException naming the missing
        // resource ID.
        fun missingView(parent: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Inflated with no parent and attachToRoot false; setContentView attaches it below.
        val root = layoutInflater.inflate(R.layout.activity_main, null, false)
        val contentHome = root.findViewById<View>(R.id.contentHome) ?: missingView(root, R.id.contentHome)
        val btnAnnouncer = contentHome.findViewById<RelativeLayout>(R.id.btnAnnouncer) ?: missingView(contentHome, R.id.btnAnnouncer)
        val btnBatteryAnnouncer = contentHome.findViewById<RelativeLayout>(R.id.btnBatteryAnnouncer) ?: missingView(contentHome, R.id.btnBatteryAnnouncer)
        val btnCallBlocking = contentHome.findViewById<RelativeLayout>(R.id.btnCallBlocking) ?: missingView(contentHome, R.id.btnCallBlocking)
        val btnZenlaBex = contentHome.findViewById<RelativeLayout>(R.id.btnZenlaBex) ?: missingView(contentHome, R.id.btnZenlaBex)
        val btnFlashAlert = contentHome.findViewById<RelativeLayout>(R.id.btnFlashAlert) ?: missingView(contentHome, R.id.btnFlashAlert)
        val btnFlashLight = contentHome.findViewById<RelativeLayout>(R.id.btnFlashLight) ?: missingView(contentHome, R.id.btnFlashLight)
        val btnMenu = contentHome.findViewById<ImageView>(R.id.btnMenu) ?: missingView(contentHome, R.id.btnMenu)
        val btnSmsAnnouncer = contentHome.findViewById<RelativeLayout>(R.id.btnSmsAnnouncer) ?: missingView(contentHome, R.id.btnSmsAnnouncer)
        val btnWhatsApp = contentHome.findViewById<RelativeLayout>(R.id.btnWhatsApp) ?: missingView(contentHome, R.id.btnWhatsApp)
        val imgNoAds = contentHome.findViewById<LottieAnimationView>(R.id.img_noAds) ?: missingView(contentHome, R.id.img_noAds)
        val layoutAd = contentHome.findViewById<LinearLayout>(R.id.layoutAd) ?: missingView(contentHome, R.id.layoutAd)
        val layoutBottomAd = contentHome.findViewById<RelativeLayout>(R.id.layoutBottomAd) ?: missingView(contentHome, R.id.layoutBottomAd)
        val layoutShimmer = contentHome.findViewById<View>(R.id.layoutShimmer) ?: missingView(contentHome, R.id.layoutShimmer)
        val shimmer = ShimmerBinding.bind(layoutShimmer)
        // The result is discarded. layoutTitle and txtTitle are looked up only so that a layout
        // without them fails immediately through missingView.
        contentHome.findViewById<RelativeLayout>(R.id.layoutTitle) ?: missingView(contentHome, R.id.layoutTitle)
        val line_announcer = contentHome.findViewById<View>(R.id.line_announcer) ?: missingView(contentHome, R.id.line_announcer)
        val line_battery = contentHome.findViewById<View>(R.id.line_battery) ?: missingView(contentHome, R.id.line_battery)
        val line_zenlabex = contentHome.findViewById<View>(R.id.line_zenlabex) ?: missingView(contentHome, R.id.line_zenlabex)
        val line_flash = contentHome.findViewById<View>(R.id.line_flash) ?: missingView(contentHome, R.id.line_flash)
        val line_list = contentHome.findViewById<View>(R.id.line_list) ?: missingView(contentHome, R.id.line_list)
        val line_sms = contentHome.findViewById<View>(R.id.line_sms) ?: missingView(contentHome, R.id.line_sms)
        val line_torch = contentHome.findViewById<View>(R.id.line_torch) ?: missingView(contentHome, R.id.line_torch)
        val line_whatsapp = contentHome.findViewById<View>(R.id.line_whatsapp) ?: missingView(contentHome, R.id.line_whatsapp)
        val switchAnnouncer = contentHome.findViewById<ImageView>(R.id.switchAnnouncer) ?: missingView(contentHome, R.id.switchAnnouncer)
        val switchBatteryAnnouncer = contentHome.findViewById<ImageView>(R.id.switchBatteryAnnouncer) ?: missingView(contentHome, R.id.switchBatteryAnnouncer)
        val switchBlocking = contentHome.findViewById<ImageView>(R.id.switchBlocking) ?: missingView(contentHome, R.id.switchBlocking)
        val switchZenlaBex = contentHome.findViewById<ImageView>(R.id.switchZenlaBex) ?: missingView(contentHome, R.id.switchZenlaBex)
        val switchFlash = contentHome.findViewById<ImageView>(R.id.switchFlash) ?: missingView(contentHome, R.id.switchFlash)
        val switchSMS = contentHome.findViewById<ImageView>(R.id.switchSMS) ?: missingView(contentHome, R.id.switchSMS)
        val switchWhatsapp = contentHome.findViewById<ImageView>(R.id.switchWhatsapp) ?: missingView(contentHome, R.id.switchWhatsapp)
        contentHome.findViewById<TextView>(R.id.txtTitle) ?: missingView(contentHome, R.id.txtTitle)

        // The arguments are positional and must follow the ContentMainBinding constructor's order.
        // Swapping two views of the same type would still compile but would wire the wrong view to
        // each field.
        val includeHome = ContentMainBinding(
            btnAnnouncer,
            btnBatteryAnnouncer,
            btnCallBlocking,
            btnZenlaBex,
            btnFlashAlert,
            btnFlashLight,
            btnMenu,
            btnSmsAnnouncer,
            btnWhatsApp,
            imgNoAds,
            layoutAd,
            layoutBottomAd,
            shimmer,
            line_announcer,
            line_battery,
            line_zenlabex,
            line_flash,
            line_list,
            line_sms,
            line_torch,
            line_whatsapp,
            switchAnnouncer,
            switchBatteryAnnouncer,
            switchBlocking,
            switchZenlaBex,
            switchFlash,
            switchSMS,
            switchWhatsapp,)

        // The layout's root view must be a DrawerLayout, or this cast throws ClassCastException.
        val drawerLayout = root as DrawerLayout
        val navView = root.findViewById<NavigationView>(R.id.nav_view) ?: missingView(root, R.id.nav_view)
        // The same DrawerLayout is passed as both the first and the third argument, next to the
        // home content binding and the navigation view.
        binding = ActivityMainBinding(drawerLayout,includeHome,drawerLayout,navView)
        setContentView(binding.root)

        // Each switch below shows its colored drawable when its flag is true and switch_disabled
        // otherwise; a missing key reads as false.
        sharedPref = getSharedPreferences("CallNameAnnouncer", Context.MODE_PRIVATE)
        prefZenlaBex = getSharedPreferences("prefZenlaBex", Context.MODE_PRIVATE)
        LanguageSetter.applyLanguage(this)
        if (sharedPref.getBoolean("isEnableCallAnnouncer", false)) {
            Glide.with(this).asDrawable().load(R.drawable.switch_callannouncer).into(binding.contentHome.switchAnnouncer)
        } else {
            Glide.with(this).asDrawable().load(R.drawable.switch_disabled).into(binding.contentHome.switchAnnouncer)
        }

        if (prefZenlaBex.getBoolean("isEnabled", false)) {
            Glide.with(this).asDrawable().load(R.drawable.switch_colorcall).into(binding.contentHome.switchZenlaBex)
        } else {
            Glide.with(this).asDrawable().load(R.drawable.switch_disabled).into(binding.contentHome.switchZenlaBex)
        }

        // Either of two flags lights this switch. For example, "sms" false with "smscontent" true
        // still paints switch_smsannouncer. The same either-or rule applies to WhatsApp and flash
        // alert below.
        if (sharedPref.getBoolean("sms", false) || sharedPref.getBoolean("smscontent", false)) {
            Glide.with(this).asDrawable().load(R.drawable.switch_smsannouncer).into(binding.contentHome.switchSMS)
        } else {
            Glide.with(this).asDrawable().load(R.drawable.switch_disabled).into(binding.contentHome.switchSMS)
        }

        if (sharedPref.getBoolean("whatsAppSenderName", false) || sharedPref.getBoolean("whatsAppMessageContent", false)) {
            Glide.with(this).asDrawable().load(R.drawable.switch_whatsappannouncer).into(binding.contentHome.switchWhatsapp)
        } else {
            Glide.with(this).asDrawable().load(R.drawable.switch_disabled).into(binding.contentHome.switchWhatsapp)
        }

        if (sharedPref.getBoolean("isBatteryAnnounce", false)) {
            Glide.with(this).asDrawable().load(R.drawable.switch_batteryannouncer).into(binding.contentHome.switchBatteryAnnouncer)
        } else {
            Glide.with(this).asDrawable().load(R.drawable.switch_disabled).into(binding.contentHome.switchBatteryAnnouncer)
        }

        if (sharedPref.getBoolean("flashAlertCaller", false) || sharedPref.getBoolean("flashAlertSMS", false)) {
            Glide.with(this).asDrawable().load(R.drawable.switch_flashalert).into(binding.contentHome.switchFlash)
        } else {
            Glide.with(this).asDrawable().load(R.drawable.switch_disabled).into(binding.contentHome.switchFlash)
        }

        if (sharedPref.getBoolean("isBlockingEnabled", false)) {
            Glide.with(this).asDrawable().load(R.drawable.switch_callblocking).into(binding.contentHome.switchBlocking)
        } else {
            Glide.with(this).asDrawable().load(R.drawable.switch_disabled).into(binding.contentHome.switchBlocking)
        }
        // Each switch gets a listener built from this activity and an int. The same listener class
        // is reused with different ints on different views; for example, HomeSwitchClickListener
        // is used with 1 here and with 0 on btnFlashLight.
        binding.contentHome.switchAnnouncer.setOnClickListener(HomeSwitchClickListener(this, 1))
        binding.contentHome.switchZenlaBex.setOnClickListener(ZenlaBexClickListener(this, 1))
        binding.contentHome.switchSMS.setOnClickListener(SmsToggleListener(this, 0))
        binding.contentHome.switchWhatsapp.setOnClickListener(WhatsAppToggleListener(this, 1))
        binding.contentHome.switchBlocking.setOnClickListener(MainActivityClickListener(this, 0))
        binding.contentHome.switchFlash.setOnClickListener(FlashAlertToggleListener(this, 0))

        binding.contentHome.switchBatteryAnnouncer.setOnClickListener(MainActionClickListener(this, 1))

        batteryAnnouncerControllerDortavo = BatteryAnnouncerController(this)

        // The banner loads only when online and not premium. Being offline or premium hides
        // layoutBottomAd instead. loadBanner receives the bottom container, the ad layout and the
        // shimmer root.
        if(PermissionUtils.isInternetAvailable(this)){
            if(!PrefsManager.getInstance(this).let { PrefsManager.isPremiumPurchased() }){
                val bannerAdLoader = BannerAdLoader(this)
                bannerAdLoader.loadBanner(
                    binding.contentHome.layoutBottomAd ,
                    binding.contentHome.layoutAd,
                    binding.contentHome.layoutShimmer.root
                )
            }else {
                binding.contentHome.layoutBottomAd.visibility = View.GONE
            }
        }else {
            binding.contentHome.layoutBottomAd.visibility = View.GONE
        }

        // This check also accepts a lifetime purchase, while the banner check above reads only
        // isPremiumPurchased. The two can therefore disagree for a user whose only purchase is
        // lifetime.
        if(PrefsManager.getInstance(this).let { PrefsManager.isPremiumPurchased() } ||
            PrefsManager.getInstance(this).let { PrefsManager.isLifetimePurchased() }){
            binding.contentHome.imgNoAds.visibility = View.GONE
        }else {
            binding.contentHome.imgNoAds.visibility = View.VISIBLE
        }

        binding.contentHome.imgNoAds.setOnClickListener(MainActionClickListener(this, 0))
        binding.contentHome.btnMenu.setOnClickListener(MainDrawerClickListener(this, 0))

        // A null tint list keeps each menu icon's own colors instead of applying a single tint.
        binding.navView.itemIconTintList = null
        binding.navView.setNavigationItemSelectedListener(this)

        // Start battery monitoring if enabled
        if(sharedPref.getBoolean("isBatteryAnnounce", false)) {
            batteryAnnouncerControllerDortavo.setEnabled(true)
        }

        // Launch counter used to decide when to ask for a rating
        if(sharedPref.getInt("firstTimeRateUs", 0) < 10){
            // Worked count: a new install reads 0 and stores 1. The third launch stores 3, and the
            // check below shows the rating dialog immediately unless rateUsClicked is true. From
            // the tenth launch on, the value stays at 10.
            sharedPref.edit().putInt("firstTimeRateUs", (sharedPref.getInt("firstTimeRateUs", 0) + 1)).apply()
        }

        if(sharedPref.getInt("firstTimeRateUs", 0) == 3){
            if(!sharedPref.getBoolean("rateUsClicked", false))
                showRatingDialog()
        }

        // Android 13 and later require POST_NOTIFICATIONS at runtime. The request uses code 101,
        // whose result handler restarts the phone and contacts steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this@MainActivity,
                    Manifest.permission.POST_NOTIFICATIONS
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    101
                )
            }
        }

        binding.contentHome.btnAnnouncer.setOnClickListener(SettingsClickListener(this, 0))

        binding.contentHome.btnZenlaBex.setOnClickListener(RoleRequestClickListener(this, 0))

        binding.contentHome.btnSmsAnnouncer.setOnClickListener(MainDialogClickListener(this, 0))

        binding.contentHome.btnWhatsApp.setOnClickListener(MainNavClickListener(this, 0))

        binding.contentHome.btnBatteryAnnouncer.setOnClickListener(LanguageDialogClickListener(this, 1))

        binding.contentHome.btnFlashAlert.setOnClickListener(ActionClickListener(this, 3))

        binding.contentHome.btnFlashLight.setOnClickListener(HomeSwitchClickListener(this, 0))
        binding.contentHome.btnCallBlocking.setOnClickListener(ZenlaBexClickListener(this, 0))

        // Starts the permission chain. Phone state comes first as code 11, with ANSWER_PHONE_CALLS
        // added on Android 8 and later. If that is granted, contacts follow as code 12. With both
        // granted, intentType chooses the final step. Only one request is made per pass; the rest
        // continue in onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requestPermissions(
                    arrayOf(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ANSWER_PHONE_CALLS),
                    11
                )
            } else {
                requestPermissions(
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    11
                )
            }
        }else if(ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ){
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS),
                12
            )
        }
        else if(ContextCompat.checkSelfPermission(
                this@MainActivity,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this@MainActivity,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ){
            // The final branch is reached only when both permissions are granted, because the two
            // branches above catch either denial. With intentType 0 the role is requested only if
            // not already held; with 1, 2 or 4 the screening dialog is shown unconditionally;
            // other values do nothing.
            when(intentType){
                0 -> {
                    requestCallScreeningRole()
                }
                1, 2, 4 -> {
                    showScreeningDialog()
                }
            }
        }
    }

    /**
     * Each request code continues its own part of the chain. An empty grantResults, which the
     * platform delivers when a request is interrupted, makes every branch below skip its grant and
     * denial handling.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            // grantResults[0] corresponds to POST_NOTIFICATIONS, the only permission in this
            // request. The version check always passes, because this class asks with code 101 only
            // on Android 13 and later.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show()
                }
            } else {
                // The rationale check returns true after an ordinary denial that may still be
                // asked again, and then the in-app retry dialog is shown. It returns false after
                // "don't ask again", and then the PermissionUtils dialog is used instead.
                val shouldShowRequestPermissionRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        this@MainActivity,
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                if (shouldShowRequestPermissionRationale) {
                    showPermissionDialog("notification")
                } else {
                    PermissionUtils.showPermissionDialog(this, "notification")?.show()
                }
            }
            // onCreate's phone or contacts request, made while this one was pending, was answered
            // empty, so the chain starts again here.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS), 11)
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 12)
            }
        }

        // Code 11: a phone state grant moves on to contacts as code 12 or, when both are held, to
        // the final step. Here only intentType 0, 1 and 2 lead anywhere.
        if (requestCode == 11) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED
                    ){
                        requestPermissions(
                            arrayOf(Manifest.permission.READ_CONTACTS),
                            12
                        )
                    }
                    else if(ContextCompat.checkSelfPermission(
                            this@MainActivity,
                            Manifest.permission.READ_CONTACTS
                        ) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            this@MainActivity,
                            Manifest.permission.READ_PHONE_STATE
                        ) == PackageManager.PERMISSION_GRANTED
                    ){
                        Log.d("intentFromTest", "intent : $intentType")
                        when(intentType){
                            0 -> {
                                requestCallScreeningRole()
                            }
                            1, 2 -> {
                                showScreeningDialog()
                            }
                        }
                    }
                } else {
                    // A denial chooses between the two dialogs the same way the notification
                    // branch does, using "call" as the permission word.
                    val shouldShowRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this@MainActivity,
                            Manifest.permission.READ_PHONE_STATE
                        )
                    if (shouldShowRationale) {
                        showPermissionDialog("call")
                    } else {
                        PermissionUtils.showPermissionDialog(this, "call")!!.show()
                    }
                }
            }
        }

        // Code 12 mirrors code 11 with the order reversed: a contacts grant asks for phone state
        // next, or takes the final step when both are held.
        if (requestCode == 12) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ){
                        // In this branch ANSWER_PHONE_CALLS is added from Android 9 on, while
                        // onCreate adds it from Android 8.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            requestPermissions(
                                arrayOf(Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.ANSWER_PHONE_CALLS),
                                11
                            )
                        } else {
                            requestPermissions(
                                arrayOf(Manifest.permission.READ_PHONE_STATE),
                                11
                            )
                        }
                    }
                    else if(ContextCompat.checkSelfPermission(
                            this@MainActivity,
                            Manifest.permission.READ_CONTACTS
                        ) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            this@MainActivity,
                            Manifest.permission.READ_PHONE_STATE
                        ) == PackageManager.PERMISSION_GRANTED
                    ){
                        Log.d("intentFromTest", "intent : $intentType")
                        when(intentType){
                            0 -> {
                                requestCallScreeningRole()
                            }
                            1, 2 -> {
                                showScreeningDialog()
                            }
                        }
                    }
                } else {
                    val shouldShowRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            this@MainActivity,
                            Manifest.permission.READ_CONTACTS
                        )
                    if (shouldShowRationale) {
                        showPermissionDialog("contact")
                    } else {
                        PermissionUtils.showPermissionDialog(this, "contact")!!.show()
                    }
                }
            }
        }

        // Code 13: a grant shows an interstitial with AdCallback(1, this). A denial or an empty
        // result does nothing.
        if(requestCode == 13){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                InterstitialAdManager.getInstance().showInterstitial(this, AdCallback(1, this))
            }
        }
        // Code 4533: a grant closes the showing alertDialog, turns on "flashAlertCaller" and
        // paints the flash switch. Any other result, including an empty one, only shows the denial
        // toast.
        if(requestCode == 4533){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if(alertDialog != null && alertDialog!!.isShowing){
                    alertDialog!!.dismiss()
                }
                sharedPref.edit().putBoolean("flashAlertCaller", true).apply()
                Glide.with(this)
                    .asDrawable()
                    .load(R.drawable.switch_flashalert)
                    .into(binding.contentHome.switchFlash)
            }else {
                Toast.makeText(this, "Permission denied !", Toast.LENGTH_SHORT).show()
            }
        }
        // Code 453: a grant closes the showing alertDialog and shows an interstitial with
        // ActionCallback(4, this). Otherwise it shows the same denial toast.
        if(requestCode == 453){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if(alertDialog != null && alertDialog!!.isShowing){
                    alertDialog!!.dismiss()
                }
                InterstitialAdManager.getInstance().showInterstitial(this, ActionCallback(4, this))
            }else {
                Toast.makeText(this, "Permission denied !", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Runs after onCreate and again after every return from another screen. It applies pending
     * choices first and then repaints every switch from preferences, so its reads decide the
     * images the user ends up seeing.
     */
    override fun onResume() {
        super.onResume()
        try {
            // hideBannerAd acts as a one-shot signal: it is cleared before the banner is hidden,
            // so each setting hides the banner once.
            if (AdFlags.hideBannerAd) {
                AdFlags.hideBannerAd = false
                binding.contentHome.layoutBottomAd.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d("overlayTest", "overlay : $isOverlayRequested")
        // Only Android 9 and later are checked here; on lower versions this method never clears
        // the flag.
        if(isOverlayRequested) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                if (Settings.canDrawOverlays(this)) {
                    isOverlayRequested = false
                    // The repaint depends on "isEnabled" already being true; this block stores
                    // nothing itself.
                    if (prefZenlaBex.getBoolean("isEnabled", false)) {
                        Glide.with(this).asDrawable().load(R.drawable.switch_colorcall)
                            .into(binding.contentHome.switchZenlaBex)
                    }
                }
            }
        }

        Log.d("notiTesting", "isEnabled :${PermissionUtils.isNotificationListenerEnabled(this)}")
        Log.d("notiTesting", "type :$notificationType")
        // A pending notificationType is applied only once the notification listener is enabled. If
        // the user returns from settings without enabling it, the value waits for a later resume.
        if(PermissionUtils.isNotificationListenerEnabled(this)){
            when(notificationType){
                1 -> {
                    sharedPref.edit().putBoolean("sms", true).apply()
                    notificationType = 0
                    Glide.with(this).asDrawable().load(R.drawable.switch_smsannouncer).into(binding.contentHome.switchSMS)
                }
                2 -> {
                    notificationType = 0
                    // The first time, both WhatsApp keys are turned on and isFirstTimeWhatsapp is
                    // set to false. Later enables turn on only the sender name and leave the
                    // stored message-content choice unchanged.
                    if(sharedPref.getBoolean("isFirstTimeWhatsapp", true)) {
                        sharedPref.edit().putBoolean("isFirstTimeWhatsapp", false).apply()
                        sharedPref.edit().putBoolean("whatsAppSenderName", true).apply()
                        sharedPref.edit().putBoolean("whatsAppMessageContent", true).apply()
                    } else {
                        sharedPref.edit().putBoolean("whatsAppSenderName", true).apply()
                    }
                    Glide.with(this).asDrawable().load(R.drawable.switch_whatsappannouncer).into(binding.contentHome.switchWhatsapp)
                }
                3 -> {
                    notificationType = 0
                    // The first enable turns on both full and low battery speech. Later enables
                    // set full speech only and leave "batteryLowSpeak" as stored.
                    if(sharedPref.getBoolean("isFirstTimeBattery", true)) {
                        sharedPref.edit().putBoolean("isFirstTimeBattery", false).apply()
                        sharedPref.edit().putBoolean("isBatteryAnnounce", true).apply()
                        sharedPref.edit().putBoolean("batteryFullSpeak", true).apply()
                        sharedPref.edit().putBoolean("batteryLowSpeak", true).apply()
                    } else {
                        sharedPref.edit().putBoolean("isBatteryAnnounce", true).apply()
                        sharedPref.edit().putBoolean("batteryFullSpeak", true).apply()
                    }
                    Glide.with(this).asDrawable().load(R.drawable.switch_batteryannouncer).into(binding.contentHome.switchBatteryAnnouncer)
                }
                // Values 11, 22 and 33 have exactly the same effects as 1, 2 and 3.
                11 -> {
                    notificationType = 0
                    sharedPref.edit().putBoolean("sms", true).apply()
                    Glide.with(this).asDrawable().load(R.drawable.switch_smsannouncer).into(binding.contentHome.switchSMS)
                }
                22 -> {
                    notificationType = 0
                    if(sharedPref.getBoolean("isFirstTimeWhatsapp", true)) {
                        sharedPref.edit().putBoolean("isFirstTimeWhatsapp", false).apply()
                        sharedPref.edit().putBoolean("whatsAppSenderName", true).apply()
                        sharedPref.edit().putBoolean("whatsAppMessageContent", true).apply()
                    } else {
                        sharedPref.edit().putBoolean("whatsAppSenderName", true).apply()
                    }
                    Glide.with(this).asDrawable().load(R.drawable.switch_whatsappannouncer).into(binding.contentHome.switchWhatsapp)
                }
                33 -> {
                    notificationType = 0
                    if(sharedPref.getBoolean("isFirstTimeBattery", true)) {
                        sharedPref.edit().putBoolean("isFirstTimeBattery", false).apply()
                        sharedPref.edit().putBoolean("isBatteryAnnounce", true).apply()
                        sharedPref.edit().putBoolean("batteryFullSpeak", true).apply()
                        sharedPref.edit().putBoolean("batteryLowSpeak", true).apply()
                    } else {
                        sharedPref.edit().putBoolean("isBatteryAnnounce", true).apply()
                        sharedPref.edit().putBoolean("batteryFullSpeak", true).apply()
                    }
                    Glide.with(this).asDrawable().load(R.drawable.switch_batteryannouncer).into(binding.contentHome.switchBatteryAnnouncer)
                }
            }
        }
        // Glide cancels an earlier load into the same ImageView, so each image requested from here
        // on replaces the one requested in onCreate or earlier in this method.
        if (sharedPref.getBoolean("isEnableCallAnnouncer", false))
            Glide.with(this).asDrawable().load(R.drawable.switch_callannouncer)
                .into(binding.contentHome.switchAnnouncer)
        else  Glide.with(this).asDrawable().load(R.drawable.switch_disabled)
            .into(binding.contentHome.switchAnnouncer)

        if (prefZenlaBex.getBoolean("isEnabled", false))
            Glide.with(this).asDrawable().load(R.drawable.switch_colorcall)
                .into(binding.contentHome.switchZenlaBex)
        else  Glide.with(this).asDrawable().load(R.drawable.switch_disabled)
            .into(binding.contentHome.switchZenlaBex)

        // Here only "sms" is read, and below only "whatsAppSenderName", while onCreate also
        // accepts "smscontent" and "whatsAppMessageContent". Because onResume runs last, this
        // one-key rule decides the image shown.
        if (sharedPref.getBoolean("sms", false))
            Glide.with(this).asDrawable().load(R.drawable.switch_smsannouncer)
                .into(binding.contentHome.switchSMS)
        else  Glide.with(this).asDrawable().load(R.drawable.switch_disabled)
            .into(binding.contentHome.switchSMS)

        if (sharedPref.getBoolean("whatsAppSenderName", false))
            Glide.with(this).asDrawable().load(R.drawable.switch_whatsappannouncer)
                .into(binding.contentHome.switchWhatsapp)
        else  Glide.with(this).asDrawable().load(R.drawable.switch_disabled)
            .into(binding.contentHome.switchWhatsapp)

        if (sharedPref.getBoolean("isBatteryAnnounce", false))
            Glide.with(this).asDrawable().load(R.drawable.switch_batteryannouncer)
                .into(binding.contentHome.switchBatteryAnnouncer)
        else  Glide.with(this).asDrawable().load(R.drawable.switch_disabled)
            .into(binding.contentHome.switchBatteryAnnouncer)

        if (sharedPref.getBoolean("flashAlertCaller", false) ||
            sharedPref.getBoolean("flashAlertSMS", false))
            Glide.with(this).asDrawable().load(R.drawable.switch_flashalert)
                .into(binding.contentHome.switchFlash)
        else  Glide.with(this).asDrawable().load(R.drawable.switch_disabled)
            .into(binding.contentHome.switchFlash)


        if (sharedPref.getBoolean("isBlockingEnabled", false))
            Glide.with(this).asDrawable().load(R.drawable.switch_callblocking)
                .into(binding.contentHome.switchBlocking)
        else  Glide.with(this).asDrawable().load(R.drawable.switch_disabled)
            .into(binding.contentHome.switchBlocking)
    }

    /**
     * Returns true only when this package is the system's default dialer. A null default package
     * compares unequal and yields false.
     */
    fun isDefaultDialer(): Boolean {
        val telecomManager = getSystemService(TELECOM_SERVICE) as TelecomManager
        return packageName == telecomManager.defaultDialerPackage
    }

    /**
     * Chooses its wording by exact version. On Android 9 it asks to become the default dialer; on
     * every other version it asks to become the call screening app, which matches the split in
     * requestCallScreeningRole. Allow and Deny are handled by listener objects, and the built
     * dialog is stored in screeningDialog.
     */
    fun showScreeningDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.layout_screening, null)
        builder.setView(dialogView)
        val title = dialogView.findViewById<TextView>(R.id.txtTitle)
        val content = dialogView.findViewById<TextView>(R.id.txtSub)
        val btnAllow = dialogView.findViewById<Button>(R.id.btnAllow)
        val btnDeny = dialogView.findViewById<Button>(R.id.btnDeny)
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.P){
            title.text = "Set Dialer"
            content.text = "Your app must be default dialer app to fetch incoming number for announcing. This will not be used for any other purpose"
        }else {
            title.text = "Call Screening Service"
            content.text = "Your app must be default call screening app to fetch incoming number for announcing. This will not be used for any other purpose"
        }
        btnAllow.setOnClickListener(RoleRequestClickListener(this, 1))
        btnDeny.setOnClickListener(MainDialogClickListener(this, 1))

        try{
            screeningDialog = builder.create()
            if (screeningDialog!!.window != null) {
                val back = ColorDrawable(Color.TRANSPARENT)
                // InsetDrawable's int inset is in pixels on all four sides, so the transparent
                // window leaves a 20 px margin around the layout.
                val inset = InsetDrawable(back, 20)
                screeningDialog!!.window!!.setBackgroundDrawable(inset)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        // screeningDialog was just replaced by a new dialog that is not showing yet, so the show
        // branch is normally taken. If create threw, the field keeps its previous dialog, or null
        // on a first call.
        if (screeningDialog!=null && screeningDialog!!.isShowing()){
            screeningDialog!!.dismiss()
        }
        else {
            screeningDialog?.show()
        }
    }

    /**
     * Follows the same build-and-toggle pattern as showScreeningDialog, with the camera permission
     * layout, and stores the result in alertDialog. That is the field the 4533 and 453 grant
     * handlers dismiss.
     */
    fun showCameraPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_camerapermission_flashalert, null)
        builder.setView(dialogView)
        val btnAllow = dialogView.findViewById<Button>(R.id.btnAllow)
        val btnDeny = dialogView.findViewById<Button>(R.id.btnDeny)

        btnAllow.setOnClickListener(MainActionClickListener(this, 2))
        btnDeny.setOnClickListener(MainDrawerClickListener(this, 1))

        try{
            alertDialog = builder.create()
            if (alertDialog!!.window != null) {
                val back = ColorDrawable(Color.TRANSPARENT)
                val inset = InsetDrawable(back, 20)
                alertDialog!!.window!!.setBackgroundDrawable(inset)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        if (alertDialog!=null && alertDialog!!.isShowing()){
            alertDialog!!.dismiss()
        }
        else {
            alertDialog?.show()
        }
    }

    /**
     * Also stored in alertDialog, replacing whichever camera or WhatsApp dialog was held there.
     */
    fun showSmsNotificationDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_notification_sms, null)
        builder.setView(dialogView)
        val btnAllow = dialogView.findViewById<Button>(R.id.btnAllow)
        val btnDeny = dialogView.findViewById<Button>(R.id.btnDeny)

        btnAllow.setOnClickListener(SettingsClickListener(this, 2))
        btnDeny.setOnClickListener(RoleRequestClickListener(this, 2))

        try{
            alertDialog = builder.create()
            if (alertDialog!!.window != null) {
                val back = ColorDrawable(Color.TRANSPARENT)
                val inset = InsetDrawable(back, 20)
                alertDialog!!.window!!.setBackgroundDrawable(inset)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        if (alertDialog!=null && alertDialog!!.isShowing){
            alertDialog!!.dismiss()
        }
        else {
            alertDialog?.show()
        }
    }

    fun showWhatsAppNotificationDialog(){
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_notification_whatsapp, null)
        builder.setView(dialogView)
        val btnAllow = dialogView.findViewById<Button>(R.id.btnAllow)
        val btnDeny = dialogView.findViewById<Button>(R.id.btnDeny)

        btnAllow.setOnClickListener(MainDialogClickListener(this, 2))
        btnDeny.setOnClickListener(MainNavClickListener(this, 1))

        try{
            alertDialog = builder.create()
            if (alertDialog!!.window != null) {
                val back = ColorDrawable(Color.TRANSPARENT)
                val inset = InsetDrawable(back, 20)
                alertDialog!!.window!!.setBackgroundDrawable(inset)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        if (alertDialog!=null && alertDialog!!.isShowing){
            alertDialog!!.dismiss()
        }
        else {
            alertDialog?.show()
        }
    }

    /**
     * Reuses screeningDialog, so it replaces the reference to a screening dialog, and the dismiss
     * in onActivityResult then targets this overlay dialog.
     */
    fun showOverlayDialog(){
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.layout_overlay, null)
        builder.setView(dialogView)
        val btnAllow = dialogView.findViewById<Button>(R.id.btnAllow)
        val btnDeny = dialogView.findViewById<Button>(R.id.btnDeny)

        btnAllow.setOnClickListener(MainActivityClickListener(this, 1))
        btnDeny.setOnClickListener(FlashAlertToggleListener(this, 1))

        try{
            screeningDialog = builder.create()
            if (screeningDialog!!.window != null) {
                val back = ColorDrawable(Color.TRANSPARENT)
                val inset = InsetDrawable(back, 20)
                screeningDialog!!.window!!.setBackgroundDrawable(inset)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        if (screeningDialog != null){
            if (screeningDialog!!.isShowing)
                screeningDialog!!.dismiss()
            else screeningDialog!!.show()
        }
    }

    /**
     * Two nested try blocks ensure that any failure while inflating, wiring or showing only prints
     * a stack trace and shows nothing.
     */
    fun showRatingDialog() {
        try {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.dialog_rating_dortavo, null)
            val alertDialogBuilder = AlertDialog.Builder(this)

            if (view != null) {
                try {
                    alertDialogBuilder.setView(view)
                    ratingDialog = alertDialogBuilder.create()
                    if (ratingDialog!!.window != null) {
                        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                        ratingDialog!!.window!!.setBackgroundDrawable(colorDrawable)
                    }
                    val btnRateNow = view.findViewById<TextView>(R.id.btnRateNow)
                    val btnNotNow = view.findViewById<TextView>(R.id.btnNotNow)
                    val ratingBar = view.findViewById<ScaleRatingBar>(R.id.rateStars)
                    // The bar starts at 4 stars. Rating changes go to an ActionCallback that holds
                    // the Rate Now view, and Rate Now's listener receives both that view and the
                    // bar.
                    ratingBar.rating = 4f
                    btnNotNow.setOnClickListener(WhatsAppToggleListener(this, 0))
                    ratingBar.setOnRatingChangeListener(ActionCallback(3, btnRateNow))
                    btnRateNow.setOnClickListener(RateUsListener(this, btnRateNow, ratingBar))
                    ratingDialog?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing below Android 9. On Android 10 and later it returns if ROLE_CALL_SCREENING is
     * already held; on Android 9 it returns if this app is the default dialer. Otherwise it shows
     * the explanation dialog, whose Allow button's listener takes the next step.
     */
    fun requestCallScreeningRole() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val roleManager = getSystemService(Context.ROLE_SERVICE) as RoleManager
                if (roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) return
            } else {
                if (isDefaultDialer()) {
                    return
                }
            }
            showScreeningDialog()
        }
    }

    /**
     * Returning true marks the tapped item as selected. The drawer closes for every item,
     * including IDs not handled here.
     */
    @SuppressLint("NonConstantResourceId")
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_share -> try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Caller Name Announcer App")
                var shareText = "\nLet me recommend you this application\n"
                shareText =
                    """${shareText}https://play.google.com/store/apps/details?id=${packageName}"""
                // The triple-quoted literal spans a line break and an empty line, so two newlines
                // end the shared text.
                shareText = """${shareText}

"""
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                startActivity(Intent.createChooser(shareIntent, "choose one"))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Starting the view intent can throw when no app handles it; the exception is printed
            // and the drawer still closes.
            R.id.nav_privacy -> try {
                startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://apps.example/2024/05/privacy-policy.html")))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            R.id.nav_settings -> startActivity(Intent(this, ActivitySettings::class.java))
            R.id.nav_rateus -> showRatingDialog()
        }
        binding.drawerLayout.closeDrawers()
        return true
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so a showing rating dialog doesn't outlive its activity
        // window, and the same for the permission, screening and alert dialogs.
        if(ratingDialog != null && ratingDialog!!.isShowing){
            ratingDialog!!.dismiss()
        }
        if(permissionDialog != null && permissionDialog!!.isShowing) permissionDialog!!.dismiss()
        if(screeningDialog != null && screeningDialog!!.isShowing) screeningDialog!!.dismiss()
        if(alertDialog != null && alertDialog!!.isShowing) alertDialog!!.dismiss()
        super.onDestroy()
    }
}
