package app.calldb;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import callscreen.CallScreenItem;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

/**
 * Runs the theme query each time it is called. It owns `statement` across calls and releases it
 * only in finalize.
 */
public final class ThemeListQuery implements Callable<List<CallScreenItem>> {
    public final ContactDaoImpl outerDao;
    public final RoomSQLiteQuery statement;

    public ThemeListQuery(ContactDaoImpl dao, RoomSQLiteQuery statement) {
        this.outerDao = dao;
        this.statement = statement;
    }

    @Override
    public final List<CallScreenItem> call() {
        final Cursor cursor = outerDao.database.query(statement);
        try {
            // The eight names must match the columns ThemeInsertAdapter writes.
            final int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int userNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "userName");
            final int contactNumberIdx = CursorUtil.getColumnIndexOrThrow(cursor, "contactNumber");
            final int gifPathIdx = CursorUtil.getColumnIndexOrThrow(cursor, "gifPath");
            final int gifNameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "gifName");
            final int isActiveIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int isSelectedIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
            final int isEnabledIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isEnabled");
            // Capacity comes from the row count. An empty table gives an empty list.
            final ArrayList _result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final String _item;
                final String _item_1;
                final String _item_2;
                final String _item_3;
                final String _item_4;
                final boolean _tmp_5;
                // Text columns may be null and stay null on the item.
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
                // isActive is passed to the constructor, while isSelected and isEnabled are set
                // afterwards. Any non-zero int counts as true.
                final CallScreenItem _item_5 = new CallScreenItem(_item, _item_1, _item_2, _item_3, _item_4, _tmp_5);
                final int _tmp_6 = cursor.getInt(isSelectedIdx);
                _item_5.isSelected = _tmp_6 != 0;
                final int _tmp_7 = cursor.getInt(isEnabledIdx);
                _item_5.isEnabled = _tmp_7 != 0;
                _result.add(_item_5);
            }
            return _result;
        } finally {
            // Only the cursor is closed per call, so the statement stays usable for the next call.
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // Releases the statement when the object is collected. When that happens is up to the
        // garbage collector.
        statement.release();
    }
}
