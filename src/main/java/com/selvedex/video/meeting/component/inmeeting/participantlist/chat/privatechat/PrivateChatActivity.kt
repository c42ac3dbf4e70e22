package com.selvedex.video.meeting.component.inmeeting.participantlist.chat.privatechat

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EInBralaNoDescribeType
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.conversation.BralaNoFragment

/**
 * A private in-meeting chat, opened by chat id or participant ids (MeetingNavigator's extras, which
 * are handed on to the conversation fragment).
 */
class PrivateChatActivity : AbstractBaseActivity() {

    override fun getContentLayoutId() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // A restored fragment is kept after recreation.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            val fragment = BralaNoFragment.newInstance(EInBralaNoDescribeType.PRIVATE)
            intent.extras?.let { fragment.arguments?.putAll(it) }
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }
}
