package com.selvedex.message.messages.compose.attachment

/**
 * Told when attachment loading starts (true) and finishes (false).
 */
interface AttachmentLoadListener {
    /**
     * Called when attachment file load state changed
     */
    fun onLoadingStateChanged(isLoading: Boolean)
}
