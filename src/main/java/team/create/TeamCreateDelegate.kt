/*
 * Adapts the message view callbacks to the team-creation view. Each method forwards to the
 * callback, except isActivityAlive, which asks the wrapped view. A created team triggers the
 * callback's onExpand, and the team itself is not passed on.
 */
package team.create

import com.selvedex.core.IGroup
import com.selvedex.foundation.contacts.team.create.CreateTeamView
import base.BaseView
import app.message.callbacks.MessageViewCallbacks
import app.message.callbacks.MessageViewCallbacksExt

class TeamCreateDelegate(private val view: BaseView, private val callback: MessageViewCallbacksExt) : CreateTeamView, MessageViewCallbacks, BaseView {
    override fun showTeamCreated(team: IGroup?) {
        callback.onExpand()
    }

    override fun onTop() {
        callback.onTop()
    }

    override fun onRefresh() {
        callback.onRefresh()
    }

    override fun onLoaded() {
        callback.onLoaded()
    }

    override fun isActivityAlive(): Boolean {
        return view.isActivityAlive()
    }

    override fun onClear() {
        callback.onClear()
    }

    override fun onSelect(index: Int) {
        callback.onSelect(index)
    }
}
