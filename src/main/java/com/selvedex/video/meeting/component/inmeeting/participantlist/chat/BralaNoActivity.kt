/*
 * Hosts the in-meeting chat screen. It inflates a bare fragment container and adds a
 * BralaNoViewPagerFragment built from the intent's meeting id and requested chat tab. A missing or
 * empty meeting id is logged and finishes the activity before any fragment is made. The fragment
 * is added only when the container does not already hold one, so after recreation the restored
 * pager is kept.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EInBralaNoDescribeType
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Logger
import app.logging.LogInsightHelper

class BralaNoActivity : AbstractBaseActivity() {

    override fun getContentLayoutId() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInsightHelper.attachActivityLog(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_container)
        initBralaNoFragment()
    }

    private fun initBralaNoFragment() {
        val meetingId = intent.getStringExtra(MEETING_ID_KEY)
        if (meetingId.isNullOrEmpty()) {
            Logger.i(TAG, "The meeting id is null or empty")
            finish()
            return
        }
        // A missing tab extra defaults to EVERYONE. A present value must be a constant name of
        // EInBralaNoDescribeType, since valueOf throws for any other string.
        val selectedChatTab =
            intent.getStringExtra(SELECT_CHAT_TAB_KEY) ?: EInBralaNoDescribeType.EVERYONE.name
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment !is BralaNoViewPagerFragment) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragment_container,
                    BralaNoViewPagerFragment.newInstance(
                        meetingId,
                        EInBralaNoDescribeType.valueOf(selectedChatTab)
                    )
                ).commit()
        }
    }

    companion object {
        private const val TAG = "BralaNoActivity"

        const val SELECT_CHAT_TAB_KEY = "EXTRA_SELECT_CHAT_TAB"

        const val MEETING_ID_KEY = "EXTRA_MEETING_ID"
    }
}
