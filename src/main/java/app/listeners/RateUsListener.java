/*
 * Click handler for the rating dialog's action button in MainActivity. It always records
 * rateUsClicked in sharedPref and then closes ratingDialog. Unless the button text reads "no
 * thanks" in any letter case, a rating of 4 or more opens the store listing, and anything lower
 * opens an email compose screen.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;


import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.willy.ratingbar.ScaleRatingBar;

public final class RateUsListener implements View.OnClickListener {
    public final MainActivity activity;
    public final TextView rateButton;
    public final ScaleRatingBar ratingBar;

    public RateUsListener(MainActivity mainActivity, TextView textView, ScaleRatingBar scaleRatingBar) {
        this.activity = mainActivity;
        this.rateButton = textView;
        this.ratingBar = scaleRatingBar;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        SharedPreferences sharedPreferences = mainActivity.sharedPref;
        sharedPreferences.edit().putBoolean("rateUsClicked", true).apply();
        // The true argument makes the comparison ignore case, so "No Thanks" and "NO THANKS" also
        // skip both intents.
        if (!kotlin.text.StringsKt.equals(this.rateButton.getText().toString(), "no thanks", true)) {
            // High ratings go to the store page, low ones to a feedback mail
            if (this.ratingBar.getRating() >= 4.0f) {
                try {
                    // The link is built from getPackageName(), so it follows the installed package
                    // id. If no app can handle the intent, the catch prints the exception and the
                    // dialog still closes.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName());
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                // Uri.encode percent-escapes the subject and body; for example, the spaces in the
                // subject become %20. This keeps them intact as query values in the mailto URI.
                String subject = Uri.encode("Caller Name Announcer");
                String body = Uri.encode("Enter here");
                String mailUri = "mailto:feedback@mail.example?&subject=" + subject + "&body=" + body;
                try {
                    mainActivity.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(mailUri)));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        // Reached on every path, including "no thanks". A null ratingDialog only skips the
        // dismiss.
        Dialog dialog = mainActivity.ratingDialog;
        if (dialog == null) return;
        dialog.dismiss();
    }
}
