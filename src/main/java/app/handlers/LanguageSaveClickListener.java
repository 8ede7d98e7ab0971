/*
 * Handles a click for three screens, chosen by the selector and the matching cast of the stored
 * activity. Selector 0 saves Chinese as the speaking locale on the settings screen, updates its
 * label, sample text and voice warning, dismisses the language dialog if it is open, and reapplies
 * the locale to the speech engine. Selector 1 closes the flash-on-call screen. Any other value
 * stores the SMS prefix typed by the user and hides the save button, and each branch returns
 * straight from onClick.
 */
package app.handlers;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import databinding.SmsAnnouncerBinding;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.flashAlert.ActivityFlashOnCallDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.textAnnouncer.ActivitySMSAnnouncerDortavo;

/**
 * Click listener shared by several screens.
 *
 * <br><b>Selector values:</b>
 * <br>0 - ActivitySettings: Sets Chinese language settings
 * <br>1 - ActivityFlashOnCallDortavo: Finishes activity
 * <br>other - ActivitySMSAnnouncerDortavo: Saves SMS prefix and hides save button
 */
public final class LanguageSaveClickListener implements View.OnClickListener {
    /**
     * A selector that does not match the owner's screen type ends in ClassCastException on the
     * first click.
     */
    public final int selector;
    public final AppCompatActivity owner;

    public LanguageSaveClickListener(AppCompatActivity activity, int selector) {
        this.selector = selector;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                ActivitySettings activitySettings = (ActivitySettings) this.owner;
                SharedPreferences sharedPreferences = activitySettings.sharedPref;
                // The code "zh" is written with apply(); the in-memory value changes at once, so
                // the getString further down returns "zh".
                sharedPreferences.edit().putString("speakingLocale", "zh").apply();
                Toast.makeText(activitySettings, "中文", Toast.LENGTH_SHORT).show();
                activitySettings.getBinding().languageText.setText("中文");
                Dialog dialog = activitySettings.dialog;
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activitySettings.dialog;
                    dialog2.dismiss();
                }
                activitySettings.updateVoiceWarningVisibility();
                activitySettings.getBinding().sampleText.setText("这是呼叫播音员应用程序的播音员示例");
                TextToSpeech textToSpeech = activitySettings.textToSpeech;
                if (textToSpeech != null) {
                    SharedPreferences sharedPreferences2 = activitySettings.sharedPref;
                    // The fallback "us" would apply only if the key were absent, and the write
                    // above has just set it.
                    String localeCode = sharedPreferences2.getString("speakingLocale", "us");
                    textToSpeech.setLanguage(activitySettings.toLocale(localeCode));
                    return;
                }
                return;
            case 1:
                ActivityFlashOnCallDortavo activityFlashOnCallDortavo = (ActivityFlashOnCallDortavo) this.owner;
                activityFlashOnCallDortavo.finish();
                return;
            default:
                ActivitySMSAnnouncerDortavo activitySMSAnnouncerDortavo = (ActivitySMSAnnouncerDortavo) this.owner;
                SharedPreferences sharedPreferences3 = activitySMSAnnouncerDortavo.preferences;
                // A null preferences object skips the write; the save button is still hidden and
                // the toast still shown below.
                if (sharedPreferences3 != null) {
                    SharedPreferences.Editor editorEdit = sharedPreferences3.edit();
                    if (editorEdit != null) {
                        SmsAnnouncerBinding binding = activitySMSAnnouncerDortavo.binding;
                        // The field text is stored exactly as typed under prefixTextSms, with no
                        // trimming, so an empty field saves an empty string.
                        SharedPreferences.Editor editorPutString = editorEdit.putString("prefixTextSms", binding.prefixInput.getText().toString());
                        if (editorPutString != null) {
                            editorPutString.apply();
                        }
                    }
                }
                SmsAnnouncerBinding binding2 = activitySMSAnnouncerDortavo.binding;
                // GONE also stops the button taking layout space.
                binding2.saveButton.setVisibility(View.GONE);
                Toast.makeText(activitySMSAnnouncerDortavo.getApplicationContext(), "Saved Succesfully", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
