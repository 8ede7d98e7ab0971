/*
 * Handles two kinds of click on the main screen, chosen by the index passed to the constructor.
 * Index 0 toggles the stored call-blocking flag. Any other index closes the screening dialog and,
 * on API 28 and up, opens the system overlay-permission screen when that permission is missing.
 * The blocking toggle walks a fixed chain of gates: READ_PHONE_STATE, then READ_CONTACTS, then the
 * call-screening role (API 29+) or default-dialer status (API 28). It stops at the first gate that
 * fails, so one click moves the user forward at most one step. Only when every gate passes does it
 * flip isBlockingEnabled in MainActivity.sharedPref and reload the switch image to match.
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
import android.widget.Toast
import com.bumptech.glide.Glide
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity
import util.PermissionUtil

/**
 * The index is fixed for the life of the instance, so a view given index 0 always acts as the
 * blocking switch and a view given any other value always acts as the overlay button.
 */
class MainActivityClickListener(val activity: MainActivity, val index: Int) :
    View.OnClickListener {
    /**
     * The clicked view is never read; everything the method uses comes from activity and from
     * system services.
     */
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                // Call Blocking switch
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // API 29 and up check the call-screening role through RoleManager. API 28
                    // drops to the else branch below, which checks default-dialer status instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val roleManager =
                            activity.getSystemService(Context.ROLE_SERVICE) as RoleManager
                        // When READ_PHONE_STATE is missing, it is requested together with
                        // ANSWER_PHONE_CALLS under request code 11, and the click ends there. The
                        // user must tap again after granting to reach the next gate.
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
                            // This is reached only once READ_PHONE_STATE is granted. READ_CONTACTS
                            // is requested alone under code 12, so a first-time user meets each
                            // prompt on a separate tap before the toggle itself can run.
                            activity.requestPermissions(
                                arrayOf(Manifest.permission.READ_CONTACTS),
                                12
                            )
                        } else {
                            // The value 3 written to intentType differs from the 2 and the 1 that
                            // RoleRequestClickListener and SettingsClickListener write before
                            // showing the same screening dialog.
                            if (!roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                                // Role not held, show the screening dialog
                                activity.intentType = 3
                                activity.showScreeningDialog()
                            } else {
                                // Role held, toggle the switch
                                val sharedPreferences = activity.sharedPref
                                // The flag reads as false when it has never been written, so the
                                // first toggle that gets through the gates turns blocking on.
                                // After that, each click inverts the stored value: false becomes
                                // true, true becomes false.
                                if (!sharedPreferences.getBoolean(
                                        "isBlockingEnabled",
                                        false
                                    )
                                ) {
                                    // apply() updates the in-memory preferences at once and writes
                                    // to disk in the background, so a read of sharedPref straight
                                    // afterwards already sees the new value.
                                    val sharedPreferences1 = activity.sharedPref
                                    sharedPreferences1.edit()
                                        .putBoolean("isBlockingEnabled", true).apply()
                                    // The drawable loaded into switchBlocking here must match the
                                    // flag just written: switch_callblocking for true,
                                    // switch_disabled for false.
                                    Glide.with(activity)
                                        .load(R.drawable.switch_callblocking)
                                        .into(activity.binding.contentHome.switchBlocking)
                                    Toast.makeText(
                                        activity,
                                        "Call Blocking enabled",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    val sharedPreferences1 = activity.sharedPref
                                    sharedPreferences1.edit()
                                        .putBoolean("isBlockingEnabled", false).apply()
                                    Glide.with(activity)
                                        .load(R.drawable.switch_disabled)
                                        .into(activity.binding.contentHome.switchBlocking)
                                    Toast.makeText(
                                        activity,
                                        "Call Blocking disabled",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    } else {
                        // The API 28 gates use the same permissions and the same request codes, 11
                        // and 12, as the API 29+ branch.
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
                        } else {
                            // API 28 has no role to check, so the app must be the default dialer
                            // instead. intentType 3 marks this path for the dialog, as on API 29+,
                            // so the dialer grant turns blocking on.
                            if (!activity.isDefaultDialer()) {
                                activity.intentType = 3
                                activity.showScreeningDialog()
                            } else {
                                val sharedPreferences = activity.sharedPref
                                if (!sharedPreferences.getBoolean(
                                        "isBlockingEnabled",
                                        false
                                    )
                                ) {
                                    val sharedPreferences1 = activity.sharedPref
                                    // This is the same toggle as the API 29+ branch. Here the
                                    // toast is shown before the switch image is reloaded.
                                    sharedPreferences1.edit().putBoolean(
                                        "isBlockingEnabled",
                                        true
                                    ).apply()
                                    Toast.makeText(
                                        activity,
                                        "Call Blocking enabled",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    Glide.with(activity)
                                        .load(R.drawable.switch_callblocking)
                                        .into(activity.binding.contentHome.switchBlocking)
                                } else {
                                    val sharedPreferences1 = activity.sharedPref
                                    sharedPreferences1.edit().putBoolean(
                                        "isBlockingEnabled",
                                        false
                                    ).apply()
                                    Toast.makeText(
                                        activity,
                                        "Call Blocking disabled",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    Glide.with(activity)
                                        .load(R.drawable.switch_disabled)
                                        .into(activity.binding.contentHome.switchBlocking)
                                }
                            }
                        }
                    }
                } else {
                    // Below API 28 only READ_PHONE_STATE is requested, without ANSWER_PHONE_CALLS.
                    // There is no role or dialer gate here, so once both permissions are granted
                    // the click toggles the flag directly.
                    if (PermissionUtil.checkSelfPermission(
                            activity,
                            Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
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
                        // This is the same inversion of isBlockingEnabled as on newer APIs: the
                        // stored value is read, its opposite is saved, and a toast and switch
                        // image are shown to match.
                        val sharedPreferences = activity.sharedPref
                        if (!sharedPreferences.getBoolean("isBlockingEnabled", false)) {
                            val sharedPreferences1 = activity.sharedPref
                            sharedPreferences1.edit().putBoolean("isBlockingEnabled", true).apply()
                            Toast.makeText(activity, "Call Blocking enabled", Toast.LENGTH_SHORT)
                                .show()
                            Glide.with(activity).load(R.drawable.switch_callblocking)
                                .into(activity.binding.contentHome.switchBlocking)
                        } else {
                            val sharedPreferences1 = activity.sharedPref
                            sharedPreferences1.edit().putBoolean("isBlockingEnabled", false).apply()
                            Toast.makeText(activity, "Call Blocking disabled", Toast.LENGTH_SHORT)
                                .show()
                            Glide.with(activity).load(R.drawable.switch_disabled)
                                .into(activity.binding.contentHome.switchBlocking)
                        }
                    }
                }
            }

            else -> {
                // Overlay button
                if (activity.screeningDialog != null && activity.screeningDialog!!.isShowing) {
                    // The dialog is closed whenever it is showing, even if the overlay permission
                    // turns out to be granted already and no settings screen is opened.
                    activity.screeningDialog!!.dismiss()
                }
                // Any exception thrown while starting the settings screen is printed and dropped,
                // so the click simply does nothing more.
                try {
                    // Below API 28 this branch does nothing beyond the dismiss above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (!Settings.canDrawOverlays(activity)) {
                            // The static flag is set just before the app leaves for the settings
                            // screen, and only when the permission is actually missing.
                            MainActivity.isOverlayRequested = true
                            // The intent carries no package data, so the system opens its general
                            // overlay-permission screen rather than this app's own entry.
                            activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
