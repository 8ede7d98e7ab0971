/*
 * Returns a new, separate Config on every get call.
 */
package configuration;

/** Gives a new Config each time. */
public class ConfigFactory implements sources.ValueSource<Config> {
    @Override
    public Config get() {
        return new Config();
    }
}
