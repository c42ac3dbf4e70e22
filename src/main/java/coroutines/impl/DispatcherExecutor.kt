/*
 * Lets a CoroutineDispatcher act as an Executor. Each runnable is dispatched with an empty
 * coroutine context.
 */
package coroutines.impl

import app.coroutines.EmptyCoroutineContext
import java.util.concurrent.Executor

internal class DispatcherExecutor : Executor {
    /**
     * Must be assigned before execute or toString is called, otherwise lateinit access throws.
     */
    lateinit var dispatcher: CoroutineDispatcher

    override fun execute(runnable: Runnable) =
        dispatcher.dispatch(EmptyCoroutineContext, runnable)

    override fun toString() = dispatcher.toString()
}
