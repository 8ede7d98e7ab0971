/*
 * Routes taps on the color calling controls through the same permission, dialer and role gates as
 * the call announcer switch, then either hands an ad callback to the interstitial manager or flips
 * a stored flag. Mode 0 sets activity.intentType to 3 before anything else and, once the gates for
 * the running API level pass, gives InterstitialAdManager an object picked by that level. Any
 * other mode flips "isEnabled" in activity.prefZenlaBex, and from API 28 it also needs the
 * draw-over-apps permission. Every failed gate raises one prompt or dialog and returns, so on that
 * tap no ad is shown and nothing is stored.
 */
package app.listeners

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Toast
import dialer.DialerCallBlockerAdCallback
import app.ads.InterstitialAdManager
import app.handlers.PurchaseUpdateListener
import role.RoleCallBlockerAdCallback
import com.bumptech.glide.Glide
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity
import util.PermissionUtil

/**
 * Handles the color calling controls. Mode 0 passes a follow-up object to the interstitial manager
 * once the checks pass. Any other mode toggles "isEnabled" in activity.prefZenlaBex,
 * which is a different store and key from the call announcer flag.
 */
class ZenlaBexClickListener(private val activity: MainActivity,private val mode : Int) : View.OnClickListener {
    /**
     * As in the home switch listener, only the constructor mode decides the path, and the tapped
     * view is never read.
     */
    override fun onClick(view: View) {
        when(mode){
            0 -> {
                // Because intentType is set before any gate, every dialog opened from mode 0,
                // including the screening dialog in the API 28 and 29+ bands, sees 3; the other
                // mode sets 2 just before its own screening dialog instead.
                activity.intentType = 3
                // Below API 28 the ad step needs only the phone-state and contacts permissions; no
                // dialer status or role is checked.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.requestPermissions(
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            11
                        )
                        // The prompt ends this tap, so the interstitial is not reached on it,
                        // whatever the user answers.
                        return
                    }
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.requestPermissions(
                            arrayOf(Manifest.permission.READ_CONTACTS),
                            12
                        )
                        // Contacts are requested only after phone state is granted, so a user
                        // missing both needs two taps and two prompts before the ad step.
                        return
                    }
                    // With both permissions in place, the interstitial manager receives a
                    // PurchaseUpdateListener bound to the activity.
                    InterstitialAdManager.getInstance().showInterstitial(activity,
                        PurchaseUpdateListener(activity)
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // From API 28, ANSWER_PHONE_CALLS is requested together with phone state
                        // under code 11, yet only READ_PHONE_STATE decides whether this prompt is
                        // raised.
                        activity.requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ANSWER_PHONE_CALLS
                            ), 11
                        )
                        return
                    }
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.requestPermissions(
                            arrayOf(Manifest.permission.READ_CONTACTS),
                            12
                        )
                        return
                    }
                    // This band needs default dialer status before the ad; when it is missing, the
                    // screening dialog opens while intentType still holds the 3 set at the top.
                    if (!activity.isDefaultDialer()) {
                        activity.showScreeningDialog()
                        return
                    }
                    // Each band hands the ad manager a different object: PurchaseUpdateListener
                    // below 28, DialerCallBlockerAdCallback on 28, and RoleCallBlockerAdCallback from 29.
                    InterstitialAdManager.getInstance().showInterstitial(activity,
                        DialerCallBlockerAdCallback(activity)
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The cast relies on ROLE_SERVICE, which exists from API 29, the only level
                    // that reaches this band; the manager is used solely for the role check after
                    // both permission gates.
                    val roleManager = activity.getSystemService(Context.ROLE_SERVICE) as RoleManager
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ANSWER_PHONE_CALLS
                            ), 11
                        )
                        return
                    }
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.requestPermissions(
                            arrayOf(Manifest.permission.READ_CONTACTS),
                            12
                        )
                        return
                    }
                    // role check on the role manager
                    if (!roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                        // Without the screening role no ad is shown, and the dialog opens with
                        // intentType 3.
                        activity.showScreeningDialog()
                        return
                    }
                    InterstitialAdManager.getInstance().showInterstitial(activity,
                        RoleCallBlockerAdCallback(activity)
                    )
                }
            }
            else -> {
                // Below API 28 the color calling flag flips after the two permissions alone, with
                // no dialer, role or overlay requirement.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.requestPermissions(
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            11
                        )
                        return
                    }
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.requestPermissions(
                            arrayOf(Manifest.permission.READ_CONTACTS),
                            12
                        )
                        return
                    }
                    // A missing "isEnabled" key reads as false, so the first tap that passes the
                    // gates turns the feature on. Example: no key, false is read, true is written,
                    // the enabled toast shows and switchZenlaBex loads switch_colorcall.
                    if (!activity.prefZenlaBex.getBoolean(
                            "isEnabled",
                            false
                        )
                    ) {
                        activity.prefZenlaBex.edit().putBoolean(
                            "isEnabled",
                            true
                        ).apply()
                        Toast.makeText(activity, "Color Calling enabled", Toast.LENGTH_SHORT)
                            .show()

                        // loads the switch image into the color calling toggle
                        Glide.with(activity)
                            .load(R.drawable.switch_colorcall)
                            .into(activity.binding.contentHome.switchZenlaBex)
                    } else {
                        // Disabling writes false and resets switchZenlaBex to switch_disabled, the
                        // same drawable the call announcer switch shows when it is off.
                        activity.prefZenlaBex.edit().putBoolean(
                            "isEnabled",
                            false
                        ).apply()
                        Toast.makeText(activity, "Color Calling disabled", Toast.LENGTH_SHORT)
                            .show()

                        Glide.with(activity)
                            .load(R.drawable.switch_disabled)
                            .into(activity.binding.contentHome.switchZenlaBex)
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // The API 28 band adds two gates after the permissions: default dialer status,
                    // then the ability to draw over other apps.
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ANSWER_PHONE_CALLS
                            ), 11
                        )
                        return
                    }
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.requestPermissions(
                            arrayOf(Manifest.permission.READ_CONTACTS),
                            12
                        )
                        return
                    }
                    // The dialer gate comes before the overlay gate, so a user missing both sees
                    // the screening dialog first and needs another tap to reach the overlay
                    // dialog.
                    if (!activity.isDefaultDialer()) {
                        activity.intentType = 2
                        activity.showScreeningDialog()
                        return
                    }
                    // Every gate runs before "isEnabled" is read, so turning the feature off also
                    // needs both permissions, dialer status and the overlay permission.
                    if (!Settings.canDrawOverlays(activity)) {
                        activity.showOverlayDialog()
                        return
                    }
                    // Reaching this line means canDrawOverlays returned true just above, so
                    // turning on goes through the branch that writes true, shows the enabled toast
                    // and loads switch_colorcall.
                    if (!activity.prefZenlaBex.getBoolean(
                            "isEnabled",
                            false
                        )
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            if (!Settings.canDrawOverlays(activity)) {
                                activity.showOverlayDialog()
                            } else {
                                activity.prefZenlaBex.edit().putBoolean(
                                    "isEnabled",
                                    true
                                ).apply()
                                Toast.makeText(
                                    activity,
                                    "Color Calling enabled",
                                    Toast.LENGTH_SHORT
                                ).show()

                                Glide.with(activity)
                                    .load(R.drawable.switch_colorcall)
                                    .into(activity.binding.contentHome.switchZenlaBex)
                            }
                        } else {
                            activity.prefZenlaBex.edit().putBoolean(
                                "isEnabled",
                                true
                            ).apply()
                            Toast.makeText(
                                activity,
                                "Color Calling enabled",
                                Toast.LENGTH_SHORT
                            ).show()

                            Glide.with(activity)
                                .load(R.drawable.switch_colorcall)
                                .into(activity.binding.contentHome.switchZenlaBex)
                        }
                    } else {
                        // Reading true switches the feature off: false is written, the disabled
                        // toast appears and the toggle shows switch_disabled.
                        activity.prefZenlaBex.edit().putBoolean(
                            "isEnabled",
                            false
                        ).apply()
                        Toast.makeText(activity, "Color Calling disabled", Toast.LENGTH_SHORT)
                            .show()

                        Glide.with(activity)
                            .load(R.drawable.switch_disabled)
                            .into(activity.binding.contentHome.switchZenlaBex)
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From API 29 the screening role stands in for the dialer check, and the order
                    // stays phone state, contacts, role, overlay, then the flip.
                    val roleManager = activity.getSystemService(Context.ROLE_SERVICE) as RoleManager
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ANSWER_PHONE_CALLS
                            ), 11
                        )
                        return
                    }
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.requestPermissions(
                            arrayOf(Manifest.permission.READ_CONTACTS),
                            12
                        )
                        return
                    }
                    // A missing role sends this mode to the screening dialog with intentType 2, so
                    // it can be told apart from mode 0, which leaves 3.
                    if (!roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                        activity.intentType = 2
                        activity.showScreeningDialog()
                        return
                    }
                    // With the role held but no overlay permission, showOverlayDialog opens and
                    // the stored value stays unchanged; this gate, too, applies to turning the
                    // feature off.
                    if (!Settings.canDrawOverlays(activity)) {
                        activity.showOverlayDialog()
                        return
                    }
                    // This is the same flip as in the API 28 band: false or a missing key becomes
                    // true with switch_colorcall, and true becomes false with switch_disabled.
                    if (!activity.prefZenlaBex.getBoolean(
                            "isEnabled",
                            false
                        )
                    ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            if (!Settings.canDrawOverlays(activity)) {
                                activity.showOverlayDialog()
                            } else {
                                activity.prefZenlaBex.edit().putBoolean(
                                    "isEnabled",
                                    true
                                ).apply()
                                Toast.makeText(
                                    activity,
                                    "Color Calling enabled",
                                    Toast.LENGTH_SHORT
                                ).show()

                                Glide.with(activity)
                                    .load(R.drawable.switch_colorcall)
                                    .into(activity.binding.contentHome.switchZenlaBex)
                            }
                        } else {
                            activity.prefZenlaBex.edit().putBoolean(
                                "isEnabled",
                                true
                            ).apply()
                            Toast.makeText(
                                activity,
                                "Color Calling enabled",
                                Toast.LENGTH_SHORT
                            ).show()

                            Glide.with(activity)
                                .load(R.drawable.switch_colorcall)
                                .into(activity.binding.contentHome.switchZenlaBex)
                        }
                    } else {
                        // The disabled value, toast text and image match every other band, so the
                        // switch looks the same on every API level after it is turned off.
                        activity.prefZenlaBex.edit().putBoolean(
                            "isEnabled",
                            false
                        ).apply()
                        Toast.makeText(activity, "Color Calling disabled", Toast.LENGTH_SHORT)
                            .show()

                        Glide.with(activity)
                            .load(R.drawable.switch_disabled)
                            .into(activity.binding.contentHome.switchZenlaBex)
                    }
                }
            }
        }
    }
}
