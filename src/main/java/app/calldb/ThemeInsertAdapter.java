package app.calldb;

import callscreen.CallScreenItem;
import p1.g_2;
import p1.q_2;
import t1.f;

/**
 * Binds a CallScreenItem to eight placeholders. The three flags sit at 6, 7 and 8.
 */
public final class ThemeInsertAdapter extends g_2 {
    public ThemeInsertAdapter(final q_2 __db) {
        super(__db);
    }

    @Override
    public final String b() {
        // OR REPLACE: a row clashing on a unique or primary key replaces the old one, so re-saving
        // an item overwrites it.
        return "INSERT OR REPLACE INTO `tbl_colorcallingcontacts` (`id`,`userName`,`contactNumber`,`gifPath`,`gifName`,`isActive`,`isSelected`,`isEnabled`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void d(final f statement, final Object entity) {
        final CallScreenItem value = (CallScreenItem) entity;
        if (value.id == null) {
            statement.y(1);
        } else {
            statement.X(value.id, 1);
        }
        if (value.userName == null) {
            statement.y(2);
        } else {
            statement.X(value.userName, 2);
        }
        if (value.contactNumber == null) {
            statement.y(3);
        } else {
            statement.X(value.contactNumber, 3);
        }
        if (value.gifPath == null) {
            statement.y(4);
        } else {
            statement.X(value.gifPath, 4);
        }
        if (value.gifName == null) {
            statement.y(5);
        } else {
            statement.X(value.gifName, 5);
        }
        // Flags are stored as 1 or 0. The readers map any non-zero value back to true.
        final long _tmp = value.isActive ? 1 : 0;
        statement.A(_tmp, 6);
        final long _tmp_1 = value.isSelected ? 1 : 0;
        statement.A(_tmp_1, 7);
        final long _tmp_2 = value.isEnabled ? 1 : 0;
        statement.A(_tmp_2, 8);
    }
}
