/*
 * A callback interface taking two non-null arguments, returning non-null R.
 */
package app.callbacks

interface Function2<in P1: Any, in P2: Any, out R: Any> : Function<R> {
    operator fun invoke(arg1: P1, arg2: P2): R
}
