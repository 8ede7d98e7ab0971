/*
 * Runs one of two jobs chosen by kind. Kind 0 reads an engine from a one-slot array shared with
 * SignalTask kind 0, passes it to hx1.x, and pushes the result onto the front of the context's
 * preload queue. Any other kind polls one pending post from its queue and posts that post's event
 * to the EventBus.
 */
package ads.bridge;

import com.google.android.gms.internal.ads.hx1;
import com.google.android.gms.internal.ads.jx1;
import com.google.android.gms.internal.ads.qi1;
import com.google.android.gms.internal.ads.yt0;

import events.PendingPost;
import org.greenrobot.eventbus.EventBus;

public final class QueueRunnable implements Runnable {
    // 0: queues the prepared engine, other: delivers the next pending post
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AdSignalContext adSignalContext = (AdSignalContext) this.second;
                yt0[] engines = (yt0[]) this.first;
                // Calling getClass on a null context throws a NullPointerException here, before
                // the array is read.
                adSignalContext.getClass();
                // SignalTask kind 0 writes this slot. If that has not happened yet, the slot is
                // null and nothing is queued.
                yt0 engine = engines[0];
                if (engine != null) {
                    jx1 future = hx1.x(engine);
                    qi1 queue = adSignalContext.preloadQueue;
                    // Synchronizing on the queue orders this insert against any other block locked
                    // on the same object. addFirst puts this future ahead of those already queued.
                    synchronized (queue) {
                        queue.a.addFirst(future);
                    }
                    return;
                }
                return;
            default:
                PendingPost pendingPost = ((androidx.appcompat.widget.PendingPostQueue) this.second).poll();
                if (pendingPost != null) {
                    ((EventBus) this.first).post(pendingPost.event);
                    return;
                }
                // If poll() returns null, this throws instead of invoking the callback.
                throw new IllegalStateException("No pending post available");
        }
    }

    /**
     * For the slot to be filled, this runnable and the SignalTask that receives the engine must
     * hold the same engines array.
     */
    public QueueRunnable(AdSignalContext adSignalContext, yt0[] engines) {
        this.kind = 0;
        this.second = adSignalContext;
        this.first = engines;
    }

    /**
     * Kind 1 starts with a queue created here with the argument 11, rather than one passed in.
     */
    public QueueRunnable(EventBus eventBus) {
        this.kind = 1;
        this.first = eventBus;
        this.second = new androidx.appcompat.widget.PendingPostQueue(11);
    }
}
