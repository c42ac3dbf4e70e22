/*
 * Holds the parameters for opening a conversation screen and converts them to and from an Android
 * Bundle. The Bundle constructor reads each key back into the fields, and toBundle writes the same
 * keys. Recipient numbers travel as one comma-joined string: joinNumbers builds it on write and
 * splitNumbers turns it back into a list on read. isNeedFocusInput has no key, so after a round
 * trip through a Bundle it is back at its default of true.
 */
package com.selvedex.phone.sms.conversation

import android.os.Bundle
import com.selvedex.foundation.share.common.ExternalShareModel

class ConversationArguments {

    companion object {
        private const val CONVERSATION_ID_KEY = "conversation_id"
        private const val FROM_NUM_KEY = "from_num"
        private const val TO_NUMS_KEY = "to_nums"
        private const val DISPLAY_NAME_KEY = "display_name"
        private const val NEED_SYNC_KEY = "is_need_sync"
        private const val NEED_FORMAT_KEY = "is_need_format"
        private const val NEW_TEXT_KEY = "is_new_text"
        private const val PRE_ENTER_MESSAGE_KEY = "pre_enter_message"
        private const val SEARCH_RESULT_MESSAGE_ID_KEY = "search_result_message_id"
        private const val NEED_SCROLL_TO_INIT_POSITION_KEY = "is_need_scroll_to_init_position"
        private const val EXTERNAL_SHARE_MODEL_KEY = "external_share_model"
        private const val DEEP_LINK_KEY = "is_from_deep_link"

        const val FROM_BUBBLE_KEY = "is_from_bubble"

        /**
         * Default for both id fields; Bundle.getLong also returns 0 for an absent key, so an id
         * missing from the Bundle reads back as ZERO_ID.
         */
        const val ZERO_ID = 0L
    }

    var fromNum = ""
    var toNums: List<String> = ArrayList()
    var displayName: String? = null
    var conversationId = ZERO_ID
    var isNewText = false
    var isNeedSync = false
    var isNeedFormat = false
    var preEnterMessage = ""
    var searchResultMessageId: Long = ZERO_ID
    /**
     * Defaults to true here, but the Bundle constructor uses getBoolean, which returns false for
     * an absent key, so a Bundle without this key sets it to false.
     */
    var isNeedScrollToInitPosition = true
    var externalShareModel: ExternalShareModel? = null
    var isFromDeepLink = false
    var isFromBubble = false
    var isNeedFocusInput = true

    constructor()

    constructor(args: Bundle) : this() {
        // Absent string keys become "" rather than null; only displayName keeps null, because it
        // is nullable.
        fromNum = args.getString(FROM_NUM_KEY) ?: ""
        conversationId = args.getLong(CONVERSATION_ID_KEY)
        toNums = splitNumbers(args.getString(TO_NUMS_KEY) ?: "")
        displayName = args.getString(DISPLAY_NAME_KEY)
        isNewText = args.getBoolean(NEW_TEXT_KEY)
        isNeedSync = args.getBoolean(NEED_SYNC_KEY)
        isNeedFormat = args.getBoolean(NEED_FORMAT_KEY)
        preEnterMessage = args.getString(PRE_ENTER_MESSAGE_KEY) ?: ""
        searchResultMessageId = args.getLong(SEARCH_RESULT_MESSAGE_ID_KEY)
        isNeedScrollToInitPosition = args.getBoolean(NEED_SCROLL_TO_INIT_POSITION_KEY)
        externalShareModel = args.getParcelable(EXTERNAL_SHARE_MODEL_KEY)
        isFromDeepLink = args.getBoolean(DEEP_LINK_KEY)
        isFromBubble = args.getBoolean(FROM_BUBBLE_KEY)
    }

    /**
     * Puts commas between elements with none at the end, so ["a","b"] gives "a,b", ["a"] gives
     * "a", and an empty list gives "".
     */
    private fun joinNumbers(list: List<String>): String {
        return if (list.isEmpty()) {
            ""
        } else {
            StringBuilder().apply {
                list.forEachIndexed { index, num ->
                    append(num)
                    if (index < list.size - 1) append(",")
                }
            }.toString()
        }
    }

    /**
     * Reverses joinNumbers: "" gives an empty list and "a,b" gives ["a","b"]. A trailing comma
     * keeps an empty element ("a," gives ["a",""]). A list holding only "" joins to "" and so
     * comes back empty.
     */
    private fun splitNumbers(number: String): List<String> {
        return if (number.isEmpty()) {
            mutableListOf()
        } else {
            mutableListOf<String>().apply {
                number.split(",").forEach {
                    add(it)
                }
            }
        }
    }

    fun toBundle(): Bundle {
        return Bundle().apply {
            // Writes every key the Bundle constructor reads, so a Bundle from here rebuilds an
            // equal set of fields, apart from isNeedFocusInput.
            putLong(CONVERSATION_ID_KEY, conversationId)
            putString(FROM_NUM_KEY, fromNum)
            putString(TO_NUMS_KEY, joinNumbers(toNums))
            putString(DISPLAY_NAME_KEY, displayName)
            putBoolean(NEED_SYNC_KEY, isNeedSync)
            putBoolean(NEW_TEXT_KEY, isNewText)
            putBoolean(NEED_FORMAT_KEY, isNeedFormat)
            putString(PRE_ENTER_MESSAGE_KEY, preEnterMessage)
            putLong(SEARCH_RESULT_MESSAGE_ID_KEY, searchResultMessageId)
            putBoolean(NEED_SCROLL_TO_INIT_POSITION_KEY, isNeedScrollToInitPosition)
            putParcelable(EXTERNAL_SHARE_MODEL_KEY, externalShareModel)
            putBoolean(DEEP_LINK_KEY, isFromDeepLink)
            putBoolean(FROM_BUBBLE_KEY, isFromBubble)
        }
    }
}
