/*
 * Two stateless helpers: one turns the device's Settings.Secure ANDROID_ID into an uppercase MD5
 * hex string, the other reports whether the active network is connected.
 */
package app.di;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.ActivitySplashDortavo;

import kotlin.text.Charsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceUtils {
    @SuppressLint({"HardwareIds"})
    public static final String getHashedAndroidId(ActivitySplashDortavo activitySplashDortavo) {
        // Read through the given activity's ContentResolver; a null result makes the Kotlin null
        // check below throw, an exception the NoSuchAlgorithmException catch does not cover.
        String androidId = Settings.Secure.getString(activitySplashDortavo.getContentResolver(), "android_id");
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            Intrinsics.checkNotNullExpressionValue(androidId, "androidId");
            byte[] bytes = androidId.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : digest) {
                // Bytes are zero-padded: 0x0A gives "0A" and 0xFF gives "FF". The result
                // therefore always has 32 characters, the standard MD5 hex form.
                if ((b & 255) < 16) {
                    stringBuffer.append('0');
                }
                stringBuffer.append(Integer.toHexString(b & 255));
            }
            String hexString = stringBuffer.toString();
            Intrinsics.checkNotNullExpressionValue(hexString, "hexString.toString()");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            // Uppercasing with the default locale turns the hex digits a to f into A to F.
            String upperCase = hexString.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            return upperCase;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // The empty string is returned only when MD5 is unavailable.
            return "";
        }
    }

    public static final boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo;
        // The parameter name "<this>" marks a Kotlin extension receiver; a null context throws at
        // this check.
        Intrinsics.checkNotNullParameter(context, "<this>");
        Object systemService = context.getSystemService("connectivity");
        if (systemService != null) {
            networkInfo = ((ConnectivityManager) systemService).getActiveNetworkInfo();
        } else {
            networkInfo = null;
        }
        // True only if a ConnectivityManager is present and reports an active network that is
        // connected; a missing service or no active network both give false.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }
}
