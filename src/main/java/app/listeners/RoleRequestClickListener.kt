/*
 * Drives setup for one main-screen feature, with the branch chosen by the constructor index. Index
 * 0 checks each prerequisite in turn and, once all pass, shows an interstitial ad with a callback
 * that carries the flow on. Index 1 launches the system request to make the app the default dialer
 * (API 28) or the call-screening app (API 29+). Any other index closes the activity's alertDialog.
 * Index 0 stops at the first missing prerequisite and asks for it, so repeated taps move the user
 * forward one gate at a time. Both index 1 requests go through startActivityForResult with request
 * code 101, so their outcome comes back to the activity's result callback.
 */
package app.listeners

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.fragment.app.AfterInterstitialCallback
import app.ads.InterstitialAdManager
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity
import navigation.MainActivityCallback
import util.PermissionUtil

class RoleRequestClickListener(val activity: MainActivity, val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                // intentType is set to 2 before any check runs, so it stays recorded even when the
                // click ends at a permission prompt.
                activity.intentType = 2
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val roleManager =
                            activity.getSystemService(Context.ROLE_SERVICE) as RoleManager
                        // On API 29+ the gates run in order: READ_PHONE_STATE, READ_CONTACTS, the
                        // role via RoleManager.isRoleHeld, then overlay permission. Only when all pass does the
                        // interstitial run with MainActivityCallback(2, activity).
                        if (PermissionUtil.checkSelfPermission(
                                activity,
                                Manifest.permission.READ_PHONE_STATE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            // A missing READ_PHONE_STATE is requested together with
                            // ANSWER_PHONE_CALLS under code 11, the same pair and code used by the
                            // other listeners.
                            activity.requestPermissions(
                                arrayOf(
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.ANSWER_PHONE_CALLS
                                ), 11
                            )
                        } else if (PermissionUtil.checkSelfPermission(
                                activity,
                                Manifest.permission.READ_CONTACTS
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            activity.requestPermissions(
                                arrayOf(Manifest.permission.READ_CONTACTS),
                                12
                            )
                        } else if (!roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                            // Here intentType stays 2 when the screening dialog is shown, so the
                            // dialog opens with this listener's value rather than
                            // MainActivityClickListener's 3.
                            activity.showScreeningDialog()
                        } else if (Settings.canDrawOverlays(activity)) {
                            InterstitialAdManager.getInstance().showInterstitial(
                                activity,
                                MainActivityCallback(2, activity)
                            )
                        } else {
                            activity.showOverlayDialog()
                        }
                    } else {
                        if (PermissionUtil.checkSelfPermission(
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
                        } else if (PermissionUtil.checkSelfPermission(
                                activity,
                                Manifest.permission.READ_CONTACTS
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            activity.requestPermissions(
                                arrayOf(Manifest.permission.READ_CONTACTS),
                                12
                            )
                        } else if (!activity.isDefaultDialer()) {
                            // API 28 keeps the same order with isDefaultDialer() in place of the
                            // role check, and ends with AfterInterstitialCallback(7, activity) instead.
                            activity.showScreeningDialog()
                        } else if (!Settings.canDrawOverlays(activity)) {
                            activity.showOverlayDialog()
                        } else {
                            InterstitialAdManager.getInstance().showInterstitial(
                                activity,
                                AfterInterstitialCallback(
                                    7,
                                    activity
                                )
                            )
                        }
                    }
                } else if (PermissionUtil.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Below API 28 only READ_PHONE_STATE is requested, with no ANSWER_PHONE_CALLS.
                    activity.requestPermissions(
                        arrayOf(Manifest.permission.READ_PHONE_STATE),
                        11
                    )
                } else if (PermissionUtil.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_CONTACTS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    activity.requestPermissions(
                        arrayOf(Manifest.permission.READ_CONTACTS),
                        12
                    )
                } else {
                    // Below API 28 neither the dialer nor the overlay permission is checked before
                    // the interstitial.
                    // The colour-call screen opens after it.
                    InterstitialAdManager.getInstance().showInterstitial(
                        activity,
                        PermissionNavigator(activity, 0)
                    )
                }
            }

            // If the app already holds default-dialer status or the role, nothing is launched and
            // the click has no effect. Below API 28 this branch never launches anything.
            1 -> {
                // Ask to become the default dialer (Android 9) or the call screening app (Android 10+)
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    if (!activity.isDefaultDialer()) {
                        // The action and extra strings are the values of TelecomManager's
                        // change-default-dialer constants written out; the extra names this app's
                        // own package as the one to make default.
                        activity.startActivityForResult(
                            Intent("android.telecom.action.CHANGE_DEFAULT_DIALER")
                                .putExtra(
                                    "android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME",
                                    activity.packageName
                                ),
                            101
                        )
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val roleManager =
                        activity.getSystemService(Context.ROLE_SERVICE) as RoleManager
                    if (!roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                        // createRequestRoleIntent builds the system prompt for
                        // ROLE_CALL_SCREENING. It reuses code 101, so a result with that code
                        // comes from this request or from the dialer request above, depending on
                        // the API level.
                        activity.startActivityForResult(
                            roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING),
                            101
                        )
                    }
                }
            }

            else -> {
                // Checking both for null and for isShowing means a click when the dialog was never
                // created, or is already closed, does nothing.
                if (activity.alertDialog != null && activity.alertDialog!!.isShowing) {
                    activity.alertDialog?.dismiss()
                }
            }
        }
    }
}
