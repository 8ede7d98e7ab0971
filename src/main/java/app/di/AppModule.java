/*
 * Builds one Koin module at class load and fills it with the app's definitions.
 */
package app.di;

import org.koin.core.module.Module;

public final class AppModule {
    public static final Module module;

    static {
        Module newModule = new Module(false);
        AppModuleDefinition.INSTANCE.invoke(newModule);
        module = newModule;
    }
}
