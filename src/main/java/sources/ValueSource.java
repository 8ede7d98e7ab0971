/*
 * A single-method interface, so a lambda or a small factory class can implement it.
 */
package sources;

/** Gives a value each time get() is called. */
public interface ValueSource<T> {
    T get();
}
