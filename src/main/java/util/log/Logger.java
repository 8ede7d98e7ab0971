/*
 * Base logger that filters messages against a minimum level set at construction. debug passes
 * through logIfEnabled, which checks isLoggable and then calls the subclass's emit only for levels
 * at or above the threshold.
 */
package util.log;

import kotlin.jvm.internal.Intrinsics;

public abstract class Logger {
    public final Level minLevel;

    public Logger(Level level) {
        Intrinsics.checkNotNullParameter(level, "level");
        this.minLevel = level;
    }

    public final void debug(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        logIfEnabled(Level.DEBUG, msg);
    }

    public abstract void emit(Level level, String msg);

    public final boolean isLoggable(Level level) {
        Intrinsics.checkNotNullParameter(level, "lvl");
        // A level passes when minLevel compares less than or equal to it, so minLevel is the
        // lowest level emitted.
        return this.minLevel.compareTo(level) <= 0;
    }

    public final void logIfEnabled(Level level, String msg) {
        Intrinsics.checkNotNullParameter(level, "lvl");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (isLoggable(level)) {
            emit(level, msg);
        }
    }
}
