/*
 * Base class for the app's Robolectric tests. Before each test it clears static state that
 * outlives the per-test application, and after each test it stops Koin. Its static helpers drive
 * screens: they follow started intents, lay out lists and read back their rows, tap select all and
 * check the result, move the phone's call state and read a screen's visible texts. app() is how
 * tests reach the application.
 */
package com.dortavo.callernameannouncer.callerid.announcer.speaker.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.di.LocaleManager;
import app.di.PrefsManager;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What every test needs: a fresh start of the real application, and helpers to follow screens. */
public abstract class AppTestSupport {
    /**
     * The action of the intent the platform starts for a runtime permission request; nextScreen
     * skips intents that carry it.
     */
    public static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Before
    public void resetProcessState() {
        // Statics outlive Robolectric's per-test application: drop those of the last test.
        PrefsManager.prefs = null;
        PrefsManager.instance = null;
        LocaleManager.prefs = null;
        BillingClient.clearPurchasesForTest();
    }

    @After
    public void stopKoin() {
        // Koin refuses a second start while one is running, so without this stop the next test's
        // application could not start it.
        GlobalContext.INSTANCE.stopKoin();
    }

    /** The activity that {@code from} asked to start, built and resumed, or null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Taking the intent removes it: a second call gives the next one started, or null.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // A different started screen fails the test; the same intent then builds the activity, so
        // its extras reach onCreate.
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The next screen the activity asked for, past the system's permission requests. */
    public static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (next != null && REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Lays a list out and returns its rows as "name number;", "[x]" before a ticked block-list row. */
    public static String rows(RecyclerView list) {
        // No change animations: a re-bound row is not left beside its old view.
        list.setItemAnimator(null);
        // An exact 1080 by 1920 size forces a full layout; rows beyond that height get no view and
        // are not listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.blockedName);
            // No blockedName means a picker row, written as name, space, phone and a semicolon.
            if (name == null) {
                name = row.findViewById(R.id.name);
                out.append(name.getText()).append(' ').append(((TextView) row.findViewById(R.id.phone_no)).getText()).append(';');
                continue;
            }
            CheckBox check = row.findViewById(R.id.blockedCheck);
            // A ticked box counts only while it is visible, so rows outside selection mode get no
            // mark.
            out.append(check.getVisibility() == View.VISIBLE && check.isChecked() ? "[x]" : "")
                    .append(name.getText()).append(' ').append(((TextView) row.findViewById(R.id.blockedNumber)).getText()).append(';');
        }
        return out.toString();
    }

    /** A contact picker's select all over its three contacts, then unselect all. */
    public static void assertSelectAllToggles(TextView selectAll, TextView txtSelected, View addBtn) {
        selectAll.performClick();
        // Idling runs whatever the click posted to the main looper before the texts are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertEquals("Unselect All", selectAll.getText().toString());
        org.junit.Assert.assertEquals("Selected items ( 3 )", txtSelected.getText().toString());
        org.junit.Assert.assertEquals(View.VISIBLE, addBtn.getVisibility());

        selectAll.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertEquals("Select All", selectAll.getText().toString());
        // With no selection the count text is empty and the add button is hidden.
        org.junit.Assert.assertEquals("", txtSelected.getText().toString());
        org.junit.Assert.assertEquals(View.GONE, addBtn.getVisibility());
    }

    /** A contact picker's select all, then unselect all: each tells its list of the change on the main thread. */
    public static void assertSelectAllRefreshesOnTheMainThread(RecyclerView.Adapter<?> adapter, View selectAll) {
        // A copy-on-write list, since onChanged may be called from any thread while the test reads
        // the list.
        java.util.List<Thread> notified = new java.util.concurrent.CopyOnWriteArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notified.add(Thread.currentThread());
            }
        });
        for (int tap = 0; tap < 2; tap++) {
            notified.clear();
            selectAll.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Each tap must notify at least once, and every notification must come from the main
            // looper's thread.
            org.junit.Assert.assertFalse(notified.isEmpty());
            for (Thread thread : notified) {
                org.junit.Assert.assertSame(Looper.getMainLooper().getThread(), thread);
            }
        }
    }

    /** The phone moves to {@code state}: the telephony service's call state, then the PHONE_STATE broadcast. */
    public static void phoneState(String state) {
        int callState = TelephonyManager.EXTRA_STATE_RINGING.equals(state) ? TelephonyManager.CALL_STATE_RINGING
                : TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE;
        // The call state is set before the broadcast, so a receiver that asks TelephonyManager
        // agrees with the extra.
        Shadows.shadowOf(app().getSystemService(TelephonyManager.class)).setCallState(callState);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a screen shows, in layout order. */
    public static String shownText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        // trim drops only the last space: the texts Hi and Ok give "Hi | Ok |".
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE and GONE both skip the view and everything it contains.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count; empty texts add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A read-only contacts provider for a test: a subclass answers query() with its rows. */
    public abstract static class ContactsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static DortavoApplication app() {
        return (DortavoApplication) RuntimeEnvironment.getApplication();
    }
}
