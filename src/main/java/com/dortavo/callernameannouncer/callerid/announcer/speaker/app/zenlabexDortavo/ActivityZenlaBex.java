/*
 * Hosts the call-screen theme settings: a switch bound to the "isEnabled" flag in the
 * "prefZenlaBex" preferences and a tabbed pager whose pages come from ColorPagerAdapter. Two
 * static fields are shared with the pages and outlast any one instance of this activity.
 * screenCallback is the route by which permission results that reach this activity get to a page,
 * and onDestroy clears it.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;
import com.google.android.material.tabs.TabLayout;
import com.kyleduo.switchbutton.SwitchButton;

import app.callscreen.ZenlaBexSwitchListener;
import app.handlers.LanguageFinishClickListener;
import app.picker.ColorPagerAdapter;

/**
 * Call-screen theme hub: the on/off switch ("isEnabled" in "prefZenlaBex") and two pages, the
 * colour/GIF list and the custom pictures.
 */
public class ActivityZenlaBex extends AppCompatActivity {
    public static final String TAG = "ActivityZenlaBex";
    /**
     * Name of the page now visible ("CustomScreen" while the custom pictures page shows, empty
     * otherwise); the pages set it themselves.
     */
    public static String currentScreen = "";
    /**
     * The custom pictures page registers itself here when its view is made.
     */
    public static ScreenCallback screenCallback;
    /**
     * Set in onCreate from "prefZenlaBex", a different preferences file from the announcer
     * screens' "CallNameAnnouncer".
     */
    public SharedPreferences prefs;

    /**
     * Implemented by the custom pictures page: the storage permission it asks for through this
     * activity is answered here and handed on to it.
     */
    public interface ScreenCallback {
        /**
         * Receives the arguments exactly as this activity got them, after the activity's own super
         * call.
         */
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenlabex);
        prefs = getSharedPreferences("prefZenlaBex", Context.MODE_PRIVATE);

        SwitchButton enableSwitch = findViewById(R.id.enableSwitch);
        // The stored state is shown before the listener is attached, so this writes nothing.
        enableSwitch.setCheckedImmediately(prefs.getBoolean("isEnabled", false));
        enableSwitch.setOnCheckedChangeListener(new ZenlaBexSwitchListener(this));

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ColorPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager builds one tab per adapter page from the adapter's page titles and
        // keeps tab selection and page selection in step.
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.btnBack).setOnClickListener(new LanguageFinishClickListener(this, 2));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The framework handling in super runs first. screenCallback then receives the same three
        // arguments unchanged, and when no page is registered the result goes no further.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (screenCallback != null) {
            screenCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // The static hook must not keep a page of a finished screen alive.
        screenCallback = null;
        super.onDestroy();
    }
}
