/*
 * Carries five values in final fields and checks none of them, so null arguments stay null. first
 * and second share a type, so only the caller's argument order keeps them apart.
 */
package app.provider;

/** What ProviderFactory.get() builds: the five values it read, as given. */
public final class ProvidedInstance {
    public final components.Component first;
    public final components.Component second;
    public final configuration.Config config;
    public final pages.Page page;
    public final pages.Settings settings;

    public ProvidedInstance(components.Component first, components.Component second, configuration.Config config,
                            pages.Page page, pages.Settings settings) {
        this.first = first;
        this.second = second;
        this.config = config;
        this.page = page;
        this.settings = settings;
    }
}
