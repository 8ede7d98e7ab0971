/*
 * Turns a tap on a home screen switch into one of two actions, chosen by the constructor mode.
 * Mode 0 either moves on to the flashlight screen through an interstitial, or asks for the camera
 * permission in a custom dialog. Any other mode flips the call announcer flag in
 * activity.sharedPref. Before flipping, the code walks a fixed order of gates for the running API
 * level: phone-state permission, then contacts, then from API 28 the default dialer status, or
 * from API 29 the call screening role. Each failed gate raises one prompt and returns, and state
 * is shared through the activity's alertDialog, intentType, preferences and binding.
 */
package app.listeners

import android.Manifest
import android.app.AlertDialog
import android.app.role.RoleManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.bumptech.glide.Glide
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity
import util.PermissionUtil
import app.ads.InterstitialAdManager

/**
 * Handles taps on the home screen switches. Mode 0 is the flashlight entry, which needs the camera
 * permission. Every other mode toggles "isEnableCallAnnouncer" in activity.sharedPref,
 * after permission and dialer or role checks that depend on the API level.
 */
class HomeSwitchClickListener(private val activity: MainActivity,private val mode : Int) : View.OnClickListener {
    /**
     * Only the mode fixed at construction picks the path, and the tapped view is never read, so
     * one instance acts the same on whichever view it is attached to.
     */
    override fun onClick(view: View) {
        when(mode){
            0 -> {
                // When the camera permission is already granted, no dialog is built and the
                // interstitial manager is handed a FlashlightNavigator created with index 0.
                if (PermissionUtil.checkPermission(activity,Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED){
                    InterstitialAdManager.getInstance().showInterstitial(activity, FlashlightNavigator(activity,0))
                }else{
                    // No permission request is made directly in this branch; the custom dialog is
                    // the only thing this method does when the camera permission is missing.
                    val builder = AlertDialog.Builder(activity)
                    // The button listeners are wired inside apply, before the view reaches
                    // setView, so they are in place when the dialog is created; inflating with a
                    // null parent means the root's layout params are not resolved against any
                    // container.
                    builder.setView(activity.layoutInflater.inflate(R.layout.dialog_camerapermission_torch,null).apply {
                        findViewById<Button>(R.id.btnAllow).setOnClickListener(SmsToggleListener(activity,1))
                        findViewById<Button>(R.id.btnDeny).setOnClickListener(WhatsAppToggleListener(activity,2))
                    })
                    try {
                        // Assigning to the activity's alertDialog replaces whatever dialog
                        // reference it held before this tap.
                        activity.alertDialog = builder.create()
                        if (activity.alertDialog?.window != null) {
                            // A transparent fill inset by 20 pixels on each side leaves the custom
                            // layout's own background visible, with a 20 px gap to the window
                            // edges.
                            val inset = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 20)
                            activity.alertDialog!!.window!!.setBackgroundDrawable(inset)
                        }
                    } catch (e: Exception) {
                        // A failure while creating or styling is only logged; alertDialog then
                        // keeps its earlier value, or null, and the checks below act on that.
                        e.printStackTrace()
                    }
                    // A dialog just returned by create() is not showing yet, so on a normal run
                    // the else branch shows it; the dismiss branch runs only when alertDialog
                    // still refers to an earlier dialog that is on screen, and the tap then closes
                    // it instead.
                    if (activity.alertDialog != null && activity.alertDialog!!.isShowing) {
                        activity.alertDialog!!.dismiss()
                    } else if (activity.alertDialog != null) {
                        activity.alertDialog!!.show()
                    }
                }
            }
            else -> {
                // Below API 28 only the two runtime permissions gate the toggle; this band has no
                // dialer or role requirement.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    if (PermissionUtil.checkPermission(
                            activity,
                            Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // Request code 11 is used for the phone-state prompt and 12 for contacts.
                        // The codes are the same in every band and in ZenlaBexClickListener.
                        activity.requestPermissions(
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            11
                        )
                        // Returning right after the request means this tap leaves the flag
                        // untouched, even if the prompt is then granted.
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
                        // Contacts are asked for only once phone state is granted, so a single tap
                        // raises at most one permission prompt.
                        return
                    }
                    // A missing key reads as false, so the first tap that passes both gates stores
                    // true. Example: no key, getBoolean gives false, true is written, the enabled
                    // toast appears and the switch image becomes switch_callannouncer.
                    if (!activity.sharedPref.getBoolean(
                            "isEnableCallAnnouncer",
                            false
                        )
                    ) {
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so a quick second tap already reads the new value.
                        activity.sharedPref.edit().putBoolean(
                            "isEnableCallAnnouncer",
                            true
                        ).apply()
                        Toast.makeText(activity, "Call Announcer enabled", Toast.LENGTH_SHORT)
                            .show()

                        // loads the switch image into the announcer toggle
                        Glide.with(activity)
                            .load(R.drawable.switch_callannouncer)
                            .into(activity.binding.contentHome.switchAnnouncer)
                    } else {
                        // Turning off changes the stored value, the toast and the image together,
                        // which keeps the switch picture in step with the flag.
                        activity.sharedPref.edit().putBoolean(
                            "isEnableCallAnnouncer",
                            false
                        ).apply()
                        Toast.makeText(activity, "Call Announcer disabled", Toast.LENGTH_SHORT)
                            .show()

                        Glide.with(activity)
                            .load(R.drawable.switch_disabled)
                            .into(
                                activity.binding.contentHome.switchAnnouncer
                            )
                    }
                }  else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // From API 28 the phone-state request also asks for ANSWER_PHONE_CALLS under
                    // code 11, but only READ_PHONE_STATE is checked, so the prompt appears only
                    // while phone state is missing.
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
                    // intentType 1 is set before the screening dialog opens.
                    // ZenlaBexClickListener uses 2 and 3 for its own paths.
                    if (!activity.isDefaultDialer()) {
                        activity.intentType = 1
                        activity.showScreeningDialog()
                        // The flag is not read or written on this path; a later tap toggles it
                        // only after isDefaultDialer() reports true.
                        return
                    }
                    // The flag is read once into a local, and the branches test the true case
                    // first, the reverse of the lower band, with the same effect: true becomes
                    // false, and false or missing becomes true.
                    val isEnableCallAnnouncer =
                        activity.sharedPref.getBoolean("isEnableCallAnnouncer", false)
                    if (isEnableCallAnnouncer) {
                        activity.sharedPref.edit().putBoolean(
                            "isEnableCallAnnouncer",
                            false
                        ).apply()
                        Toast.makeText(activity, "Call Announcer disabled", Toast.LENGTH_SHORT)
                            .show()

                        Glide.with(activity)
                            .load(R.drawable.switch_disabled)
                            .into(
                                activity.binding.contentHome.switchAnnouncer
                            )
                    } else {
                        activity.sharedPref.edit().putBoolean(
                            "isEnableCallAnnouncer",
                            true
                        ).apply()
                        Toast.makeText(activity, "Call Announcer enabled", Toast.LENGTH_SHORT)
                            .show()

                        Glide.with(activity)
                            .load(R.drawable.switch_callannouncer)
                            .into(activity.binding.contentHome.switchAnnouncer)
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The role manager is obtained first but used only after both permission gates
                    // pass; from API 29, holding ROLE_CALL_SCREENING takes the place of the
                    // default dialer check.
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
                        activity.intentType = 1
                        activity.showScreeningDialog()
                        // Without the role, the tap ends at the screening dialog with intentType
                        // 1, and the stored flag stays as it was.
                        return
                    }
                    val isEnableCallAnnouncer =
                        activity.sharedPref.getBoolean("isEnableCallAnnouncer", false)
                    // This is the same flip as in the API 28 band: reading true writes false and
                    // loads switch_disabled, and reading false or a missing key writes true and
                    // loads switch_callannouncer.
                    if (isEnableCallAnnouncer) {
                        activity.sharedPref.edit()
                            .putBoolean("isEnableCallAnnouncer", false).apply()
                        Toast.makeText(activity, "Call Announcer disabled", Toast.LENGTH_SHORT)
                            .show()

                        Glide.with(activity)
                            .load(R.drawable.switch_disabled)
                            .into(
                                activity.binding.contentHome.switchAnnouncer
                            )
                    } else {
                        activity.sharedPref.edit()
                            .putBoolean("isEnableCallAnnouncer", true).apply()
                        Toast.makeText(activity, "Call Announcer enabled", Toast.LENGTH_SHORT)
                            .show()

                        Glide.with(activity)
                            .load(R.drawable.switch_callannouncer)
                            .into(activity.binding.contentHome.switchAnnouncer)
                    }
                }
            }
        }
    }
}
