/*
 * Attaches a DisposeOnCancel handler for the given future to this continuation's cancellation.
 */
package coroutines.impl

import java.util.concurrent.Future

internal fun CancellableContinuation<*>.cancelFuture(future: Future<*>) {
    invokeOnCancellation(DisposeOnCancel(future))
}
