/*
 * Writes AnnouncerEntry rows into tbl_announcerlist for Room's insertion adapter: createQuery
 * supplies the SQL once and bind fills its placeholders for each entity passed to insert.
 * ContactDaoImpl.insertAnnouncer calls insert inside a transaction.
 */
package app.calldb;

import announcer.AnnouncerEntry;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Binds an AnnouncerEntry to five placeholders, in the order of createQuery()'s column list.
 */
public final class AnnouncerInsertAdapter extends EntityInsertionAdapter {
    public AnnouncerInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes SQLite delete a row that violates a uniqueness constraint and insert
        // this one, so saving a conflicting row overwrites the stored one instead of failing.
        return "INSERT OR REPLACE INTO `tbl_announcerlist` (`id`,`Name`,`Number`,`isSelected`,`isEnabled`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object entity) {
        final AnnouncerEntry value = (AnnouncerEntry) entity;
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
        // Booleans go in as 1 or 0; AnnouncerListQuery turns any non-zero value back into true.
        statement.bindLong(4, value.isSelected ? 1 : 0);
        statement.bindLong(5, value.isEnabled ? 1 : 0);
    }
}
