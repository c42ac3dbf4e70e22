/*
 * Base of a chain of responsibility for attachment size limits. check asks the current link
 * whether it exceeds its limit, then either settles the outcome through the Callback or builds the
 * next link via getNext and recurses into it.
 */
package app.attachment

abstract class SizeCheckHandler(private val listener: Callback) {
    interface Callback {
        fun onFailure()
        fun onSuccess()
    }

    fun check() {
        // A link that reports true ends the chain at once, and later links are never built.
        if (exceedsLimit()) {
            listener.onSuccess()
        } else {
            val nextCheck = getNext()

            // A null getNext marks the end of the chain. The listener is notified, and the return
            // stops the recursion.
            nextCheck ?: let {
                listener.onFailure()
                return
            }

            nextCheck.check()
        }
    }

    abstract fun getNext(): SizeCheckHandler?
    abstract fun exceedsLimit(): Boolean
}
