package app.di;

import org.koin.core.module.Module;
import kotlin.jvm.functions.Function1;

public final class AppModule {
    /**
     * Built once at class load by applying AppModuleDefinition to a new Module.
     */
    public static final Module module;

    static {
        Function1 function1 = AppModuleDefinition.INSTANCE;
        Module module2 = new Module(false);
        function1.invoke(module2);
        module = module2;
    }
}
