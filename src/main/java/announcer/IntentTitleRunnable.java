/*
 * Copies the title and message extras from an Intent onto the NotificationBootstrap that owns the
 * given TitleReceiver, then asks it to show a notification with them.
 */
package announcer;

import android.content.Intent;

public final class IntentTitleRunnable implements Runnable {
    public final NotificationBootstrap.TitleReceiver receiver;

    public final Intent intent;

    public IntentTitleRunnable(NotificationBootstrap.TitleReceiver titleReceiver, Intent intent) {
        this.receiver = titleReceiver;
        this.intent = intent;
    }

    @Override
    public final void run() {
        NotificationBootstrap notificationBootstrap = receiver.outer;
        notificationBootstrap.title = intent.getStringExtra("title");
        notificationBootstrap.message = intent.getStringExtra("message");

        // A missing message is shown as an empty string, while the title is passed on as read and
        // may be null.
        if (notificationBootstrap.message != null) {
            NotificationBootstrap.showNotification(notificationBootstrap, intent.getStringExtra("title"), intent.getStringExtra("message"));
        } else {
            NotificationBootstrap.showNotification(notificationBootstrap, intent.getStringExtra("title"), "");

        }
    }
}
