/*
 * A coroutine context element that carries a Throwable, keyed by its companion Key2 so it can be
 * looked up in a context.
 */
package coroutines.internal

import kotlin.coroutines.CoroutineContext

internal class FailureContext(@JvmField val throwable: Throwable) : CoroutineContext.Element {
    
    override val key : CoroutineContext.Key<*> = FailureContext

    /**
     * The [Key2] of [FailureContext] instances.
     */
    companion object Key2 : CoroutineContext.Key<FailureContext>
}
