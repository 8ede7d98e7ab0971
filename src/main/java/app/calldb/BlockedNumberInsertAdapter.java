/*
 * Writes BlockedContact rows into tbl_callblocking through Room's insertion adapter, the same way
 * AnnouncerInsertAdapter writes announcers; ContactDaoImpl.insertBlockedNumber calls insert inside
 * a transaction.
 */
package app.calldb;

import blocking.BlockedContact;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BlockedNumberInsertAdapter extends EntityInsertionAdapter {
    public BlockedNumberInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The key column is spelled `ID` here, matching the name BlockedNumberQuery looks up; OR
        // REPLACE overwrites a row that breaks a uniqueness constraint.
        return "INSERT OR REPLACE INTO `tbl_callblocking` (`ID`,`Name`,`Number`,`isSelected`,`isEnabled`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        final BlockedContact value = (BlockedContact) entity;
        // Placeholder indexes are 1-based and must follow the column list in createQuery().
        if (value.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.id);
        }
        if (value.name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.name);
        }
        if (value.number == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.number);
        }
        // Flags are stored as 1 or 0 and read back as true for any non-zero value.
        statement.bindLong(4, value.isSelected ? 1 : 0);
        statement.bindLong(5, value.isEnabled ? 1 : 0);
    }
}
