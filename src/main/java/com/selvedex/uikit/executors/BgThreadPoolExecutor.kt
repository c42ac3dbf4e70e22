package com.selvedex.uikit.executors

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * Core size stays between 2 and 4. With 8 CPUs that is min(7, 4) = 4 core threads and at most 17.
 * Extra threads start only once the 128-slot queue is full. When both are full, the default policy
 * throws RejectedExecutionException.
 */
class BgThreadPoolExecutor private constructor() :
    ThreadPoolExecutor(
        corePoolSize,
        maxPoolSize,
        keepAliveSeconds,
        TimeUnit.SECONDS,
        workQueue
    ) {

    companion object {
        private const val keepAliveSeconds: Long = 10L

        /**
         * Gets the number of available cores
         * (not always the same as the maximum number of cores)
         */
        private val cpuCount: Int = Runtime.getRuntime().availableProcessors()

        /**
         * Sets the amount of threads running in parallel at any given time.
         * Additional tasks beyond this limit must wait in the queue.
         * There must be at least two threads.
         */
        private val corePoolSize: Int = max(2, min(cpuCount - 1, 4))

        /**
         * Specifies the maximum number of threads to execute tasks in parallel
         */
        private val maxPoolSize: Int = cpuCount * 2 + 1

        /**
         * Pending task queue. It can only contain a certain number of tasks.
         */
        private val workQueue: LinkedBlockingQueue<Runnable> = LinkedBlockingQueue<Runnable>(128)

        /**
         * One pool per process, created on first use. The constructor is private.
         */
        @JvmStatic
        val instance by lazy {
            BgThreadPoolExecutor()
        }
    }

}
