package app.calldb;

import blocking.BlockedContact;
import p1.g_2;
import p1.q_2;
import t1.f;

/**
 * Binds a BlockedContact to the five placeholders: ID, Name, Number, isSelected, isEnabled.
 */
public final class BlockedNumberInsertAdapter extends g_2 {
    public BlockedNumberInsertAdapter(final q_2 __db) {
        super(__db);
    }

    @Override
    public final String b() {
        // OR REPLACE: a row clashing on a unique or primary key replaces the old one instead of
        // failing.
        return "INSERT OR REPLACE INTO `tbl_callblocking` (`ID`,`Name`,`Number`,`isSelected`,`isEnabled`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void d(final f statement, final Object entity) {
        final BlockedContact value = (BlockedContact) entity;
        // Placeholder indexes are 1-based and must follow the column list in b().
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
        // Flags are stored as 1 or 0. The readers treat any non-zero value as true.
        final long _tmp = value.isSelected ? 1 : 0;
        statement.A(_tmp, 4);
        final long _tmp_1 = value.isEnabled ? 1 : 0;
        statement.A(_tmp_1, 5);
    }
}
