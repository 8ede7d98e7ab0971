/*
 * Static helpers for phone numbers, permission prompts and system state. toInternationalNumber
 * normalizes a number with libphonenumber; showPermissionDialog builds, but does not show, a
 * dialog that sends the user to this app's settings page. The remaining methods query running
 * services, network connectivity and the enabled notification listeners. Two static fields are
 * shared process-wide.
 */
package app.di;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.R;

import java.util.Iterator;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public final class PermissionUtils {
    public static boolean callOffHook;
    /**
     * Starts as an empty string, not null.
     */
    public static String lastNumber = "";

    /**
     * Returns null when NumberParseException is thrown or the parsed number is not valid. Otherwise
     * returns "+" followed by its country code and national number, with "US" as the default region.
     */
    public static String toInternationalNumber(String number) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            // With default region "US", a number without a leading + is read as a US number, while
            // one starting with + uses its own country code.
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(number, "US");
            if (phoneNumberUtil.isValidNumber(phoneNumber)) {
                // Example: country code 1 and national number 2025550123 give "+12025550123"; the
                // national number is a long, so it carries no leading zero.
                return "+" + String.valueOf(phoneNumber.getCountryCode()) + String.valueOf(phoneNumber.getNationalNumber());
            }
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static AlertDialog showPermissionDialog(final Context context, final String permissionName) {
        AlertDialog dialog = null;
        try {
            // The method returns null when no inflater is available, when inflation gives null, or
            // when an exception is thrown before create(); a later exception returns a dialog
            // whose listeners may not be set.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
            if (layoutInflater != null) {
                View dialogView = layoutInflater.inflate(R.layout.layout_permission_settings, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Not cancelable, so back presses and outside taps do not close it; the two
                // listeners below dismiss it.
                builder.setCancelable(false);
                if (dialogView != null) {
                    try {
                        builder.setView(dialogView);
                        dialog = builder.create();
                        if (dialog.getWindow() != null) {
                            // A transparent window background lets the inflated layout's own shape
                            // show.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        TextView textView = dialogView.findViewById(R.id.txtContent);
                        ImageView imageView = dialogView.findViewById(R.id.noThanks);
                        Button button = dialogView.findViewById(R.id.btnOpen);
                        textView.setText("You need to enable " + permissionName + " permission from settings for this app to work properly.");
                        // Final copy of the dialog for the anonymous listeners.
                        final AlertDialog shownDialog = dialog;
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override // android.view.View.OnClickListener
                            public final void onClick(View view) {
                                try {
                                    Intent intent = new Intent();
                                    // Opens this app's details page in system settings, selected
                                    // by the "package" URI; if no activity handles it, the
                                    // exception is printed and the dialog still closes.
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                shownDialog.dismiss();
                            }
                        });
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override // android.view.View.OnClickListener
                            public final void onClick(View view) {
                                shownDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return dialog;
    }

    public static boolean isServiceRunning(Context context, Class cls) {
        // Asks for up to Integer.MAX_VALUE running services and compares each one's class name
        // with cls.getName(); the package is not compared.
        Iterator it = ((ActivityManager) context.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE).iterator();
        while (it.hasNext()) {
            if (cls.getName().equals(((ActivityManager.RunningServiceInfo) it.next()).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as DeviceUtils.isNetworkConnected, without the Kotlin null check on context.
     */
    public static boolean isInternetAvailable(Context context) {
        NetworkInfo networkInfo;
        Object systemService = context.getSystemService("connectivity");
        if (systemService != null) {
            networkInfo = ((ConnectivityManager) systemService).getActiveNetworkInfo();
        } else {
            networkInfo = null;
        }
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        String packageName = context.getPackageName();
        // The setting holds flattened ComponentNames separated by ':'; an empty or null value
        // gives false.
        String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(enabledListeners)) {
            for (String flattened : enabledListeners.split(":")) {
                ComponentName component = ComponentName.unflattenFromString(flattened);
                // Only the package is compared, so any listener component from this app counts;
                // entries that cannot be parsed give null and are skipped.
                if (component != null && TextUtils.equals(packageName, component.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
