/*
 * Value factory that builds a ProvidedInstance from five value sources. Two component sources are
 * fixed singletons taken from holder classes, while the config, page and settings sources are
 * passed to the constructor. Each get call reads every source again and wraps the results in a new
 * instance.
 */
package app.provider;

public final class ProviderFactory implements factories.ValueFactory {
    public final sources.ValueSource<components.Component> firstProvider;
    public final sources.ValueSource<components.Component> secondProvider;
    public final sources.ValueSource<configuration.Config> configProvider;
    public final sources.ValueSource<pages.Page> pageProvider;
    public final sources.ValueSource<pages.Settings> settingsProvider;

    @Override
    public final Object get() {
        // Sources are read in constructor-field order, and the values are passed to
        // ProvidedInstance in that same order.
        components.Component first = this.firstProvider.get();
        components.Component second = this.secondProvider.get();
        configuration.Config config = this.configProvider.get();
        pages.Page page = this.pageProvider.get();
        pages.Settings settings = this.settingsProvider.get();
        return new ProvidedInstance(first, second, config, page, settings);
    }

    /**
     * Only three sources are injected; the first and second component sources are always the
     * shared Holder.INSTANCE objects.
     */
    public ProviderFactory(configuration.ConfigFactory configProvider,
                                             pages.PageFactory page,
                                             pages.SettingsFactory settings) {
        this.firstProvider = components.FirstComponentFactory.Holder.INSTANCE;
        this.secondProvider = components.SecondComponentFactory.Holder.INSTANCE;
        this.configProvider = configProvider;
        this.pageProvider = page;
        this.settingsProvider = settings;
    }

}
