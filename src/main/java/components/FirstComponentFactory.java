/*
 * Supplies a fresh Component on each get call; Holder's INSTANCE is created when Holder is first
 * used, so all callers share one factory.
 */
package components;

/** Gives a new Component each time; the shared factory is Holder.INSTANCE. */
public final class FirstComponentFactory implements sources.ValueSource<Component> {
    @Override
    public final Component get() {
        return new Component();
    }

    public static final class Holder {
        public static final FirstComponentFactory INSTANCE = new FirstComponentFactory();
    }
}
