/*
 * Sends framework messages under one tag to the sink, dropping them unless enabled; failures throw
 * in strict mode, otherwise become warnings.
 */
package modular.log

object ModularLog {
    private const val TAG = "ModularFramework"
    private var strict = false
    private var enabled = false
    private var sink: LogSink = LogcatSink

    fun logWarning(msg: String, e: Throwable? = null) {
        if (!enabled) return
        sink.writeWarning(TAG, msg, e)
    }

    fun reportFailure(msg: String, e: Throwable? = null) {
        if (strict) {
            // Rethrows the caller's throwable if one is given, else throws a new exception
            // carrying the message.
            throw e ?: RuntimeException(msg)
        }
        logWarning(msg, e)
    }

    fun logDebug(msg: String) {
        if (!enabled) return
        sink.writeDebug(TAG, msg)
    }

    fun logInfo(msg: String, e: Throwable? = null) {
        if (!enabled) return
        sink.writeInfo(TAG, msg, e)
    }
}
