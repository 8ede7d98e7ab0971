package app.di;

import android.content.Context;
import announcer.CallScreen;
import app.definition.ParametersHolder;
import xb.Function2;
import yb.Intrinsics;
import yb.Lambda;
import yb.Reflection;
import zc.Scope;

public final class ContextServiceFactoryB extends Lambda implements Function2 {
    public static final ContextServiceFactoryB INSTANCE = new ContextServiceFactoryB();

    @Override // xb.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object instance;
        Scope scope = (Scope) obj;
        ParametersHolder parametersHolder = (ParametersHolder) obj2;
        Intrinsics.e(scope, "$this$single");
        Intrinsics.e(parametersHolder, "it");
        instance = scope.a(Reflection.a(Context.class));
        return new CallScreen((Context) instance);
    }

    public ContextServiceFactoryB() {
        super(2);
    }
}
