package app.calldb;

import announcer.AnnouncerEntry;
import p1.g_2;
import p1.q_2;
import t1.f;

/**
 * Binds an AnnouncerEntry to five placeholders, in the order of b()'s column list.
 */
public final class AnnouncerInsertAdapter extends g_2 {
    public AnnouncerInsertAdapter(final q_2 __db) {
        super(__db);
    }

    @Override
    public final String b() {
        // The key column here is lower-case `id`, unlike `ID` in the blocked table. The readers
        // use the same spelling.
        return "INSERT OR REPLACE INTO `tbl_announcerlist` (`id`,`Name`,`Number`,`isSelected`,`isEnabled`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void d(final f statement, final Object entity) {
        final AnnouncerEntry value = (AnnouncerEntry) entity;
        if (value.id == null) {
            statement.y(1);
        } else {
            statement.X(value.id, 1);
        }
        if (value.name == null) {
            statement.y(2);
        } else {
            statement.X(value.name, 2);
        }
        if (value.number == null) {
            statement.y(3);
        } else {
            statement.X(value.number, 3);
        }
        // Flags are stored as 1 or 0. The list reader treats any non-zero value as true.
        final long _tmp = value.isSelected ? 1 : 0;
        statement.A(_tmp, 4);
        final long _tmp_1 = value.isEnabled ? 1 : 0;
        statement.A(_tmp_1, 5);
    }
}
