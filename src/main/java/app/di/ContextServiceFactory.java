package app.di;

import android.content.Context;
import announcer.CallAnnouncer;
import app.definition.ParametersHolder;
import xb.Function2;
import yb.Intrinsics;
import yb.Lambda;
import yb.Reflection;
import zc.Scope;

public final class ContextServiceFactory extends Lambda implements Function2 {
    public static final ContextServiceFactory INSTANCE = new ContextServiceFactory();

    @Override // xb.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object instance;
        Scope scope = (Scope) obj;
        ParametersHolder parametersHolder = (ParametersHolder) obj2;
        Intrinsics.e(scope, "$this$single");
        Intrinsics.e(parametersHolder, "it");
        instance = scope.a(Reflection.a(Context.class));
        return new CallAnnouncer((Context) instance);
    }

    public ContextServiceFactory() {
        super(2);
    }
}
