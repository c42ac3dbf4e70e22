/*
 * Adapts an AbstractBaseActivity to the JumpFlowListener callbacks: it opens conversations through
 * MessageNavigator, shows a failure dialog and reports UI readiness from the activity. The
 * EveryoneJumpPresenter is created lazily with this delegate as its listener.
 */
package com.selvedex.foundation.home.jump

import com.attofficeathand.android.R
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DialogUtils

class HomeJumpDelegate(private val activity: AbstractBaseActivity) : JumpFlowListener {

    private val presenter by lazy { EveryoneJumpPresenter(this) }

    /**
     * The number and exit flag are passed through unchanged; the fourth argument is always false.
     */
    override fun openConversation(gid: Long, number: String?, exit: Boolean) {
        MessageNavigator.openConversationWithFlags(
            gid,
            activity,
            number,
            false,
            exit
        )
    }

    override fun showOpenGroupFailed() {
        DialogUtils.showDialogWithResIds(activity, R.string.contacts_open_group_failed_title, R.string.contacts_open_group_failed_message)
    }

    override fun isUiReady(): Boolean {
        return activity.isUiReady()
    }

    /**
     * Calling this creates the presenter on first use and then asks it to jump to the everyone
     * view.
     */
    override fun dismissWaiting() {
        presenter.jumpToEveryone()
    }
}
