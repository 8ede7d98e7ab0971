package factories;

/** A source whose get() builds the value it gives. */
public interface ValueFactory extends sources.ValueSource<Object> {
}
