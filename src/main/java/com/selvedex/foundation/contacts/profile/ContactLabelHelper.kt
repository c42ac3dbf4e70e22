package com.selvedex.foundation.contacts.profile

import android.content.Context
import com.selvedex.core.EContactType
import com.selvedex.core.PhoneTagInfo

/**
 * Display labels for the type keys of contact phone numbers, emails, addresses and dates. A key
 * with a string resource of the same name shows that string; any other key is shown as words.
 */
class ContactLabelHelper private constructor() {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getPhoneLabel(contactType: EContactType?, type: String?): String = label(type)

    fun getPhoneNumberTag(contactType: EContactType?, type: String?): String = label(type)

    fun getPhoneTagLabel(contactType: EContactType?, tagInfo: PhoneTagInfo?): String = label(tagInfo?.tag)

    fun getEmailLabel(contactType: EContactType?, type: String?): String = label(type)

    fun getAddressLabel(contactType: EContactType?, type: String?): String = label(type)

    fun getDateLabel(type: String?): String = label(type)

    private fun label(type: String?): String {
        if (type.isNullOrEmpty()) return ""
        val key = type.replace(Regex("([a-z])([A-Z])"), "$1_$2").lowercase()
        val ctx = context
        val resId = ctx?.resources?.getIdentifier(key, "string", ctx.packageName) ?: 0
        if (resId != 0) return ctx!!.getString(resId)
        return key.replace('_', ' ').replaceFirstChar { it.uppercase() }
    }

    companion object {
        private val instance = ContactLabelHelper()

        @JvmStatic
        fun getInstance(): ContactLabelHelper = instance
    }
}
