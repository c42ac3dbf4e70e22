/*
 * Chooses which chat fragment to create by comparing the model's class name.
 * PrivateChatListFragment is built with no arguments, and BralaNoFragment is built from the
 * model's eInBralaNoDescribeType. Any other class name falls back to MeetingPublicChatFragment
 * with that same type. Each call returns a new fragment.
 */
package meeting.chat

import androidx.fragment.app.Fragment
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.conversation.BralaNoFragment
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.conversation.MeetingPublicChatFragment
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.privatechat.PrivateChatListFragment
import bralano.model.BralaNoModel

class BralaNoFragmentFactory {
    fun createFragment(bralaNoFragmentModel: BralaNoModel): Fragment {
        val className = bralaNoFragmentModel.clazz.name
        if (className == PrivateChatListFragment::class.java.getName()) {
            return PrivateChatListFragment()
        } else if (className == BralaNoFragment::class.java.getName()) {
            return BralaNoFragment.newInstance(bralaNoFragmentModel.eInBralaNoDescribeType)
        } else {
            return MeetingPublicChatFragment.newInstance(bralaNoFragmentModel.eInBralaNoDescribeType)
        }
    }
}
