/*
 * The flag is a plain static field, so it is lost when the process ends; nothing here saves it.
 */
package app.config;

/**
 * In-memory premium flag for the running process; the paywall's success step sets it.
 */
public final class FutureUtils {
    public static boolean isPremium;

    private FutureUtils() {
    }
}
