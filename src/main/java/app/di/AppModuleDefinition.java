package app.di;

import announcer.CallAnnouncer;
import announcer.CallScreen;
import java.util.HashSet;
import ob.Unit;
import rc.BeanDefinition;
import rc.Kind;
import tc.SingleInstanceFactory;
import vc.Module;
import xb.Function1;
import xc.StringQualifier;
import yb.Intrinsics;
import yb.Lambda;
import yb.Reflection;
import yc.ScopeRegistry;

public final class AppModuleDefinition extends Lambda implements Function1 {
    public static final AppModuleDefinition INSTANCE = new AppModuleDefinition();

    @Override // xb.Function1
    public final Object invoke(Object obj) {
        Module module = (Module) obj;
        Intrinsics.e(module, "$this$module");
        ContextServiceFactory contextServiceFactory = ContextServiceFactory.INSTANCE;
        Kind kind = Kind.Singleton;
        StringQualifier qualifier = ScopeRegistry.c;
        SingleInstanceFactory announcerFactory = new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.a(CallAnnouncer.class), contextServiceFactory, kind));
        module.a(announcerFactory);
        HashSet eagerInstances = module.c;
        // Read once, and both definitions follow the same setting.
        boolean createdAtStart = module.a;
        // Single definitions are created eagerly when the module asks for it.
        if (createdAtStart) {
            eagerInstances.add(announcerFactory);
        }
        SingleInstanceFactory screenFactory = new SingleInstanceFactory(new BeanDefinition(qualifier, Reflection.a(CallScreen.class), ContextServiceFactoryB.INSTANCE, kind));
        module.a(screenFactory);
        if (createdAtStart) {
            eagerInstances.add(screenFactory);
        }
        return Unit.a;
    }

    public AppModuleDefinition() {
        super(1);
    }
}
