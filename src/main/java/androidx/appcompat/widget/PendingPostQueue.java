/*
 * A first-in, first-out queue of PendingPost. enqueue and poll lock the same instance, so the
 * producer and the draining QueueRunnable can share it across threads.
 */
package androidx.appcompat.widget;

import java.util.ArrayDeque;

import events.PendingPost;

/**
 * The app's queue; the kind says what it holds.
 * <ul>
 * <li>11 - pending EventBus posts for ads.bridge.QueueRunnable: enqueue adds at the end, poll() takes
 * the oldest, or null when there is none
 * </ul>
 */
public final class PendingPostQueue {
    public final int kind;
    /**
     * ArrayDeque rejects null elements, so enqueue(null) throws NullPointerException.
     */
    public final ArrayDeque<PendingPost> posts = new ArrayDeque<>();

    public PendingPostQueue(int kind) {
        this.kind = kind;
    }

    public final synchronized void enqueue(PendingPost post) {
        posts.addLast(post);
    }

    public final synchronized PendingPost poll() {
        return posts.pollFirst();
    }
}
