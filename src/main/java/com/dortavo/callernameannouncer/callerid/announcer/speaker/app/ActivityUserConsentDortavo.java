package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;

import app.databinding.ActivityUserConsentDortavoBinding;
import app.di.LocaleManager;

/**
 * Consent screen shown until the user agrees; after that, every launch goes straight to the
 * splash.
 */
public class ActivityUserConsentDortavo extends AppCompatActivity {
    public ActivityUserConsentDortavoBinding binding;
    public SharedPreferences consentPrefs;

    /**
     * A missing ConnectivityManager counts as offline, which shows the toast instead of opening
     * the page.
     */
    public final void openPrivacyPolicy() {
        boolean isConnected;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } else {
            isConnected = false;
        }
        if (isConnected) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://app-developer.example/2024/05/privacy-policy.html"));
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Available !", 0).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light theme for the whole app (MODE_NIGHT_NO).
        AppCompatDelegate.setDefaultNightMode(1);
        this.consentPrefs = getSharedPreferences("CallAnnouncer", 0);
        LocaleManager.LanguageSetter.applyLanguage(this);
        // Defaults to true, so a fresh install sees this screen; only Agree writes false.
        if (this.consentPrefs.getBoolean("firstTimeInside", true)) {
            View inflate = getLayoutInflater().inflate(R.layout.activity_user_consent_dortavo, null, false);
            // id always names the view being looked up, so the exception reports the first one
            // missing.
            int id = R.id.btnAgree;
            AppCompatButton appCompatButton = (AppCompatButton) inflate.findViewById(R.id.btnAgree);
            if (appCompatButton != null) {
                id = R.id.layoutBottom;
                // Only checked for presence; the binding does not keep this view.
                if (((LinearLayout) inflate.findViewById(R.id.layoutBottom)) != null) {
                    id = R.id.txt_privacy;
                    TextView textView = (TextView) inflate.findViewById(R.id.txt_privacy);
                    if (textView != null) {
                        id = R.id.txt_termcondition;
                        TextView textView2 = (TextView) inflate.findViewById(R.id.txt_termcondition);
                        if (textView2 != null) {
                            this.binding = new ActivityUserConsentDortavoBinding((RelativeLayout) inflate, appCompatButton, textView, textView2);
                            setContentView(inflate);
                            this.binding.txtPrivacy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    ActivityUserConsentDortavo.this.openPrivacyPolicy();
                                }
                            });
                            // Terms opens the same page as the privacy link.
                            this.binding.txtTermcondition.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    ActivityUserConsentDortavo.this.openPrivacyPolicy();
                                }
                            });
                            this.binding.btnAgree.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    ActivityUserConsentDortavo activity = ActivityUserConsentDortavo.this;
                                    // The flag is written before the splash starts, so even if
                                    // this screen is killed right after, the next launch skips
                                    // consent.
                                    activity.consentPrefs.edit().putBoolean("firstTimeInside", false).apply();
                                    activity.startActivity(new Intent(activity, ActivitySplashDortavo.class));
                                    activity.finish();
                                }
                            });
                            return;
                        }
                    }
                }
            }
            String resourceName = inflate.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Returning users pass through; finish keeps this screen off the back stack.
        startActivity(new Intent(this, (Class<?>) ActivitySplashDortavo.class));
        finish();
    }
}
