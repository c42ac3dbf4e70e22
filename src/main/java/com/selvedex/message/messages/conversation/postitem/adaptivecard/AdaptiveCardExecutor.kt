/*
 * Serializes background work for cards. Each submitted task is wrapped so that, when it finishes,
 * it pulls the next queued task and hands it to the shared background pool. At most one task
 * therefore runs at a time, though successive tasks may run on different pool threads.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard

import com.selvedex.uikit.executors.BgThreadPoolExecutor
import java.util.ArrayDeque
import java.util.concurrent.Executor

object AdaptiveCardExecutor {

    val executor: Executor = SerialExecutor()

    // Runs the submitted tasks one after another on the background pool.
    private class SerialExecutor : Executor {
        private val tasks: ArrayDeque<Runnable> = ArrayDeque()
        private var activeTask: Runnable? = null

        private fun runAndScheduleNext(r: Runnable) {
            try {
                r.run()
            } finally {
                // This sits in finally so that a task that throws still passes control to the next
                // queued task.
                scheduleNext()
            }
        }

        @Synchronized
        private fun scheduleNext() {
            setActiveTask(tasks.poll())
            activeTask?.let {
                BgThreadPoolExecutor.instance.execute(activeTask)
            }
        }

        fun setActiveTask(task: Runnable?) {
            activeTask = task
        }

        @Synchronized
        override fun execute(r: Runnable) {
            tasks.offer(
                Runnable { runAndScheduleNext(r) }
            )
            // activeTask stays non-null while a task runs, so a new submission only queues. Once
            // the queue drains, scheduleNext sets it to null and the next execute restarts the
            // chain.
            if (activeTask == null) {
                scheduleNext()
            }
        }
    }
}
