package pages;

/** A page that a ProvidedInstance is built with. */
public final class Page {
}
