package app.callback

/**
 * Told about a failed step: first what failed, then the error.
 */
interface MessageCallback {
    fun onMessage(message: String)

    fun onError(error: Throwable)
}
