/*
 * Turns the platform TopicsManager callback API into a suspend function. The request becomes a
 * GetTopicsRequest, the callback resumes the coroutine, and each platform topic is copied into a
 * TopicInfo.
 */
package topics.platform

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import android.annotation.SuppressLint
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine
import topicsbase.TopicsManagerBase
import java.util.concurrent.Executor

// Suppresses the NewApi lint check for the platform TopicsManager calls.
@SuppressLint("NewApi")
open class Api33TopicsManager(val topicsManager: TopicsManager) : TopicsManagerBase() {
  override suspend fun getTopics(request: TopicsRequest): TopicsResponse {
    val platformRequest = buildRequest(topicsRequest = request)
    return suspendCancellableCoroutine<GetTopicsResponse> { cont ->
      val executor = Executor { run ->
        run.run()
      }
      // The executor runs the callback inline on whichever thread delivers it. asOutcomeReceiver
      // resumes with the response, or makes getTopics throw the platform error.
      topicsManager.getTopics(platformRequest, executor, cont.asOutcomeReceiver())
    }.run {
      TopicsResponse(
        topics = topics.map { topic ->
          TopicInfo(
            taxonomyVersion = topic.taxonomyVersion,
            modelVersion = topic.modelVersion,
            topicId = topic.topicId,
          )
        },
      )
    }
  }

  /**
   * Only adsSdkName is copied into the platform request.
   */
  fun buildRequest(topicsRequest: TopicsRequest): GetTopicsRequest =
    GetTopicsRequest.Builder().setAdsSdkName(topicsRequest.adsSdkName).build()
}
