/*
 * Runs coroutine bodies at once on the calling thread instead of dispatching them first.
 * startCoroutineUndispatched installs the completion's thread context for the first run, then
 * delivers an immediate result or failure to the completion. runSafely starts a block against a
 * ScopeCoroutine and turns its immediate outcome into a return value: the suspension marker when
 * the block suspends or waits for children, the unboxed result, or a thrown cause.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverFromStackFrame
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(
    receiver: R, completion: Continuation<T>
) {
    val cont = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The thread context is set before the body runs and restored in finally, even when the
        // body throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, cont)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        cont.resumeWith(Result.failure(e))
        return
    }
    // A suspended body resumes the completion itself later, so only a direct result is delivered
    // here.
    if (result !== COROUTINE_SUSPENDED) {
        cont.resumeWith(Result.success(result as T))
    }
}

fun <T, R> runSafely(coroutine: ScopeCoroutine<in T>, receiver: R, block: suspend R.() -> T): Any? {
    val state = runSafely { block.startCoroutineUninterceptedOrReturn(receiver, coroutine) }
    if (state === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    // COMPLETING_WAITING_CHILDREN means children are still running, so the caller is told the
    // block suspended.
    val result = coroutine.makeCompletingOnce(state)
    if (result === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (result is CompletedExceptionally) {
        val cause = result.cause
        val uCont = coroutine.uCont
        // With stack-trace recovery enabled and a frame available, the cause is rebuilt to include
        // the caller's frame.
        throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) recoverFromStackFrame(cause, uCont) else cause
    }
    return unboxState(result)
}

/**
 * A startup exception becomes a CompletedExceptionally state, so it follows the same completion
 * path as a returned value.
 */
private inline fun <T> runSafely(block: () -> T): Any? =
    try {
        block()
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
