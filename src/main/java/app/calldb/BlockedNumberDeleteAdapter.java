/*
 * Holds the reusable DELETE statement for one number in tbl_callblocking;
 * ContactDaoImpl.deleteBlockedNumber acquires it, binds the number and releases it.
 */
package app.calldb;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class BlockedNumberDeleteAdapter extends SharedSQLiteStatement {
    public BlockedNumberDeleteAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM tbl_callblocking WHERE Number = ?";
    }
}
