/*
 * Implements ContactDao over a RoomDatabase for three tables: tbl_callblocking, tbl_announcerlist
 * and tbl_colorcallingcontacts. Lookups acquire a pooled RoomSQLiteQuery, read a cursor and
 * release both in finally; LiveData getters hand their statement to a query class that keeps it;
 * writes go through an adapter inside a transaction marked successful only if the adapter returns.
 * Each method that touches the database directly first calls assertNotSuspendingTransaction.
 */
package app.calldb;

import android.database.Cursor;

import java.util.ArrayList;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import announcer.AnnouncerEntry;
import blocking.BlockedContact;
import callscreen.CallScreenItem;

public final class ContactDaoImpl implements ContactDao {
    /**
     * Read directly by BlockedNumberQuery, AnnouncerListQuery and ThemeListQuery through their
     * outerDao field to run their queries.
     */
    public final RoomDatabase database;
    public final BlockedNumberInsertAdapter blockedNumberInsertAdapter;
    public final AnnouncerInsertAdapter announcerInsertAdapter;
    public final ThemeInsertAdapter themeInsertAdapter;
    public final BlockedNumberDeleteAdapter blockedNumberDeleteAdapter;

    /**
     * Every adapter is built on this same database, so the transactions begun on it in the insert
     * and delete methods cover the adapters' writes.
     */
    public ContactDaoImpl(RoomDatabase database) {
        this.database = database;
        this.blockedNumberInsertAdapter = new BlockedNumberInsertAdapter(database);
        this.announcerInsertAdapter = new AnnouncerInsertAdapter(database);
        this.themeInsertAdapter = new ThemeInsertAdapter(database);
        this.blockedNumberDeleteAdapter = new BlockedNumberDeleteAdapter(database);
    }

    @Override
    public final boolean isCallBlocked(String number) {
        // EXISTS yields exactly one row holding 1 if some row has that number and 0 otherwise.
        final String sql = "SELECT EXISTS(SELECT * FROM tbl_callblocking WHERE Number = ?)";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null number binds SQL NULL; Number = NULL is never true, so the result is then false.
        if (number == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, number);
        }
        database.assertNotSuspendingTransaction();
        final Cursor cursor = database.query(statement);
        try {
            final boolean result;
            // EXISTS always returns a row, so false here is only a fallback for an empty cursor.
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0) != 0;
            } else {
                result = false;
            }
            return result;
        } finally {
            // The cursor is closed before the pooled statement is released, on success and on
            // exception alike.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final boolean isAnnouncerNumber(String number) {
        final String sql = "SELECT EXISTS(SELECT * FROM tbl_announcerlist WHERE Number = ?)";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        if (number == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, number);
        }
        database.assertNotSuspendingTransaction();
        final Cursor cursor = database.query(statement);
        try {
            final boolean result;
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0) != 0;
            } else {
                result = false;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ArrayList getAllThemesList() {
        final String sql = "SELECT * FROM tbl_colorcallingcontacts";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = database.query(statement);
        try {
            // Indexes are resolved by column name once, before the loop; a missing column throws
            // IllegalArgumentException.
            final int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int userNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
            final int contactNumberIdx = CursorUtil.getColumnIndexOrThrow(cursor, "contactNumber");
            final int gifPathIdx = CursorUtil.getColumnIndexOrThrow(cursor, "gifPath");
            final int gifNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "gifName");
            final int isActiveIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int isSelectedIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
            final int isEnabledIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isEnabled");
            // Presized from getCount; an empty table returns an empty list.
            final ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final String id;
                final String userName;
                final String contactNumber;
                final String gifPath;
                final String gifName;
                final boolean isActive;
                if (cursor.isNull(idIdx)) {
                    id = null;
                } else {
                    id = cursor.getString(idIdx);
                }
                if (cursor.isNull(userNameIdx)) {
                    userName = null;
                } else {
                    userName = cursor.getString(userNameIdx);
                }
                if (cursor.isNull(contactNumberIdx)) {
                    contactNumber = null;
                } else {
                    contactNumber = cursor.getString(contactNumberIdx);
                }
                if (cursor.isNull(gifPathIdx)) {
                    gifPath = null;
                } else {
                    gifPath = cursor.getString(gifPathIdx);
                }
                if (cursor.isNull(gifNameIdx)) {
                    gifName = null;
                } else {
                    gifName = cursor.getString(gifNameIdx);
                }
                // isActive is read before construction because CallScreenItem takes it as a
                // constructor argument, while isSelected and isEnabled are set on the built
                // object; each is true for any non-zero integer.
                isActive = cursor.getInt(isActiveIdx) != 0;
                final CallScreenItem theme = new CallScreenItem(id, userName, contactNumber, gifPath, gifName, isActive);
                theme.isSelected = cursor.getInt(isSelectedIdx) != 0;
                theme.isEnabled = cursor.getInt(isEnabledIdx) != 0;
                result.add(theme);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final LiveData getBlockedNumbersLive() {
        final String sql = "SELECT * FROM tbl_callblocking";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        // The statement is not released here. The query object keeps it and calls release() on it only
        // in finalize.
        return database.getInvalidationTracker().createLiveData(new String[] {"tbl_callblocking"}, new BlockedNumberQuery(this, statement));
    }

    @Override
    public final LiveData getAllThemesLive() {
        final String sql = "SELECT * FROM tbl_colorcallingcontacts";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        // The tracker re-runs ThemeListQuery whenever tbl_colorcallingcontacts is invalidated by a
        // write such as insertTheme.
        return database.getInvalidationTracker().createLiveData(new String[] {"tbl_colorcallingcontacts"}, new ThemeListQuery(this, statement));
    }

    @Override
    public final void insertAnnouncer(final AnnouncerEntry announcer) {
        // The write runs between beginTransaction() and endTransaction(). setTransactionSuccessful()
        // is reached only if the adapter call returns without throwing, and endTransaction() runs on
        // every path once beginTransaction() has returned.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            announcerInsertAdapter.insert(announcer);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final LiveData getAnnouncerListLive() {
        final String sql = "SELECT * FROM tbl_announcerlist";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        // Observers get a new list after each write to tbl_announcerlist, such as insertAnnouncer.
        return database.getInvalidationTracker().createLiveData(new String[] {"tbl_announcerlist"}, new AnnouncerListQuery(this, statement));
    }

    @Override
    public final void insertBlockedNumber(final BlockedContact blockedContact) {
        // Same transaction shape as insertAnnouncer; the committed write invalidates
        // tbl_callblocking and refreshes getBlockedNumbersLive observers.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            blockedNumberInsertAdapter.insert(blockedContact);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int deleteBlockedNumber(final String number) {
        database.assertNotSuspendingTransaction();
        // The delete statement is taken from the adapter and bound before the transaction starts.
        // It goes back to the adapter in finally, after endTransaction().
        final SupportSQLiteStatement statement = blockedNumberDeleteAdapter.acquire();
        if (number == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, number);
        }
        database.beginTransaction();
        try {
            // Returns how many rows the delete removed, e.g. 0 when the number was not in the
            // table, so callers can tell a no-op from a removal.
            final int deleted = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return deleted;
        } finally {
            database.endTransaction();
            // Handing the statement back lets the adapter reuse one compiled statement for later
            // deletes.
            blockedNumberDeleteAdapter.release(statement);
        }
    }

    @Override
    public final void insertTheme(final CallScreenItem theme) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // OR REPLACE in ThemeInsertAdapter means inserting a theme that conflicts with a
            // uniqueness constraint overwrites the stored row.
            themeInsertAdapter.insert(theme);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
