package app.coroutines

import app.coroutines.intrinsics.createCoroutineUnintercepted
import app.coroutines.intrinsics.intercepted

/**
 * Starts coroutine with receiver type [R] and result type [T].
 * The [completion] continuation is invoked when coroutine completes with result or exception.
 */
public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) {
    // intercepted() routes the first resume through the context's interceptor, if any; resuming
    // with Unit starts the body.
    createCoroutineUnintercepted(receiver, completion).intercepted().resumeWith(Result.success(Unit))
}
