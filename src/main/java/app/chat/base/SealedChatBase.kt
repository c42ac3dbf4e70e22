package app.chat.base

import coroutines.impl.CoroutineScheduler
import coroutines.impl.SchedulerSupport

/**
 * 密封的基类。
 */
sealed class SealedChatBase : CoroutineScheduler(), SchedulerSupport
