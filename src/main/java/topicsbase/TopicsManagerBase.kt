/*
 * An abstract contract with one suspending call; it must be called from a coroutine, and each
 * subclass supplies the fetch.
 */
package topicsbase

import topics.platform.TopicsRequest
import topics.platform.TopicsResponse

/**
 * What a topics manager does: hand a request on and give back the topics. (The library's own
 * TopicsManager cannot be extended from outside: its constructor is internal.)
 */
abstract class TopicsManagerBase {
  abstract suspend fun getTopics(request: TopicsRequest): TopicsResponse
}
