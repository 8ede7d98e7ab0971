package configuration;

/** Settings that a ProvidedInstance is built with. */
public final class Config {
}
