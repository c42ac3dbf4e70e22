/*
 * Turns an IItemAdaptiveCard into an ItemContentModel that holds one AdaptiveCardCellModel. It
 * also offers formatHtml, which renders an HTML string through the inherited pre-text and span
 * helpers.
 */
package com.selvedex.message.messages.content.formator

import android.content.Context
import android.text.SpannableStringBuilder
import com.selvedex.core.IItemAdaptiveCard
import com.selvedex.message.messages.content.model.AdaptiveCardCellModel
import com.selvedex.message.messages.content.model.ItemContentModel

class AdaptiveCardFormat : CellContentFormatter() {
    override fun formatContent(item: Any?, highLightString: String?, context: Context?): ItemContentModel? {
        val adaptiveCard = item as? IItemAdaptiveCard ?: return null
        var cardModel: AdaptiveCardCellModel? = null
        // Each entry pairs the item id with one card's JSON. The first entry builds the model and
        // later ones merge into it; for example, three cards give one model built from the first
        // plus two merges.
        for (cardEntity in adaptiveCard.adaptiveCards) {
            val card = AdaptiveCardCellModel.CardEntry(adaptiveCard.id, cardEntity.adaptiveCardJson)
            if (cardModel == null) {
                cardModel = AdaptiveCardCellModel(card)
            } else {
                cardModel.merge(AdaptiveCardCellModel(card))
            }
        }
        // An item with no cards leaves cardModel null, so null is returned instead of an empty
        // content model.
        return wrapCards(cardModel)
    }

    private fun wrapCards(cards: AdaptiveCardCellModel?): ItemContentModel? {
        if (cards == null) {
            return null
        }
        val itemContentModel = ItemContentModel()
        itemContentModel.addItem(cards)
        return itemContentModel
    }

    fun formatHtml(context: Context, html: String): CharSequence {
        val spannableText: SpannableStringBuilder = SpannableStringBuilder()
        val length: Int = html.length
        // Empty HTML skips formatPreText, but applyAllSpans still runs on the empty builder.
        if (length > 0) {
            appendSpannable(spannableText, formatPreText(html, "", context))
        }
        applyAllSpans(spannableText, context)
        return spannableText
    }

    override fun isPreformatted(): Boolean {
        return true
    }
}
