/*
 * Koin definition body for a single CallAnnouncer: it takes the scope and the parameters, resolves
 * a Context from the scope and builds the announcer with it. The Lambda base with arity 2 lets it
 * serve as the Function2 Koin expects, and INSTANCE is the one shared object.
 */
package app.di;

import android.content.Context;
import announcer.CallAnnouncer;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;

public final class CallAnnouncerFactory extends Lambda implements Function2 {
    public static final CallAnnouncerFactory INSTANCE = new CallAnnouncerFactory();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object instance;
        Scope scope = (Scope) obj;
        ParametersHolder parametersHolder = (ParametersHolder) obj2;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // No qualifier or parameters are passed, so whatever Context the scope provides is used;
        // Koin throws if there is none.
        instance = scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        return new CallAnnouncer((Context) instance);
    }

    public CallAnnouncerFactory() {
        super(2);
    }
}
