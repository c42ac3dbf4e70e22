/*
 * A callback interface taking one non-null argument, returning non-null R.
 */
package app.callbacks

interface Function1<in P1: Any, out R: Any> : Function<R> {
    operator fun invoke(arg1: P1): R
}
