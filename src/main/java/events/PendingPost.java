/*
 * Wraps one queued event object; the reference is fixed at construction.
 */
package events;

/** An event waiting to be handed to the EventBus. */
public final class PendingPost {
    public final Object event;

    public PendingPost(Object event) {
        this.event = event;
    }
}
