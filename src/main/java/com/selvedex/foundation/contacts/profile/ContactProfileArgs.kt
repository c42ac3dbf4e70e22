/*
 * Carries the arguments of a contact profile screen. Callers either chain setters on a new
 * instance and call toBundle, or rebuild an instance from a Bundle with the secondary constructor.
 * Both paths use the same private keys, so a round trip keeps every field. Fields have private
 * setters, so only the chained setters and the Bundle constructor change them.
 */
package com.selvedex.foundation.contacts.profile

import android.os.Bundle
import com.selvedex.core.ECallHistoryType
import com.selvedex.core.EContactType
import com.selvedex.core.EGroupType
import com.selvedex.uikit.utils.EnumExtras

/**
 * With the no-argument constructor, all ids and the time start at 0, the flag starts false, and
 * the enums and phone numbers start null.
 */
class ContactProfileArgs() {
    var contactId: Long = 0
        private set
    var contactType: EContactType? = null
        private set
    var callHistoryId: Long = 0
        private set
    var callHistoryType: ECallHistoryType? = null
        private set
    var callerId: Long = 0
        private set
    var callHistoryPhoneNumber: String? = null
        private set
    var groupId: Long = 0
        private set
    var groupType: EGroupType? = null
        private set
    var isFromConversation: Boolean = false
        private set
    var myTextMsgPhoneNumber: String? = null
        private set
    var otherTextMsgPhoneNumber: String? = null
        private set
    var lastTextMsgTime: Long = 0
        private set

    /**
     * Each field is read with the key toBundle writes. A missing long reads as 0 and a missing
     * boolean as false. getString returns null for a missing key, so absent numbers stay null.
     */
    constructor(args: Bundle) : this() {
        contactId = args.getLong(contactIdKey, 0L)
        // Enum fields go through EnumExtras, which is given the enum class, rather than through a
        // plain Bundle getter.
        contactType = EnumExtras.getEnumArgument(args, EContactType::class.java, contactTypeKey)
        callHistoryId = args.getLong(callHistoryIdKey, 0L)
        callHistoryType =
            EnumExtras.getEnumArgument(args, ECallHistoryType::class.java, callHistoryTypeKey)
        callerId = args.getLong(callerIdKey, 0L)
        callHistoryPhoneNumber = args.getString(callHistoryPhoneNumberKey)
        groupId = args.getLong(groupIdKey, 0L)
        groupType = EnumExtras.getEnumArgument(args, EGroupType::class.java, groupTypeKey)

        isFromConversation = args.getBoolean(isFromConversationKey, false)
        myTextMsgPhoneNumber = args.getString(myTextMsgPhoneNumberKey)
        otherTextMsgPhoneNumber = args.getString(otherTextMsgPhoneNumberKey)
        lastTextMsgTime = args.getLong(lastTextMsgTimeKey, 0L)
    }

    /**
     * Every setter returns this, so calls can be chained, as in
     * ContactProfileArgs().setContactId(5).setFromConversation(true).toBundle().
     */
    fun setCallHistoryId(callHistoryId: Long): ContactProfileArgs {
        this.callHistoryId = callHistoryId
        return this
    }

    fun setCallHistoryPhoneNumber(callHistoryPhoneNumber: String?): ContactProfileArgs {
        this.callHistoryPhoneNumber = callHistoryPhoneNumber
        return this
    }

    fun setCallHistoryType(callHistoryType: ECallHistoryType): ContactProfileArgs {
        this.callHistoryType = callHistoryType
        return this
    }

    fun setCallerId(callerId: Long): ContactProfileArgs {
        this.callerId = callerId
        return this
    }

    fun setContactId(contactId: Long): ContactProfileArgs {
        this.contactId = contactId
        return this
    }

    fun setContactType(contactType: EContactType): ContactProfileArgs {
        this.contactType = contactType
        return this
    }

    fun setGroupId(groupId: Long): ContactProfileArgs {
        this.groupId = groupId
        return this
    }

    fun setGroupType(groupType: EGroupType): ContactProfileArgs {
        this.groupType = groupType
        return this
    }

    fun setFromConversation(fromConversation: Boolean): ContactProfileArgs {
        this.isFromConversation = fromConversation
        return this
    }

    fun setLastTextMsgTime(lastTextMsgTime: Long): ContactProfileArgs {
        this.lastTextMsgTime = lastTextMsgTime
        return this
    }

    fun setMyTextMsgPhoneNumber(myTextMsgPhoneNumber: String?): ContactProfileArgs {
        this.myTextMsgPhoneNumber = myTextMsgPhoneNumber
        return this
    }

    fun setOtherTextMsgPhoneNumber(otherTextMsgPhoneNumber: String?): ContactProfileArgs {
        this.otherTextMsgPhoneNumber = otherTextMsgPhoneNumber
        return this
    }

    /**
     * All twelve fields are written every time, including zeros and nulls. A null string is stored
     * as null under its key, and reading it back gives null again.
     */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putLong(contactIdKey, contactId)
        EnumExtras.putEnumArgument(bundle, contactTypeKey, contactType)
        bundle.putLong(callHistoryIdKey, callHistoryId)
        EnumExtras.putEnumArgument(bundle, callHistoryTypeKey, callHistoryType)
        bundle.putLong(callerIdKey, callerId)
        bundle.putString(callHistoryPhoneNumberKey, callHistoryPhoneNumber)
        bundle.putLong(groupIdKey, groupId)
        EnumExtras.putEnumArgument(bundle, groupTypeKey, groupType)

        bundle.putBoolean(isFromConversationKey, isFromConversation)
        bundle.putString(myTextMsgPhoneNumberKey, myTextMsgPhoneNumber)
        bundle.putString(otherTextMsgPhoneNumberKey, otherTextMsgPhoneNumber)
        bundle.putLong(lastTextMsgTimeKey, lastTextMsgTime)
        return bundle
    }

    /**
     * A key is read only by the constructor and written only by toBundle. Renaming one means a
     * Bundle written with the old key reads that field as its default.
     */
    companion object {
        private const val contactIdKey = "contact_id"
        private const val contactTypeKey = "contact_type"
        private const val callHistoryIdKey = "call_history_id"
        private const val callHistoryPhoneNumberKey = "call_history_phone_number"
        private const val callHistoryTypeKey = "call_history_type"
        private const val callerIdKey = "caller_id"
        private const val groupIdKey = "group_id"

        private const val groupTypeKey = "group_type"
        private const val isFromConversationKey = "is_from_conversation"
        private const val myTextMsgPhoneNumberKey = "my_text_msg_phone_number"
        private const val otherTextMsgPhoneNumberKey = "other_text_msg_phone_number"
        private const val lastTextMsgTimeKey = "last_text_msg_time"
    }
}
