/*
 * Builds the fixed list of custom status choices by pairing emoji strings with suggested status
 * texts read from app resources. The same pairs are exposed as bottom-sheet items and as text
 * lookups by index, where getCombinedText joins the emoji and its suggestion with a space.
 */
package com.selvedex.foundation.home.myprofile

import com.attofficeathand.android.R
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.bottomsheet.BottomItemModel

object CustomStatusOptions {

    private const val SEPARATOR = " "

    private val emojiResIds = arrayOf(
        R.string.emoji_out_of_office,
        R.string.emoji_in_a_meeting,
        R.string.emoji_out_sick,
        R.string.emoji_working_remotely,
        R.string.emoji_vacationing,
        R.string.emoji_traveling
    )

    /**
     * Resolved once, when the object is first used, through the application context.
     */
    private val emojis = emojiResIds.map {
        BaseApplication.getAppContext().resources.getString(it)
    }

    private val suggestions = BaseApplication.getAppContext().resources.getStringArray(
        R.array.suggest_custom_status_text_options
    )

    /**
     * zip stops at the shorter input, so count may be below the six emojis if the suggestion array
     * is shorter.
     */
    private val texts = emojis.zip(suggestions)

    /**
     * Each item keeps the emoji resource ID rather than the resolved string, and its index matches
     * the index used by getCombinedText.
     */
    val items = emojiResIds.zip(suggestions).mapIndexed { index, pair ->
        BottomItemModel(index, pair.first, pair.second)
    }

    val count = texts.size

    fun getCombinedText(index: Int): String {
        // index must be in 0 until count, otherwise the list lookup throws.
        return texts[index].first + SEPARATOR + texts[index].second
    }

    fun getSuggestionText(index: Int): String {
        return texts[index].second
    }
}
