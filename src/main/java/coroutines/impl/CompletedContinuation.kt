/*
 * Immutable record of a continuation's result and optional cancellation callbacks. isCancelled
 * holds exactly when cancelCause is set. invokeHandlers runs cancelHandler first, then
 * onCancellation, both through the given continuation.
 */
package coroutines.impl

internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    val isCancelled: Boolean get() = cancelCause != null

    fun invokeHandlers(cont: CancellableContinuationImpl<*>, cause: Throwable) {
        cancelHandler?.let { cont.invokeHandler(it, cause) }
        onCancellation?.let { cont.callOnCancellation(it, cause) }
    }
}
