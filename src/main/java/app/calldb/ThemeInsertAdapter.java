/*
 * Writes CallScreenItem rows into tbl_colorcallingcontacts for Room's insertion adapter;
 * ContactDaoImpl.insertTheme calls insert inside a transaction, and ThemeListQuery and
 * getAllThemesList read the same eight columns back.
 */
package app.calldb;

import callscreen.CallScreenItem;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ThemeInsertAdapter extends EntityInsertionAdapter {
    public ThemeInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Placeholder n takes the nth column listed, so bind must fill 1 to 8 in this order; OR
        // REPLACE overwrites a row that breaks a uniqueness constraint.
        return "INSERT OR REPLACE INTO `tbl_colorcallingcontacts` (`id`,`userName`,`contactNumber`,`gifPath`,`gifName`,`isActive`,`isSelected`,`isEnabled`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        // Any entity that is not a CallScreenItem makes this cast throw ClassCastException.
        final CallScreenItem value = (CallScreenItem) entity;
        if (value.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.id);
        }
        if (value.userName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.userName);
        }
        if (value.contactNumber == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.contactNumber);
        }
        if (value.gifPath == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.gifPath);
        }
        if (value.gifName == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.gifName);
        }
        // The three flags are stored as 1 or 0, e.g. isActive true becomes 1.
        statement.bindLong(6, value.isActive ? 1 : 0);
        statement.bindLong(7, value.isSelected ? 1 : 0);
        statement.bindLong(8, value.isEnabled ? 1 : 0);
    }
}
