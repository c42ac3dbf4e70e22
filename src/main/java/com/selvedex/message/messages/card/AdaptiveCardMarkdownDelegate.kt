/*
 * Lets the adaptive card renderer show special text as formatted rich text: text is rendered to
 * HTML, or passed through unchanged when the renderer returns null, and the result is then
 * formatted for the adaptive card item type.
 */
package com.selvedex.message.messages.card

import android.content.Context
import com.selvedex.core.IItemType
import com.selvedex.core.IMarkdownRender
import com.selvedex.message.messages.content.formator.AdaptiveCardFormat
import com.selvedex.message.messages.content.formator.CellContentFormatter
import com.selvedex.message.messages.content.formator.ContentFormatRegistry
import com.selvedex.uikit.base.BaseApplication
import io.adaptivecards.renderer.registration.MarkdownRenderDelegate

open class AdaptiveCardMarkdownDelegate : MarkdownRenderDelegate {

    private val renderer: IMarkdownRender = IMarkdownRender.create()

    val cellContentFormat: CellContentFormatter by lazy {
        ContentFormatRegistry.getFormatter(IItemType.ADAPTIVE_CARD)
    }

    /**
     * Uses the application context, so no activity is held.
     */
    private val context: Context = BaseApplication.getAppContext()

    companion object {
        const val TAG = "AdaptiveCardMarkdownDelegate"
    }

    override fun handleSpecialText(text: String): CharSequence {
        val newText = renderer.renderToHtml(text) ?: text
        // Assumes that the registry returns an AdaptiveCardFormat for this item type; any other
        // formatter makes the cast throw.
        return (cellContentFormat as AdaptiveCardFormat).formatHtml(context, newText)
    }
}
