/*
 * A generic one-method callback; being a functional interface, a lambda can implement it.
 */
package app.callbacks;

/** Takes a value of type V. */
public interface ValueHandler<V> {
    void handle(V value);
}
