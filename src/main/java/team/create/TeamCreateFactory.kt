package team.create

import com.selvedex.foundation.contacts.team.create.TeamCreatePresenter
import base.BaseView
import app.message.callbacks.MessageSink
import app.message.callbacks.MessageViewCallbacksExt
import app.message.callbacks.PresenterFactory

class TeamCreateFactory : PresenterFactory {

    override fun createPresenter(view: BaseView, callback: MessageViewCallbacksExt): MessageSink {
        // Returns a TeamCreatePresenter, typed as a MessageSink, whose view is a delegate wrapping
        // the given view and callback.
        return TeamCreatePresenter(TeamCreateDelegate(view, callback))
    }
}
