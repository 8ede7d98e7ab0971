/*
 * Handles a click for three screens, choosing the action by the selector given at construction and
 * casting the stored activity to the screen that selector expects. Selector 0 saves German as the
 * speaking locale, refreshes the settings screen's label, sample sentence and voice warning, and
 * reapplies the locale to its speech engine. Selector 1 goes through the interstitial ad manager
 * on the main screen, and any other value asks for confirmation before unblocking the numbers
 * selected on the call blocker screen.
 */
package app.handlers;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.InterstitialAdManager;
import app.listeners.BatteryNavigator;
import app.listeners.ConfirmDialogListener;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySettings;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;

/**
 * Click listener shared by several screens.
 *
 * <br><b>Selector values:</b>
 * <li>0 - Sets German language in settings</li>
 * <li>1 - Shows an interstitial ad in the main screen</li>
 * <li>other - Asks to confirm unblocking of the selected numbers</li>
 */
public final class LanguageDialogClickListener implements View.OnClickListener {
    /**
     * Chooses the branch of onClick; a value whose branch casts owner to a different screen type
     * throws ClassCastException at click time.
     */
    public final int selector;
    public final AppCompatActivity owner;

    public LanguageDialogClickListener(AppCompatActivity activity, int selector) {
        this.selector = selector;
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                ActivitySettings activitySettings = (ActivitySettings) this.owner;
                SharedPreferences sharedPreferences = activitySettings.sharedPref;
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so the read further down already returns "de".
                sharedPreferences.edit().putString("speakingLocale", "de").apply();
                Toast.makeText(activitySettings, "Deutsche", Toast.LENGTH_SHORT).show();
                activitySettings.getBinding().languageText.setText("Deutsche");
                Dialog dialog = activitySettings.dialog;
                // The dialog is dismissed only when it exists and is showing, so a click with no
                // open dialog still updates the label and speech settings.
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activitySettings.dialog;
                    dialog2.dismiss();
                }
                activitySettings.updateVoiceWarningVisibility();
                activitySettings.getBinding().sampleText.setText("Dies ist ein Beispiel für den Ansager der Anrufansager-App");
                TextToSpeech textToSpeech = activitySettings.textToSpeech;
                // Without an engine the locale is only stored; with one, toLocale turns the saved
                // code into the Locale handed to setLanguage.
                if (textToSpeech != null) {
                    SharedPreferences sharedPreferences2 = activitySettings.sharedPref;
                    String localeCode = sharedPreferences2.getString("speakingLocale", "us");
                    textToSpeech.setLanguage(activitySettings.toLocale(localeCode));
                    break;
                }
                break;
            case 1:
                final MainActivity mainActivity = (MainActivity) this.owner;
                // A BatteryNavigator built with selector 0 for this activity is the callback given
                // to showInterstitial.
                InterstitialAdManager.getInstance().showInterstitial(mainActivity, new BatteryNavigator(mainActivity, 0));
                break;
            default:
                ActivityCallBlockerDortavo activityCallBlockerDortavo = (ActivityCallBlockerDortavo) this.owner;
                // With nothing selected, only a toast appears and no dialog is built.
                if (activityCallBlockerDortavo.selectedCount > 0) {
                    // One listener object serves both buttons; Android tells it which was pressed
                    // through the which argument of DialogInterface.OnClickListener.
                    ConfirmDialogListener confirmDialogListener = new ConfirmDialogListener(activityCallBlockerDortavo, 1);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityCallBlockerDortavo);
                    builder.setMessage("Are you sure you want to unblock ?");
                    builder.setTitle("Unblock Number");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setPositiveButton(R.string.h4_yes, confirmDialogListener);
                    builder.setNegativeButton(R.string.h4_no, confirmDialogListener);
                    builder.create().show();
                    break;
                } else {
                    Toast.makeText(activityCallBlockerDortavo.getApplicationContext(), "Select atleast one Item", Toast.LENGTH_SHORT).show();
                    break;
                }
        }
    }
}
