/*
 * Adds a suppressed exception to a Throwable by calling Throwable.addSuppressed through
 * reflection, and creates the default reporter. The method is looked up once, when ReflectionCache
 * is first used. If the lookup finds nothing, addSuppressed quietly does nothing. Any failure,
 * including null arguments or an exception from the reflective call, is rethrown unchanged through
 * sneakyThrow.
 */
package util.exception;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

import reporting.Reporter;

public class ThrowableSuppressor {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            // Reading this field triggers ReflectionCache's static lookup on first use; a null
            // value means the platform lacks the method.
            Method m = ReflectionCache.addSuppressedMethod;
            if (m != null) {
                m.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Reflective failures surface as the caught throwable itself, for example an
            // InvocationTargetException, not as a wrapped RuntimeException.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each call returns a new DefaultReporter.
     */
    public Reporter createReporter() {
        return new reporting.DefaultReporter();
    }

    // Rethrows any throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked throwables pass through without being
        // declared; the RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

    public static final class ReflectionCache {
        public static final Method addSuppressedMethod;

        static {
            Method[] methods = Throwable.class.getMethods();
            Method addSuppressed = null;
            Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
            int length = methods.length;
            for (int i = 0; i < length; i++) {
                Method it = methods[i];
                if (Intrinsics.areEqual(it.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = it.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // Only an overload taking exactly one parameter of type Throwable is accepted.
                    if (Intrinsics.areEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                        addSuppressed = it;
                        break;
                    }
                }
            }
            addSuppressedMethod = addSuppressed;
            // Looks up getSuppressed too; the result is not kept.
            int length2 = methods.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length2) {
                    break;
                }
                Method it2 = methods[i2];
                if (Intrinsics.areEqual(it2.getName(), "getSuppressed")) {
                    break;
                }
                i2++;
            }

        }
    }
}
