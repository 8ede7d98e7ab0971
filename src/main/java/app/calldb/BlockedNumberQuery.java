/*
 * Maps every tbl_callblocking row to a BlockedContact for the LiveData built by
 * ContactDaoImpl.getBlockedNumbersLive. Room's invalidation tracker calls call() again whenever
 * the table changes, so the statement is kept for reuse and released only in finalize, while each
 * run opens and closes its own cursor.
 */
package app.calldb;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import blocking.BlockedContact;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class BlockedNumberQuery implements Callable<List<BlockedContact>> {
    public final ContactDaoImpl outerDao;
    public final RoomSQLiteQuery statement;

    public BlockedNumberQuery(ContactDaoImpl dao, RoomSQLiteQuery statement) {
        this.outerDao = dao;
        this.statement = statement;
    }

    @Override
    public final List<BlockedContact> call() {
        final Cursor cursor = outerDao.database.query(statement);
        try {
            // Looked up as "ID" to match BlockedNumberInsertAdapter's column list; a missing
            // column throws IllegalArgumentException.
            final int idIdx = CursorUtil.getColumnIndexOrThrow(cursor, "ID");
            final int nameIdx = CursorUtil.getColumnIndexOrThrow(cursor, "Name");
            final int numberIdx = CursorUtil.getColumnIndexOrThrow(cursor, "Number");
            final int isSelectedIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isSelected");
            final int isEnabledIdx = CursorUtil.getColumnIndexOrThrow(cursor, "isEnabled");
            // Presized from the row count; no rows gives an empty list.
            final ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final String id;
                final String name;
                final String number;
                if (cursor.isNull(idIdx)) {
                    id = null;
                } else {
                    id = cursor.getString(idIdx);
                }
                if (cursor.isNull(nameIdx)) {
                    name = null;
                } else {
                    name = cursor.getString(nameIdx);
                }
                if (cursor.isNull(numberIdx)) {
                    number = null;
                } else {
                    number = cursor.getString(numberIdx);
                }
                // Only the three strings go through the constructor; the two flags are set
                // afterwards, with any non-zero integer read as true.
                final BlockedContact contact = new BlockedContact(id, name, number);
                contact.isSelected = cursor.getInt(isSelectedIdx) != 0;
                contact.isEnabled = cursor.getInt(isEnabledIdx) != 0;
                result.add(contact);
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        // Returns the statement to Room's pool once this query object is garbage collected.
        statement.release();
    }
}
