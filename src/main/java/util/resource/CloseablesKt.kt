/*
 * Closes a possibly null AutoCloseable, adding any close failure to a given exception as
 * suppressed, otherwise letting it propagate.
 */
package util.resource

fun closeWithSuppression(closeable: AutoCloseable?, e: Throwable?) {
    when (e) {
        null -> closeable?.close()
        else -> try {
            closeable?.close()
        } catch (e2: Throwable) {
            e.addSuppressed(e2)
        }
    }
}
