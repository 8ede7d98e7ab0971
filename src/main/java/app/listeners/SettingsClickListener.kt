/*
 * Handles clicks from two screens. The constructor index picks both the action and the activity
 * type that host must be: indices 0 to 2 cast it to MainActivity, and any other index casts it to
 * ActivitySettings. Index 0 runs the same permission and role gates as the other listeners and,
 * once all pass, shows an interstitial whose callback depends on the API level. Index 1 closes the
 * permission dialog. Index 2 closes alertDialog and opens the system notification-listener
 * settings. The remaining index stores the "ru" speaking locale, refreshes labels on the settings
 * screen and applies the locale to the text-to-speech engine.
 */
package app.listeners

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ads.InterstitialAdManager
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity
import util.PermissionUtil

/**
 * host is typed as AppCompatActivity because one class serves both screens. Each branch casts it,
 * so every index must be paired with the matching activity, or the cast throws ClassCastException.
 */
class SettingsClickListener(val host: AppCompatActivity, val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                val activity = host as MainActivity
                // intentType 1 is written before the gates, so it stays set even when the click
                // stops at a permission prompt.
                activity.intentType = 1
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val roleManager =
                            activity.getSystemService(Context.ROLE_SERVICE) as RoleManager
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
                        } else if (!roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                            // This flow has no overlay check: on API 29+, holding the role is
                            // enough to reach the interstitial.
                            activity.showScreeningDialog()
                        } else {
                            // Each API level passes a different callback, all built with index 1:
                            // FlashlightNavigator on 29+, PermissionNavigator on 28 and
                            // BatteryNavigator below 28.
                            InterstitialAdManager.getInstance().showInterstitial(
                                activity,
                                FlashlightNavigator(
                                    activity,
                                    1
                                )
                            )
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
                            activity.showScreeningDialog()
                        } else {
                            InterstitialAdManager.getInstance().showInterstitial(
                                activity,
                                PermissionNavigator(
                                    activity,
                                    1
                                )
                            )
                        }
                    }
                } else if (PermissionUtil.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    activity.requestPermissions(
                        arrayOf(Manifest.permission.READ_PHONE_STATE),
                        11
                    )
                } else {
                    if (PermissionUtil.checkSelfPermission(
                            activity,
                            Manifest.permission.READ_CONTACTS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // The early return takes the place of an else-if. As in the other
                        // listeners, no interstitial is shown until both permissions are granted.
                        activity.requestPermissions(
                            arrayOf(Manifest.permission.READ_CONTACTS),
                            12
                        )
                        return
                    }
                    InterstitialAdManager.getInstance().showInterstitial(
                        activity,
                        BatteryNavigator(activity, 1)
                    )
                }
            }

            1 -> {
                val activity = host as MainActivity
                activity.permissionDialog!!.dismiss()
            }

            2 -> {
                val activity = host as MainActivity
                if (activity.alertDialog != null && activity.alertDialog!!.isShowing) {
                    activity.alertDialog?.dismiss()
                }
                try {
                    // The action string has the same value as
                    // Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS. Any failure to start it,
                    // such as no activity handling it, is printed and otherwise ignored.
                    activity.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                val activitySettings = host as ActivitySettings
                // The locale is saved first, so every later step, including the speech-engine
                // call, reads "ru" back from sharedPref.
                activitySettings.sharedPref.edit().putString("speakingLocale", "ru").apply()
                val languageLabel = "русский"
                Toast.makeText(activitySettings, languageLabel, Toast.LENGTH_SHORT).show()
                activitySettings.binding.languageText.text = "P\u0443\u0441\u0441\u043a\u0438\u0439"
                if (activitySettings.dialog != null && activitySettings.dialog!!.isShowing) {
                    activitySettings.dialog!!.dismiss()
                }
                // This runs after the new locale is stored and the dialog is closed, so it sees
                // the updated preference.
                activitySettings.updateVoiceWarningVisibility()
                activitySettings.binding.sampleText.text =
                    "\u042D\u0442\u043E \u043F\u0440\u0438\u043C\u0435\u0440 \u0434\u0438\u043A\u0442\u043E\u0440\u0430 \u043F\u0440\u0438\u043B\u043E\u0436\u0435\u043D\u0438\u044F Call Announcer."
                // If the engine does not exist yet, the new locale is not applied here. The "us"
                // fallback cannot be reached right after the put above, because apply() has
                // already placed "ru" in memory, so toLocale receives "ru".
                if (activitySettings.textToSpeech != null) {
                    activitySettings.textToSpeech!!.setLanguage(
                        activitySettings.toLocale(
                            activitySettings.sharedPref.getString("speakingLocale", "us")!!
                        )
                    )
                }
            }
        }
    }
}
