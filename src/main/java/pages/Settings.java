package pages;

/** Page settings that a ProvidedInstance is built with. */
public final class Settings {
}
