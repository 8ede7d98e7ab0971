/*
 * Never caches: every get() call returns a distinct new Settings.
 */
package pages;

/** Gives new Settings each time. */
public class SettingsFactory implements sources.ValueSource<Settings> {
    @Override
    public Settings get() {
        return new Settings();
    }
}
