package app.calldb;

import p1.q_2;
import p1.w_2;

public final class BlockedNumberDeleteAdapter extends w_2 {
    public BlockedNumberDeleteAdapter(final q_2 __db) {
        super(__db);
    }

    @Override
    public final String b() {
        // Removes every row whose Number equals the argument, not just the first.
        return "DELETE FROM tbl_callblocking WHERE Number = ?";
    }
}
