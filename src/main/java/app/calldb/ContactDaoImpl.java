package app.calldb;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import announcer.AnnouncerEntry;
import blocking.BlockedContact;
import callscreen.CallScreenItem;

/**
 * Runs every query and write on `database`. Each insert adapter carries one fixed SQL statement.
 */
public final class ContactDaoImpl implements ContactDao {
    public final RoomDatabase database;
    public final BlockedNumberInsertAdapter blockedNumberInsertAdapter;
    public final AnnouncerInsertAdapter announcerInsertAdapter;
    public final ThemeInsertAdapter themeInsertAdapter;
    public final BlockedNumberDeleteAdapter blockedNumberDeleteAdapter;

    public ContactDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.blockedNumberInsertAdapter = new BlockedNumberInsertAdapter(__db);
        this.announcerInsertAdapter = new AnnouncerInsertAdapter(__db);
        this.themeInsertAdapter = new ThemeInsertAdapter(__db);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.blockedNumberDeleteAdapter = new BlockedNumberDeleteAdapter(__db);
    }

    @Override
    public final boolean isCallBlocked(String number) {
        // EXISTS always yields one row holding 0 or 1, so the else branch only covers an empty
        // cursor.
        final String sql = "SELECT EXISTS(SELECT * FROM tbl_callblocking WHERE Number = ?)";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // The single ? in the SQL is parameter 1. Null and non-null numbers take different binding
        // calls.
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
                final int value = cursor.getInt(0);
                result = value != 0;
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
    public final boolean isAnnouncerNumber(String number) {
        // Same shape as isCallBlocked, but against the announcer table.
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
                final int value = cursor.getInt(0);
                result = value != 0;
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
            // Column indices are looked up by name once, before the loop, and reused for every
            // row.
            final int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int userNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
            final int contactNumberIdx = CursorUtil.getColumnIndexOrThrow(cursor, "contactNumber");
            final int gifPathIdx = CursorUtil.getColumnIndexOrThrow(cursor, "gifPath");
            final int gifNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "gifName");
            final int isActiveIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int isSelectedIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
            final int isEnabledIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isEnabled");
            // Capacity comes from the row count, so the list does not regrow while rows are added.
            final ArrayList _result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final String _item;
                final String _item_1;
                final String _item_2;
                final String _item_3;
                final String _item_4;
                final boolean _tmp_5;
                // Text columns may be null and stay null. Flag columns are read as ints, and any
                // non-zero value counts as true.
                if (cursor.isNull(idIdx)) {
                    _item = null;
                } else {
                    _item = cursor.getString(idIdx);
                }
                if (cursor.isNull(userNameIdx)) {
                    _item_1 = null;
                } else {
                    _item_1 = cursor.getString(userNameIdx);
                }
                if (cursor.isNull(contactNumberIdx)) {
                    _item_2 = null;
                } else {
                    _item_2 = cursor.getString(contactNumberIdx);
                }
                if (cursor.isNull(gifPathIdx)) {
                    _item_3 = null;
                } else {
                    _item_3 = cursor.getString(gifPathIdx);
                }
                if (cursor.isNull(gifNameIdx)) {
                    _item_4 = null;
                } else {
                    _item_4 = cursor.getString(gifNameIdx);
                }
                final int _tmp = cursor.getInt(isActiveIdx);
                _tmp_5 = _tmp != 0;
                // isActive goes through the constructor, while isSelected and isEnabled are set on
                // the object afterwards.
                final CallScreenItem _item_5 = new CallScreenItem(_item, _item_1, _item_2, _item_3, _item_4, _tmp_5);
                final int _tmp_6 = cursor.getInt(isSelectedIdx);
                _item_5.isSelected = _tmp_6 != 0;
                final int _tmp_7 = cursor.getInt(isEnabledIdx);
                _item_5.isEnabled = _tmp_7 != 0;
                _result.add(_item_5);
            }
            return _result;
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
        return database.getInvalidationTracker().createLiveData(new String[] {"tbl_colorcallingcontacts"}, new ThemeListQuery(this, statement));
    }

    @Override
    public final void insertAnnouncer(final AnnouncerEntry conversion) {
        // The write runs between beginTransaction() and endTransaction(). setTransactionSuccessful()
        // is reached only if the adapter call returns without throwing, and endTransaction() runs on
        // every path once beginTransaction() has returned.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            announcerInsertAdapter.insert(conversion);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final LiveData getAnnouncerListLive() {
        final String sql = "SELECT * FROM tbl_announcerlist";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        return database.getInvalidationTracker().createLiveData(new String[] {"tbl_announcerlist"}, new AnnouncerListQuery(this, statement));
    }

    @Override
    public final void insertBlockedNumber(final BlockedContact number) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            blockedNumberInsertAdapter.insert(number);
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
        final SupportSQLiteStatement _stmt = blockedNumberDeleteAdapter.acquire();
        if (number == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, number);
        }
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            blockedNumberDeleteAdapter.release(_stmt);
        }
    }

    @Override
    public final void insertTheme(final CallScreenItem conversion) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            themeInsertAdapter.insert(conversion);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
