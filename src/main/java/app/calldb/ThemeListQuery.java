/*
 * Builds the theme list behind ContactDaoImpl.getAllThemesLive: each call() queries
 * tbl_colorcallingcontacts through the DAO's database and maps every row to a CallScreenItem.
 * Room's invalidation tracker calls it again after each change to that table, so the statement is
 * held across runs and released only when this object is finalized; getAllThemesList in the DAO
 * repeats the same mapping for synchronous reads.
 */
package app.calldb;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import callscreen.CallScreenItem;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class ThemeListQuery implements Callable<List<CallScreenItem>> {
    public final ContactDaoImpl outerDao;
    public final RoomSQLiteQuery statement;

    public ThemeListQuery(ContactDaoImpl dao, RoomSQLiteQuery statement) {
        this.outerDao = dao;
        this.statement = statement;
    }

    @Override
    public final List<CallScreenItem> call() {
        // A fresh cursor is opened per run and closed in finally; the bound statement is reused.
        final Cursor cursor = outerDao.database.query(statement);
        try {
            // Indexes come from column names, so the SELECT * column order does not matter; a
            // missing column throws IllegalArgumentException before any row is read.
            final int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int userNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
            final int contactNumberIdx = CursorUtil.getColumnIndexOrThrow(cursor, "contactNumber");
            final int gifPathIdx = CursorUtil.getColumnIndexOrThrow(cursor, "gifPath");
            final int gifNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "gifName");
            final int isActiveIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int isSelectedIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
            final int isEnabledIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isEnabled");
            // Presized from getCount; an empty table gives an empty list.
            final ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final String id;
                final String userName;
                final String contactNumber;
                final String gifPath;
                final String gifName;
                final boolean isActive;
                // Each text column keeps SQL NULL as a Java null instead of turning it into an
                // empty string.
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
                // isActive is a constructor argument, so it is read before the object is built;
                // isSelected and isEnabled are assigned afterwards. A stored 0 gives false and any
                // other integer true.
                isActive = cursor.getInt(isActiveIdx) != 0;
                final CallScreenItem theme = new CallScreenItem(id, userName, contactNumber, gifPath, gifName, isActive);
                theme.isSelected = cursor.getInt(isSelectedIdx) != 0;
                theme.isEnabled = cursor.getInt(isEnabledIdx) != 0;
                result.add(theme);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        statement.release();
    }
}
