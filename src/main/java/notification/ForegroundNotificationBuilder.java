/*
 * The caller sets the fields directly, then build hands them to NotificationCompat.Builder and
 * copies the accumulated flag bits onto the result. The Notification field is only a scratch
 * holder for the icon and flags and is never shown itself.
 */
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * Collects the parts of a foreground-service notification (icon, title, tap intent, custom view
 * and flags) and builds it on the given channel.
 */
public final class ForegroundNotificationBuilder {
    /** Longest title kept, as NotificationCompat does. */
    public static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** Holds the small icon and the flags set through setFlag. */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public PendingIntent contentIntent;
    public RemoteViews contentView;

    public ForegroundNotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    /**
     * Cuts anything longer than the cap to its first 5120 characters; for example, a
     * 6000-character title loses 880. Null and short text come back unchanged.
     */
    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentIntent(contentIntent);
        if (contentView != null) {
            builder.setCustomContentView(contentView);
        }
        Notification built = builder.build();
        // ORed over what the builder set, so setFlag(mask, false) cannot clear a bit the builder
        // adds itself; it only clears bits set earlier through setFlag.
        built.flags |= notification.flags;
        return built;
    }
}
