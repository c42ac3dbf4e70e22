/*
 * Receives a success flag and a message when an operation completes.
 */
package app.fentenor

interface ResultListener {
    fun onResult(isSuccess: Boolean, message: String)
}
