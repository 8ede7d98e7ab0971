/*
 * Kotlin lambda applied to a Koin Module that registers two singletons, CallAnnouncer and
 * CallScreen, under the root scope qualifier. AppModule invokes INSTANCE once when it builds its
 * module. Each definition is indexed by its primary type and, when the module was created with
 * createdAtStart, also queued as an eager instance.
 */
package app.di;

import announcer.CallAnnouncer;
import announcer.CallScreen;
import java.util.HashSet;
import kotlin.Unit;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import kotlin.jvm.functions.Function1;
import org.koin.core.qualifier.StringQualifier;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.registry.ScopeRegistry;

public final class AppModuleDefinition extends Lambda implements Function1 {
    public static final AppModuleDefinition INSTANCE = new AppModuleDefinition();

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Module module = (Module) obj;
        Intrinsics.checkNotNullParameter(module, "$this$module");
        Kind kind = Kind.Singleton;
        StringQualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        // The BeanDefinition pairs the class with its factory lambda, has no extra qualifier
        // (null) and no secondary types; SingleInstanceFactory makes Koin build it once and reuse
        // it.
        SingleInstanceFactory announcerFactory = new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(CallAnnouncer.class), null, CallAnnouncerFactory.INSTANCE, kind, CollectionsKt.emptyList()));
        module.indexPrimaryType(announcerFactory);
        HashSet eagerInstances = module.getEagerInstances();
        boolean createdAtStart = module.get_createdAtStart();
        // Single definitions are created eagerly when the module asks for it.
        if (createdAtStart) {
            eagerInstances.add(announcerFactory);
        }
        SingleInstanceFactory screenFactory = new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(CallScreen.class), null, CallScreenFactory.INSTANCE, kind, CollectionsKt.emptyList()));
        module.indexPrimaryType(screenFactory);
        if (createdAtStart) {
            eagerInstances.add(screenFactory);
        }
        // Returns Unit, as a Kotlin module DSL block does.
        return Unit.INSTANCE;
    }

    public AppModuleDefinition() {
        // Arity 1, matching Function1.invoke.
        super(1);
    }
}
