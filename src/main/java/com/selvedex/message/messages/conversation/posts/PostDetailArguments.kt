/*
 * Holds the options for opening a post detail screen and converts them to and from an Android
 * Bundle. Callers build an instance from a group id, chain the set methods, each of which returns
 * the same object, and pass toBundle() as arguments. The receiving side rebuilds the object with
 * the Bundle constructor. Both directions use the same private keys, so a field added to one must
 * be added to the other.
 */
package com.selvedex.message.messages.conversation.posts

import android.os.Bundle
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.foundation.share.common.InternalFileShareModel
import com.selvedex.foundation.share.common.InternalPostShareModel

class PostDetailArguments(
    groupId: Long
) {
    /**
     * Only the set methods and the Bundle constructor can change these values. Unset ids stay 0L
     * and unset strings stay empty.
     */
    var groupId: Long = groupId
        private set
    var personId: Long = 0L
        private set
    var itemId: Long = 0L
        private set
    var postId: Long = 0L
        private set
    var source: String = ""
        private set
    var preEnteredMessage: String = ""
        private set
    var isShowKeyboard: Boolean = false
        private set
    var isFromConfirmation: Boolean = false
        private set
    /**
     * The three share models are Parcelable and each may be null. A null is written to the bundle
     * and read back as null.
     */
    var externalShareModel: ExternalShareModel? = null
        private set
    var internalPostShareModel: InternalPostShareModel? = null
        private set
    var internalFileShareModel: InternalFileShareModel? = null
        private set
    var isNewMessageMode: Boolean = false
        private set
    var isAutoSend: Boolean = false
        private set

    var isFromBubble: Boolean = false
        private set

    companion object {
        /**
         * These key strings are the contract between toBundle and the Bundle constructor. Changing
         * one stops bundles written with the old key from being read.
         */
        private const val KEY_NEW_MESSAGE_MODE: String = "is_new_message_mode"
        private const val KEY_AUTO_SEND: String = "auto_send"
        private const val KEY_FROM_BUBBLE: String = "from_bubble"

        private const val KEY_EXTERNAL_SHARE_MODEL = "external_share_model"

        private const val KEY_INTERNAL_POST_SHARE_MODEL = "internal_post_share_model"
        private const val KEY_INTERNAL_FILE_SHARE_MODEL = "internal_file_share_model"
        private const val KEY_SOURCE = "source"
        private const val KEY_GROUP_ID = "group_id"
        private const val KEY_POST_ID = "post_id"
        private const val KEY_SHOW_KEYBOARD = "show_keyboard"
        private const val KEY_FROM_CONFIRMATION = "from_confirmation"
        private const val KEY_PRE_ENTERED_MESSAGE = "pre_entered_message"
        private const val KEY_ITEM_ID = "item_id"
        private const val KEY_PERSON_ID = "person_Id"
    }

    /**
     * Missing keys fall back to defaults: getLong gives 0L and getBoolean gives false. getString
     * with a default gives an empty string when the key is absent or maps to null, so source and
     * preEnteredMessage are never null.
     */
    constructor(args: Bundle) : this(args.getLong(KEY_GROUP_ID)) {
        personId = args.getLong(KEY_PERSON_ID)
        postId = args.getLong(KEY_POST_ID, 0L)
        source = args.getString(KEY_SOURCE, "")
        isShowKeyboard = args.getBoolean(KEY_SHOW_KEYBOARD, false)
        isFromConfirmation = args.getBoolean(KEY_FROM_CONFIRMATION, false)
        preEnteredMessage = args.getString(KEY_PRE_ENTERED_MESSAGE, "")
        itemId = args.getLong(KEY_ITEM_ID, 0L)
        // getParcelable returns null when the key is missing, which leaves that model unset.
        externalShareModel = args.getParcelable(KEY_EXTERNAL_SHARE_MODEL)
        internalPostShareModel = args.getParcelable(KEY_INTERNAL_POST_SHARE_MODEL)
        internalFileShareModel = args.getParcelable(KEY_INTERNAL_FILE_SHARE_MODEL)
        isNewMessageMode = args.getBoolean(KEY_NEW_MESSAGE_MODE)
        isAutoSend = args.getBoolean(KEY_AUTO_SEND)
        isFromBubble = args.getBoolean(KEY_FROM_BUBBLE)
    }

    /**
     * Every field is written, including empty strings and zero ids. A round trip through the
     * Bundle constructor therefore gives back the same values.
     */
    fun toBundle(): Bundle {
        return Bundle().apply {
            putLong(KEY_GROUP_ID, groupId)
            putLong(KEY_PERSON_ID, personId)
            putString(KEY_SOURCE, source)
            putBoolean(KEY_SHOW_KEYBOARD, isShowKeyboard)
            putBoolean(KEY_FROM_CONFIRMATION, isFromConfirmation)
            putString(KEY_PRE_ENTERED_MESSAGE, preEnteredMessage)
            putLong(KEY_ITEM_ID, itemId)
            putLong(KEY_POST_ID, postId)
            putParcelable(KEY_EXTERNAL_SHARE_MODEL, externalShareModel)
            putParcelable(KEY_INTERNAL_POST_SHARE_MODEL, internalPostShareModel)
            putParcelable(KEY_INTERNAL_FILE_SHARE_MODEL, internalFileShareModel)
            putBoolean(KEY_NEW_MESSAGE_MODE, isNewMessageMode)
            putBoolean(KEY_AUTO_SEND, isAutoSend)
            putBoolean(KEY_FROM_BUBBLE, isFromBubble)
        }
    }

    /**
     * A null value is stored as an empty string, which matches what the Bundle constructor reads
     * for a missing key.
     */
    fun setPreEnteredMessage(value: String?): PostDetailArguments {
        preEnteredMessage = value.orEmpty()
        return this
    }

    fun setShowKeyboard(value: Boolean): PostDetailArguments {
        isShowKeyboard = value
        return this
    }

    fun setAutoSend(value: Boolean): PostDetailArguments {
        isAutoSend = value
        return this
    }

    fun setSource(value: String?): PostDetailArguments {
        source = value.orEmpty()
        return this
    }

    fun setExternalShareModel(value: ExternalShareModel?): PostDetailArguments {
        externalShareModel = value
        return this
    }

    fun setFromBubble(value: Boolean): PostDetailArguments {
        isFromBubble = value
        return this
    }

    fun setFromConfirmation(value: Boolean): PostDetailArguments {
        isFromConfirmation = value
        return this
    }

    /**
     * Overrides the id given to the primary constructor; the last call before toBundle is the
     * value that gets written.
     */
    fun setGroupId(value: Long): PostDetailArguments {
        groupId = value
        return this
    }

    fun setInternalFileShareModel(value: InternalFileShareModel?): PostDetailArguments {
        internalFileShareModel = value
        return this
    }

    fun setInternalPostShareModel(value: InternalPostShareModel?): PostDetailArguments {
        internalPostShareModel = value
        return this
    }

    fun setItemId(value: Long): PostDetailArguments {
        itemId = value
        return this
    }

    fun setNewMessageMode(value: Boolean): PostDetailArguments {
        isNewMessageMode = value
        return this
    }

    fun setPersonId(value: Long): PostDetailArguments {
        personId = value
        return this
    }

    fun setPostId(value: Long): PostDetailArguments {
        postId = value
        return this
    }
}
