package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A continuation that ignores every result it is resumed with.
 */
internal object EmptyContinuation : Continuation<Any?> {

    /**
     * The [CoroutineContext] of this continuation, which is always [EmptyCoroutineContext].
     */
    override val context: CoroutineContext = EmptyCoroutineContext

    /**
     * Does nothing with the [result].
     */
    override fun resumeWith(result: Result<Any?>) = Unit
}
