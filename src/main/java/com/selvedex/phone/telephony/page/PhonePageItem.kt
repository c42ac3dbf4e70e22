/*
 * Describes one phone pager tab: it picks a localized title by page type and creates the matching
 * fragment. Voicemail gets a VoiceMailsPageFragment, and every other type gets a
 * CallLogsPageFragment built from the stored arguments.
 */
package com.selvedex.phone.telephony.page

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.phone.calllog.filter.CallLogsPageFragment
import com.selvedex.phone.voicemail.VoiceMailsPageFragment
import com.selvedex.widgets.viewpage.PagerItem

/**
 * Phone page item for contacts page
 */
class PhonePageItem(
    context: Context,
    val type: PhoneItemType,
    private val arguments: Bundle?
) : PagerItem(context) {

    /**
     * Kept as a property because createTitle needs the context after construction.
     */
    private val context = context

    override fun createTitle(): CharSequence {
        return when (type) {
            PhoneItemType.CALLS -> {
                context.getString(R.string.recents)
            }
            PhoneItemType.VOICE_MAIL -> {
                context.getString(R.string.voicemail)
            }
            else -> {
                context.getString(R.string.voicemail)
            }
        }
    }

    /**
     * Returns the enum name, for example VOICE_MAIL, which parses back through
     * PhoneItemTypeUtil.toPhoneItemType.
     */
    override fun getTitle(): String = type.name

    override fun createFragment(): Fragment {
        return when (type) {
            PhoneItemType.VOICE_MAIL -> VoiceMailsPageFragment.newInstance()
            else -> CallLogsPageFragment.newInstance(arguments)
        }
    }
}
