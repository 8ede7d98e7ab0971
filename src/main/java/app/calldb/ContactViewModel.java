/*
 * AndroidViewModel that takes the contact DAO from the app's Room database singleton, exposes the
 * blocked-number list as LiveData, and fires inserts on AsyncTasks without waiting for them. Each
 * task holds the DAO through a WeakReference and reads only the first element of its varargs.
 */
package app.calldb;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dortavo.callernameannouncer.callerid.announcer.speaker.app.databaseDortavo.RoomDBDatabaseDortavo;

import java.lang.ref.WeakReference;
import java.util.List;

import announcer.AnnouncerEntry;
import blocking.BlockedContact;
import callscreen.CallScreenItem;

public final class ContactViewModel extends AndroidViewModel {
    public final ContactDao dao;
    public final LiveData<List<BlockedContact>> allBlockedNumbers;

    public ContactViewModel(Application app) {
        super(app);
        // getInstance(app) must return non-null here, because its result is dereferenced at once.
        dao = RoomDBDatabaseDortavo.getInstance(app).contactDao();
        // Room refreshes this LiveData whenever tbl_callblocking changes, so insertBlockedNumber
        // results reach observers without a re-query.
        allBlockedNumbers = dao.getBlockedNumbersLive();
        dao.getAnnouncerListLive();
        dao.getAllThemesLive();
    }

    public final void insertAnnouncer(AnnouncerEntry announcer) {
        WeakReference daoRef = new WeakReference(dao);
        try {
            // execute returns as soon as the task is queued; the catch sees only errors raised
            // while scheduling, not failures inside doInBackground, which happen on the background
            // thread.
            new InsertAnnouncerTask(daoRef).execute(new AnnouncerEntry[]{announcer});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void insertBlockedNumber(BlockedContact blockedContact) {
        WeakReference daoRef = new WeakReference(dao);
        try {
            new InsertBlockedNumberTask(daoRef).execute(new BlockedContact[]{blockedContact});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class DeleteBlockedNumberTask extends AsyncTask<String, Void, Integer> {
        public final WeakReference<ContactDao> daoRef;

        @Override
        public final Integer doInBackground(String... numbers) {
            // If the weak reference was cleared, contactDao is null and this call throws
            // NullPointerException on the background thread.
            ContactDao contactDao = this.daoRef.get();
            // The count of removed rows, e.g. 0 for a number that was not blocked, is passed to
            // onPostExecute.
            return contactDao.deleteBlockedNumber(numbers[0]);
        }

        @Override
        public final void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }

        public DeleteBlockedNumberTask(WeakReference daoRef) {
            this.daoRef = daoRef;
        }
    }

    public static final class InsertBlockedNumberTask extends AsyncTask<BlockedContact, Void, Void> {
        public final WeakReference<ContactDao> daoRef;

        @Override
        public final Void doInBackground(BlockedContact... numbers) {
            ContactDao contactDao = this.daoRef.get();
            // Runs the transactional insert from ContactDaoImpl off the main thread; the task's
            // only visible output is the LiveData refresh.
            contactDao.insertBlockedNumber(numbers[0]);
            return null;
        }

        public InsertBlockedNumberTask(WeakReference daoRef) {
            this.daoRef = daoRef;
        }

        @Override
        public final void onPostExecute(Void result) {
        }
    }

    public static final class InsertThemeTask extends AsyncTask<CallScreenItem, Void, Void> {
        public final WeakReference<ContactDao> daoRef;
        public final WeakReference<ContactViewModel> viewModelRef;

        @Override
        public final Void doInBackground(CallScreenItem... themes) {
            ContactDao contactDao = this.daoRef.get();
            // The write invalidates tbl_colorcallingcontacts, so theme LiveData observers receive
            // the new list.
            contactDao.insertTheme(themes[0]);
            return null;
        }

        public InsertThemeTask(WeakReference<ContactDao> daoRef, WeakReference<ContactViewModel> viewModelRef) {
            this.daoRef = daoRef;
            this.viewModelRef = viewModelRef;
        }

        @Override
        public final void onPostExecute(Void result) {
        }
    }

    public static final class InsertAnnouncerTask extends AsyncTask<AnnouncerEntry, Void, Void> {
        public final WeakReference<ContactDao> daoRef;

        @Override
        public final Void doInBackground(AnnouncerEntry... announcers) {
            ContactDao contactDao = this.daoRef.get();
            // Same null rule as the other tasks: a cleared weak reference makes this call throw on
            // the background thread.
            contactDao.insertAnnouncer(announcers[0]);
            return null;
        }

        public InsertAnnouncerTask(WeakReference daoRef) {
            this.daoRef = daoRef;
        }

        @Override
        public final void onPostExecute(Void result) {
        }
    }
}
