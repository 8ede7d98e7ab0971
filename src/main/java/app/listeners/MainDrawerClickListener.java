/*
 * Handles drawer-related clicks on the main screen, with one of two behaviours chosen by the
 * action code fixed at construction. Code 0 opens the navigation drawer from the activity's view
 * binding. Every other code closes the activity's alert dialog if it is showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

public final class MainDrawerClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainDrawerClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (action) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // The binding is read on each click, so it must be set before the first click
                // arrives.
                DrawerLayout drawerLayout = activity.getBinding().drawerLayout;

                // GravityCompat.START finds the drawer on the leading edge in both
                // left-to-right and right-to-left layouts.
                // With no drawer at that gravity, the click throws instead of doing nothing.
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                Dialog dialog = activity.alertDialog;
                // A null or hidden alertDialog makes this branch do nothing.
                if (dialog != null && dialog.isShowing()) {
                    Dialog dialog2 = activity.alertDialog;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(dialog2);
                    dialog2.dismiss();
                }
                break;
            }
        }
    }
}
