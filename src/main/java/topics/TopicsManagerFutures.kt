/*
 * Exposes the suspending topics lookup to Java callers as a Guava ListenableFuture, wrapping an
 * Api33TopicsManager behind the TopicsManagerBase type.
 */
package topics

import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import topics.platform.Api33TopicsManager
import topics.platform.TopicsRequest
import topics.platform.TopicsResponse
import topicsbase.TopicsManagerBase
import kotlinx.coroutines.guava.asListenableFuture

abstract class TopicsManagerFutures {

  class Api33Ext4JavaImpl(topicsManager: Api33TopicsManager) :
    TopicsManagerFutures() {
    /**
     * Each call creates a new scope that is tied to no lifecycle, so the work runs until it
     * finishes unless the future is cancelled.
     */
    val delegate: TopicsManagerBase = topicsManager

    // Runs the suspending call on the main dispatcher and exposes it as a future.
    fun getTopicsAsync(request: TopicsRequest): ListenableFuture<TopicsResponse> =
      CoroutineScope(Dispatchers.Main).async { delegate.getTopics(request) }.asListenableFuture()
  }
}
