/*
 * Provides one lazily created, process-wide executor that runs submitted tasks one at a time on a
 * single background thread.
 */
package com.selvedex.foundation.fcm.message

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class BubbleSingleBgThreadPoolExecutor private constructor() : ThreadPoolExecutor(
    CORE_POOL_SIZE,
    MAXIMUM_POOL_SIZE,
    KEEP_ALIVE_TIME,
    TimeUnit.SECONDS,
    taskQueue
) {
    companion object {
        private const val CORE_POOL_SIZE = 1

        private const val MAXIMUM_POOL_SIZE = 1

        private const val KEEP_ALIVE_TIME = 10L

        /**
         * The queue holds at most 128 waiting tasks; when it is full and the thread is busy, the
         * default handler rejects further tasks with an exception.
         */
        private val taskQueue = LinkedBlockingQueue<Runnable>(128)

        val instance: BubbleSingleBgThreadPoolExecutor by lazy {
            BubbleSingleBgThreadPoolExecutor()
        }
    }
}
