/*
 * Button handler for MainActivity's permissionDialog. When its type is "notification" and
 * POST_NOTIFICATIONS is not yet granted, it requests that permission with code 101. In every case
 * it then dismisses the dialog; any other type only dismisses.
 */
package app.listeners;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.home.MainActivity;

public final class NotificationPermissionListener implements View.OnClickListener {
    public final String type;
    public final MainActivity activity;

    public NotificationPermissionListener(String type, MainActivity mainActivity) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        if ("notification".equals(this.type) && ContextCompat.checkSelfPermission(mainActivity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            // The user's answer is delivered to MainActivity's onRequestPermissionsResult under
            // request code 101.
            ActivityCompat.requestPermissions(mainActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
        }
        // permissionDialog is used without a null check, so this listener must only be clicked
        // while that dialog exists.
        mainActivity.permissionDialog.dismiss();
    }
}
