/*
 * Gives callers blocking answers from the contact DAO by running each lookup on an AsyncTask and
 * waiting on its get(). The constructor fetches the DAO from the app's Room database singleton; if
 * getInstance returns null, dao and themesLive stay null and every later lookup fails inside its
 * task. isAnnouncerNumber and isBlockedNumber turn any failure into false, while getAllThemes
 * rethrows it.
 */
package app.calldb;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.databaseDortavo.RoomDBDatabaseDortavo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import callscreen.CallScreenItem;
import kotlin.jvm.internal.Intrinsics;

public final class ContactRepository {
    public final ContactDao dao;
    public final LiveData<List<CallScreenItem>> themesLive;

    public ContactRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        ContactDao contactDao = null;
        RoomDBDatabaseDortavo database = RoomDBDatabaseDortavo.getInstance(context);

        if (database != null) {
            contactDao = database.contactDao();
        }

        dao = contactDao;
        // Starts observing the theme table right away; themesLive is null when no DAO was
        // obtained.
        themesLive = dao != null ? dao.getAllThemesLive() : null;
    }

    public final boolean isAnnouncerNumber(String number) {
        WeakReference repositoryReference = new WeakReference(this);
        WeakReference daoReference = new WeakReference(dao);
        boolean found = false;
        try {
            // get() blocks the calling thread until doInBackground finishes; an interruption, a
            // failure in the task or a null result all land in the catch below and leave found
            // false.
            Object result = new FetchAnnouncerNumberTask(daoReference, repositoryReference).execute(new String[]{number}).get();
            Intrinsics.checkNotNullExpressionValue(result, "fetchAnnouncerListNumber\u2026ce).execute(number).get()");
            found = (Boolean) result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }

    public final boolean isBlockedNumber(String number) {
        WeakReference repositoryReference = new WeakReference(this);
        WeakReference daoReference = new WeakReference(this.dao);
        boolean found = false;
        try {
            Object result = new FetchBlockedNumber(daoReference, repositoryReference).execute(new String[]{number}).get();
            Intrinsics.checkNotNullExpressionValue(result, "FetchBlockedNumber(daoWe\u2026ce).execute(number).get()");
            found = (Boolean) result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }

    public final List<CallScreenItem> getAllThemes() {
        try {
            WeakReference daoReference = new WeakReference(dao);
            // An empty String array is passed because the task ignores its parameters; get() waits
            // for the whole theme list.
            Object result = new FetchThemesTask(daoReference).execute(new String[0]).get();
            return (List<CallScreenItem>) result;
        } catch (Throwable th) {
            // Failures, including the checked InterruptedException and ExecutionException from
            // get(), propagate as they are instead of being caught as in the boolean lookups.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked at run time, so the original throwable
        // is thrown as-is; the RuntimeException return type only lets callers write throw before
        // the call.
        throw (T) thrown;
    }

    public static final class FetchThemesTask extends AsyncTask<String, Void, List<CallScreenItem>> {
        public final WeakReference<ContactDao> daoRef;

        @Override
        public final List<CallScreenItem> doInBackground(String... params) {
            Intrinsics.checkNotNullParameter(params, "params");
            // The weak reference holds the DAO only while something else references it; if it was
            // cleared, checkNotNull throws NullPointerException and get() in the repository
            // reports it as an ExecutionException.
            ContactDao contactDao = this.daoRef.get();
            Intrinsics.checkNotNull(contactDao);
            ArrayList<CallScreenItem> allThemes = contactDao.getAllThemesList();
            Intrinsics.checkNotNullExpressionValue(allThemes, "dao!!.allThemesList");
            return allThemes;
        }

        @Override
        public final void onPostExecute(List<CallScreenItem> s) {
            Intrinsics.checkNotNullParameter(s, "s");
            super.onPostExecute(s);
        }

        public FetchThemesTask(WeakReference<ContactDao> daoRef) {
            this.daoRef = daoRef;
        }
    }

    public static final class FetchBlockedNumber extends AsyncTask<String, Void, Boolean> {
        public final WeakReference<ContactDao> daoRef;

        @Override
        public final Boolean doInBackground(String... params) {
            Intrinsics.checkNotNullParameter(params, "params");
            ContactDao contactDao = this.daoRef.get();
            Intrinsics.checkNotNull(contactDao);
            // Only the first string is read; isBlockedNumber passes a one-element array.
            return contactDao.isCallBlocked(params[0]);
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

        public FetchBlockedNumber(WeakReference<ContactDao> daoWeakReference, WeakReference<ContactRepository> repositoryReference) {
            this.daoRef = daoWeakReference;
        }
    }

    public static final class FetchAnnouncerNumberTask extends AsyncTask<String, Void, Boolean> {
        public final WeakReference<ContactDao> daoRef;

        @Override
        public final Boolean doInBackground(String... params) {
            Intrinsics.checkNotNullParameter(params, "params");
            ContactDao contactDao = this.daoRef.get();
            Intrinsics.checkNotNull(contactDao);
            // Runs the EXISTS lookup on the background thread; the returned Boolean reaches the
            // caller through get().
            return contactDao.isAnnouncerNumber(params[0]);
        }

        @Override
        public final void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

        public FetchAnnouncerNumberTask(WeakReference<ContactDao> daoWeakReference, WeakReference<ContactRepository> repositoryReference) {
            this.daoRef = daoWeakReference;
        }
    }
}
