/*
 * Runs a two-argument function only when both arguments are non-null; otherwise it returns null
 * without calling it.
 */
package com.selvedex.video.meeting.component.incoming

fun <T : Any, P : Any, R : Any> invokeIfBothNotNull(a: T?, b: P?, fn: (T, P) -> R): R? {
    return invokeIfBothNotNullImpl(a, b, fn)
}

private inline fun <T : Any, P : Any, R : Any> invokeIfBothNotNullImpl(a: T?, b: P?, fn: (T, P) -> R): R? {
    return if (a != null && b != null) fn(a, b) else null
}
