/*
 * A callback interface taking no arguments and returning non-null R.
 */
package app.callbacks

interface Function0<out R: Any> : Function<R> {
    operator fun invoke(): R
}
