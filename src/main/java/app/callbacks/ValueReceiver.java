/*
 * Marker subtype of ValueHandler for type V that adds no members.
 */
package app.callbacks;

public interface ValueReceiver<V> extends ValueHandler<V>{
}
