/*
 * Describes one page of the chat view pager. Its tab title, description and content fragment are
 * all taken from the shared BralaNoViewPagerConfiguration for this item's chat type. The fragment
 * is built by a BralaNoFragmentFactory from the configuration's chat model.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat

import android.content.Context
import androidx.fragment.app.Fragment
import com.selvedex.widgets.viewpage.PagerItem
import meetingconfig.BralaNoViewPagerConfiguration
import meeting.chat.BralaNoFragmentFactory

class BralaNoPageItem(
    private val context: Context,
    private val chatType: BralaNoType,
    private val chatConfiguration: BralaNoViewPagerConfiguration
) : PagerItem(context) {

    private val chatFragmentFactory = BralaNoFragmentFactory()

    override fun createTitle(): CharSequence = chatConfiguration.getPageTitle(context, chatType)

    override fun getTitle(): String = chatConfiguration.getChatTypeDescription(chatType)

    override fun createFragment(): Fragment =
        chatFragmentFactory.createFragment(chatConfiguration.getChatModel(chatType))

    /**
     * Used by BralaNoViewPagerAdapter to find a page's position by chat type.
     */
    fun getChatType() = chatType

    companion object {
        const val EVERYONE_CHAT_TAG = "everyone chat"
        const val PUBLIC_CHAT_TAG = "public chat"
        const val THIS_ROOM_CHAT_TAG = "this room chat"
        const val PRIVATE_BR_ON_TAG = "privately chat br on"
        const val PRIVATE_BR_OFF_TAG = "privately chat br off"
    }
}
