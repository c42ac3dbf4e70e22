/*
 * Lifecycle event that passes "Conversation" and the event name upward, adding a nullable
 * conversation id and a source that defaults to an empty string.
 */
package app.analytics

import app.lifecycle.LifecycleEvent

class ConversationEvent(
    val conversationId: Long?,
    eventName: String,
    val source: String = "",
) : LifecycleEvent("Conversation", eventName)
