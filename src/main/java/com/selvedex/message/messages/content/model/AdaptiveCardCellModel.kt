/*
 * Holds adaptive cards parsed from JSON for one content cell. Merging another
 * AdaptiveCardCellModel appends its entries, and getContent and cards both return the same live
 * list.
 */
package com.selvedex.message.messages.content.model

import android.util.Log
import io.adaptivecards.objectmodel.AdaptiveCard
import io.adaptivecards.objectmodel.ParseContext
import java.io.IOException

class AdaptiveCardCellModel : ContentItem {
    private val cardEntries: ArrayList<CardEntry> = ArrayList()

    class CardEntry(val cardId: Long, cardJson: String) {
        val card: AdaptiveCard?

        init {
            card = parseCard(cardJson)
        }

        // Deserializes against schema version 1.5. Only IOException is caught and logged, which
        // leaves card null, so readers of card must handle null.
        private fun parseCard(cardJson: String): AdaptiveCard? {
            var card: AdaptiveCard? = null
            try {
                card = AdaptiveCard.DeserializeFromString(cardJson, "1.5", ParseContext()).GetAdaptiveCard()
            } catch (e: IOException) {
                Log.e(TAG, "parseCard", e)
            }
            return card
        }
    }

    constructor(cardModel: CardEntry) : super(cardModel) {
        cardEntries.add(cardModel)
    }

    override fun merge(other: ContentItem) {
        if (other is AdaptiveCardCellModel) {
            cardEntries.addAll(other.cardEntries)
        }
    }

    override fun getContent(): Any {
        return cardEntries
    }

    val cards: ArrayList<CardEntry>
        get() = cardEntries

    companion object {
        const val TAG = "CellAdaptiveCardModel"
    }
}
