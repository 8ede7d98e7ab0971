/*
 * Shows a consent screen only on first launch, then hands off to ActivitySplashDortavo. The
 * "firstTimeInside" flag in the "CallAnnouncer" prefs defaults to true. While it is true, the
 * layout is inflated, its four views are bound, and the privacy and terms texts both open the
 * policy page. The agree button stores false and moves on. Once false, onCreate goes straight to
 * the splash.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;

import app.databinding.ActivityUserConsentDortavoBinding;
import app.di.LocaleManager;

public class ActivityUserConsentDortavo extends AppCompatActivity {
    public ActivityUserConsentDortavoBinding binding;
    public SharedPreferences consentPrefs;

    /**
     * Opens the policy page in a browser through an ACTION_VIEW intent, but only when the active
     * network reports connected; otherwise it shows a short toast.
     */
    public final void openPrivacyPolicy() {
        boolean isConnected;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        // A missing ConnectivityManager or no active network both count as offline.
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
            Toast.makeText(getApplicationContext(), "No Internet Available !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light theme for the whole app (MODE_NIGHT_NO).
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        this.consentPrefs = getSharedPreferences("CallAnnouncer", MODE_PRIVATE);
        LocaleManager.LanguageSetter.applyLanguage(this);
        // Reading true, including when the key was never written, means consent has not been given
        // yet.
        if (this.consentPrefs.getBoolean("firstTimeInside", true)) {
            View rootView = getLayoutInflater().inflate(R.layout.activity_user_consent_dortavo, null, false);
            // id always holds the view being looked up, so when one lookup returns null the chain
            // falls through to the throw below with that id. For example, a missing txt_privacy
            // leaves id at R.id.txt_privacy, and the exception names that resource.
            int id = R.id.btnAgree;
            AppCompatButton btnAgree = rootView.findViewById(R.id.btnAgree);
            if (btnAgree != null) {
                id = R.id.layoutBottom;
                if (rootView.findViewById(R.id.layoutBottom) != null) {
                    id = R.id.txt_privacy;
                    TextView txtPrivacy = rootView.findViewById(R.id.txt_privacy);
                    if (txtPrivacy != null) {
                        id = R.id.txt_termcondition;
                        TextView txtTermcondition = rootView.findViewById(R.id.txt_termcondition);
                        if (txtTermcondition != null) {
                            this.binding = new ActivityUserConsentDortavoBinding((RelativeLayout) rootView, btnAgree, txtPrivacy, txtTermcondition);
                            setContentView(rootView);
                            this.binding.txtPrivacy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    ActivityUserConsentDortavo.this.openPrivacyPolicy();
                                }
                            });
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
                                    // Storing false makes later launches skip straight to the
                                    // splash; finish keeps the consent screen off the back stack.
                                    activity.consentPrefs.edit().putBoolean("firstTimeInside", false).apply();
                                    activity.startActivity(new Intent(activity, ActivitySplashDortavo.class));
                                    activity.finish();
                                }
                            });
                            // Returning here skips the missing-view exception once every view was
                            // found.
                            return;
                        }
                    }
                }
            }
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // For returning users, the consent screen closes at once in favour of the splash.
        startActivity(new Intent(this, ActivitySplashDortavo.class));
        finish();
    }
}
