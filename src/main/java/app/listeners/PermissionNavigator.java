/*
 * Serves two hosts in two roles. As an InterstitialAdManager.ResultCallback on MainActivity, it
 * resets the shared user action counter when told to and opens one of two screens by mode. As an
 * androidx.lifecycle Observer on the call-blocker screen, it receives the blocked-number list and
 * drives that screen's layout. It also gives the same list to the adapter and to the activity's
 * contactList, which ConfirmDialogListener later scans for selected entries.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.adapters.BlockedNumberAdapter;
import app.ads.InterstitialAdManager;
import app.di.PrefsManager;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.callAnnouncerDortavo.ActivityCallAnnouncerDortavo;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.zenlabexDortavo.ActivityZenlaBex;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;
import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.spamblocker.ActivityCallBlockerDortavo;

import java.util.List;

/**
 * One instance serves one role only: onResult casts the host to MainActivity, while onChanged
 * casts it to ActivityCallBlockerDortavo.
 */
public final class PermissionNavigator implements InterstitialAdManager.ResultCallback, Observer {
    public final int mode;
    public final AppCompatActivity host;

    public PermissionNavigator(AppCompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onResult(boolean allPermissionsGranted) {
        // Mode 0 opens ActivityZenlaBex; every other mode opens ActivityCallAnnouncerDortavo.
        AppCompatActivity hostActivity = this.host;
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) hostActivity;
                // Same rule as the other navigators: the counter resets only on true and only with
                // a PrefsManager instance.
                if (allPermissionsGranted && PrefsManager.getInstance(mainActivity) != null) {
                    PrefsManager.setUserActionCounter(0);
                }
                mainActivity.startActivity(new Intent(mainActivity, ActivityZenlaBex.class));
                return;
            }
        }
        MainActivity mainActivity = (MainActivity) hostActivity;
        if (allPermissionsGranted && PrefsManager.getInstance(mainActivity) != null) {
            PrefsManager.setUserActionCounter(0);
        }
        mainActivity.startActivity(new Intent(mainActivity, ActivityCallAnnouncerDortavo.class));
    }

    @Override
    public final void onChanged(Object value) {
        // The observed value must be a non-null List. Its entries are later read as BlockedContact
        // by ConfirmDialogListener.
        List list = (List) value;
        ActivityCallBlockerDortavo activityCallBlockerDortavo = (ActivityCallBlockerDortavo) this.host;
        Log.d("sizeTesting", "size : " + list.size());
        if (list.size() > 0) {
            // Worked cases: 0 items shows only emptyView; 1 or 2 items show the content and action
            // layouts with moreItemsView hidden; 3 or more items also show moreItemsView.
            if (list.size() > 2) {
                activityCallBlockerDortavo.getBinding().moreItemsView.setVisibility(View.VISIBLE);
            } else {
                activityCallBlockerDortavo.getBinding().moreItemsView.setVisibility(View.GONE);
            }
            activityCallBlockerDortavo.getBinding().contentLayout.setVisibility(View.VISIBLE);
            activityCallBlockerDortavo.getBinding().actionLayout.setVisibility(View.VISIBLE);
            activityCallBlockerDortavo.getBinding().emptyView.setVisibility(View.GONE);
        } else {
            activityCallBlockerDortavo.getBinding().contentLayout.setVisibility(View.GONE);
            activityCallBlockerDortavo.getBinding().actionLayout.setVisibility(View.GONE);
            activityCallBlockerDortavo.getBinding().emptyView.setVisibility(View.VISIBLE);
        }
        BlockedNumberAdapter blockedNumberAdapter = activityCallBlockerDortavo.adapter;
        // The adapter and the activity share this one list object, so both read the same
        // BlockedContact instances.
        blockedNumberAdapter.items = list;
        blockedNumberAdapter.notifyDataSetChanged();
        // Assigned after the adapter refresh. ConfirmDialogListener's delete loop iterates over
        // this field.
        activityCallBlockerDortavo.contactList = list;
    }
}
