/*
 * Logger built with Level.NONE as its threshold whose emit only checks its arguments and writes
 * nothing.
 */
package util.log;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpLogger extends Logger {
    public NoOpLogger() {
        super(Level.NONE);
    }

    @Override
    public final void emit(Level level, String msg) {
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(msg, "msg");
    }
}
