/*
 * Start helpers that route an exception thrown during coroutine startup to a completion
 * continuation. The cancellable starters intercept the continuation and resume it with Unit
 * through its dispatcher, and runSafely hands any startup failure to resumeWithException.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

fun Continuation<*>.resumeWithException(exception: Throwable): Unit = resumeAndThrow(exception)

/**
 * Resumes with the failure and then rethrows it, so resumeWithException never returns normally
 * despite its Unit type; the caller of a failed start sees the exception after completion has
 * received it.
 */
private fun Continuation<*>.resumeAndThrow(exception: Throwable): Nothing {
    resumeWith(Result.failure(exception))
    throw exception
}

internal fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: Continuation<*>) =
    runSafely(fatalCompletion) {
        intercepted().resumeCancellableWith(Result.success(Unit))
    }

internal fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) =
    runSafely(completion) {
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    }

private inline fun runSafely(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}
