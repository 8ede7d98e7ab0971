package androidx.appcompat.widget;

import java.util.ArrayDeque;

import events.PendingPost;

/**
 * The app's queue; the kind says what it holds.
 * <ul>
 * <li>11 - pending EventBus posts for ads.bridge.QueueRunnable: enqueue adds at the end, h() takes
 * the oldest, or null when there is none
 * </ul>
 */
public final class l_2 {
    public final int kind;
    public final ArrayDeque<PendingPost> posts = new ArrayDeque<>();

    public l_2(int kind) {
        this.kind = kind;
    }

    public final synchronized void enqueue(PendingPost post) {
        posts.addLast(post);
    }

    public final synchronized PendingPost h() {
        return posts.pollFirst();
    }
}
