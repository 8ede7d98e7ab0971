/*
 * Declaration order is the order of detail: DEBUG has ordinal 0 and NONE ordinal 4.
 */
package util.log;

/**
 * Log levels from the most to the least detailed; a logger passes the levels at or after its own,
 * and NONE passes nothing.
 */
public enum Level {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    NONE
}
