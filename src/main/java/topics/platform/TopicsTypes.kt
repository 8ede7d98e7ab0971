/*
 * Aliases only: each name is the same type as its library class, so values pass between them
 * unchanged.
 */
package topics.platform

// The names these pieces use for the ads-adservices library's own topics types.
typealias TopicsRequest = androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
typealias TopicsResponse = androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
typealias TopicInfo = androidx.privacysandbox.ads.adservices.topics.Topic
