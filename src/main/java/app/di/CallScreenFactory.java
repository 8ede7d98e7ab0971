/*
 * Koin definition body for a single CallScreen: it resolves a Context from the scope and
 * constructs the screen with it. The parameters holder is only null-checked and otherwise unused,
 * and INSTANCE is the one object handed to Koin.
 */
package app.di;

import android.content.Context;
import announcer.CallScreen;
import org.koin.core.parameter.ParametersHolder;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;

public final class CallScreenFactory extends Lambda implements Function2 {
    public static final CallScreenFactory INSTANCE = new CallScreenFactory();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object instance;
        Scope scope = (Scope) obj;
        ParametersHolder parametersHolder = (ParametersHolder) obj2;
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parametersHolder, "it");
        // No qualifier is given, so the default Context binding of the scope is used; a missing
        // binding makes Koin throw.
        instance = scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        return new CallScreen((Context) instance);
    }

    public CallScreenFactory() {
        super(2);
    }
}
