/*
 * Handles taps for the language picker on the settings screen, with action choosing between two
 * behaviours. Action 0 inflates the languages layout, gives each language button and the exit icon
 * its own listener, builds the dialog into settings.dialog and shows it. Any other action makes
 * Hindi the speaking locale. The Hindi button is wired back to this class with action 1, so one
 * instance opens the dialog and another closes it through the shared settings.dialog field.
 */
package app.handlers

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import app.listeners.SettingsClickListener
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R

class LanguageClickListener(val settings: ActivitySettings, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val builder = android.app.AlertDialog.Builder(settings)
                val inflater: LayoutInflater = settings.layoutInflater
                val languagesView: View = inflater.inflate(R.layout.layout_languages, null)
                builder.setView(languagesView)
                val japan = languagesView.findViewById<Button>(R.id.japan)
                val china = languagesView.findViewById<Button>(R.id.china)

                val german = languagesView.findViewById<Button>(R.id.German)
                val french = languagesView.findViewById<Button>(R.id.France)
                val english = languagesView.findViewById<Button>(R.id.English)
                val italian = languagesView.findViewById<Button>(R.id.Italian)
                val hindi = languagesView.findViewById<Button>(R.id.hindi)
                val urdu = languagesView.findViewById<Button>(R.id.urdu)
                val portuguese = languagesView.findViewById<Button>(R.id.Português)
                val turkish = languagesView.findViewById<Button>(R.id.turkish)
                val russian = languagesView.findViewById<Button>(R.id.russian)
                val other = languagesView.findViewById<Button>(R.id.other)
                val exit = languagesView.findViewById<ImageView>(R.id.exit)

                japan.setOnClickListener(JapaneseLocaleClickListener(settings,0))
                china.setOnClickListener(LanguageSaveClickListener(settings,0))
                german.setOnClickListener(LanguageDialogClickListener(settings,0))
                french.setOnClickListener(ActionClickListener(settings,1))
                english.setOnClickListener(MultiActionClickListener(settings,1))
                italian.setOnClickListener(LanguageFinishClickListener(settings,1))
                // Sends the Hindi button to the else branch of this same class.
                hindi.setOnClickListener(LanguageClickListener(settings,1))
                urdu.setOnClickListener(UrduLocaleClickListener(settings,1))
                portuguese.setOnClickListener(PortugueseLocaleClickListener(settings,1))
                turkish.setOnClickListener(TurkishLocaleClickListener(settings,1))
                russian.setOnClickListener(SettingsClickListener(settings,3))
                other.setOnClickListener(SwitchingClickListener(settings,1))
                exit.setOnClickListener(DialogDismissClickListener(settings,0))
                // Every tap replaces the dialog in settings.dialog. If create throws, the earlier
                // reference stays in place and the error is only printed.
                try {
                    settings.dialog = builder.create()
                    if (settings.dialog!!.getWindow() != null) {
                        // A transparent background inset by 20 pixels on every side leaves a clear
                        // margin around the dialog's content.
                        val insetDrawable: Drawable = InsetDrawable(
                            ColorDrawable(Color.TRANSPARENT),
                            20
                        )
                        settings.dialog!!.getWindow()!!
                            .setBackgroundDrawable(insetDrawable)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // A freshly created dialog is not showing yet, so this normally takes the show
                // path. The dismiss path is reached only when creation failed and an earlier
                // dialog that is still visible remains in settings.dialog.
                if ((settings.dialog != null) && settings.dialog!!.isShowing) {
                    settings.dialog!!.dismiss()
                } else {
                    if (settings.dialog != null) {
                        settings.dialog?.show()
                    }
                }

            }


            else -> {

                // apply writes to disk asynchronously, but it updates the in-memory value at once,
                // so the read at the end of this branch already sees hi.
                settings.sharedPref.edit()
                    .putString("speakingLocale", "hi")
                    .apply()

                Toast.makeText(settings,"हिंदी",
                    Toast.LENGTH_SHORT)
                    .show()
                settings.binding.languageText.text = "हिंदी"
                // Closes the language dialog opened by the action 0 branch if it is still showing.
                if (settings.dialog != null && settings.dialog!!.isShowing) {
                    settings.dialog!!.dismiss()
                }
                settings.updateVoiceWarningVisibility()

                settings.binding.sampleText.text = "यह कॉल उद्घोषक ऐप के उद्घोषक का एक उदाहरण है"

                // Reads the locale back from preferences instead of using hi directly. The us
                // default applies only if the key is missing, and the safe call skips this step
                // when there is no engine.
                settings.textToSpeech?.language =
                    settings.toLocale(settings.sharedPref.getString("speakingLocale", "us")!!)
            }

        }
    }
}
