/*
 * Receives tagged log messages; only debug messages carry no throwable.
 */
package modular.log

interface LogSink {
    fun writeInfo(tag: String, msg: String, throwable: Throwable?)

    fun writeWarning(tag: String, msg: String, throwable: Throwable?)

    fun writeDebug(tag: String, msg: String)
}
