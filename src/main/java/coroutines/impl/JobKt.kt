/*
 * Creates Jobs and cancels or checks the Job found in a coroutine context. A context without a Job
 * is ignored.
 */
package coroutines.impl

import app.coroutines.CoroutineContext
import java.util.concurrent.CancellationException

public fun Job(parent: Job? = null): ChildJob = JobImpl(parent)


public fun CoroutineContext.cancelCoroutine(cause: CancellationException? = null) {
    this[Job]?.cancel(cause)
}

public fun Job.ensureActive(): Unit {
    // Throws the job's own cancellation exception, not a new one.
    if (!isActive) throw getCancellationException()
}

public fun cancelContextJob(context: CoroutineContext) {
    // throws if the context's job is no longer active
    context[Job]?.ensureActive()
}
