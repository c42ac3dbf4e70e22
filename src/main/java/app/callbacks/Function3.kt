/*
 * A callback interface taking three non-null arguments, returning non-null R.
 */
package app.callbacks

interface Function3<in P1: Any, in P2: Any, in P3: Any, out R: Any> : Function<R> {
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3): R
}
