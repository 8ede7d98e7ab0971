package components;

/** A part that ProviderFactory puts into a ProvidedInstance. */
public final class Component {
}
