/*
 * Shows a GIF picker panel docked at the bottom of the compose host and relays its events to a
 * GifInputListener. The panel is looked up lazily, and the init block forces that lookup so the
 * load listener is registered during construction. Picking a GIF forwards it and then closes the
 * panel through setActive. Panel visibility drives the listener's loading flag and either hides
 * attachments or resets the editor. setVisible opens the panel and marks it shown, and isExpanded
 * closes an open panel.
 */
package com.selvedex.message.messages.compose.input

import com.attofficeathand.android.R
import com.selvedex.core.IGiphyData
import com.selvedex.message.messages.compose.ComposeDockPosition
import com.selvedex.message.messages.compose.ComposeHost
import com.selvedex.message.messages.compose.ComposeStatefulPlugin
import com.selvedex.message.messages.conversation.gifphy.GifInputView

class GifInput(composeView: ComposeHost, val gifInput: GifInputListener) :
    ComposeStatefulPlugin(composeView) {
    /**
     * Listener for holding gif data and setting loading state.
     */
    interface GifInputListener {
        /**
         * The callback to hold gif data
         * @param data The selected gif data
         */
        fun onGifSelected(data: IGiphyData)

        /**
         * Set the loading state
         * @param loading Loading or not
         */
        fun setLoading(loading: Boolean)

        /**
         * Get the current switching rating config.
         */
        val rating: String?
    }

    private val gifViewLazy = lazy {
        composeView.findViewAtPosition(R.layout.giphy_layout, ComposeDockPosition.BOTTOM)
                // If the found view is not a GifInputView, the safe cast gives null and every
                // gifView call in this class does nothing.
                as? GifInputView
    }

    private val gifView: GifInputView? by gifViewLazy

    init {
        setupGifListener()
    }

    private fun setupGifListener() {
        gifView?.setOnGifLoadListener(object : GifInputView.GifLoadListener {
            override fun onGifSelected(giphyData: IGiphyData) {
                gifInput.onGifSelected(giphyData)
                setActive(true)
            }

            override fun onVisibilityChanged(visible: Boolean) {
                gifInput.setLoading(visible)
                if (visible) {
                    composeView.hideAttachments()
                } else {
                    composeView.resetEditor()
                }
            }

            // The rating is read from the listener each time the panel asks, so a changed rating
            // takes effect on the next request.
            override fun getRating(): String? = gifInput.rating
        })
    }

    override fun setVisible(visible: Boolean): Boolean {
        gifView?.open()
        setShown(true)
        return true
    }

    private val isGifShowing: Boolean
        get() {
            return gifView?.isPanelVisible() ?: false
        }

    /**
     * Closes a visible panel and returns true; when the panel is not showing it returns false and
     * changes nothing.
     */
    override fun isExpanded(): Boolean {
        if (isGifShowing) {
            setActive(true)
            return true
        }
        return false
    }

    /**
     * Ignores the flag: it closes the panel only if it is visible, always marks the plugin not
     * shown, and returns false.
     */
    override fun setActive(active: Boolean): Boolean {
        if (isGifShowing) {
            gifView?.close()
        }
        setShown(false)
        return false
    }
}
