/*
 * Each field starts with no value, so observers see nothing until a caller sets one.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat.conversation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.IInBralaNoViewModel

/**
 * Holds the chat's post list and chat status for a BralaNoFragment.
 */
class BralaNoViewModel : ViewModel() {
    val listData = MutableLiveData<ListData?>()

    val chatStatus = MutableLiveData<ChatStatus?>()

    class ListData(private val viewModel: IInBralaNoViewModel?) {
        // Returns the wrapped view model as given, which may be null.
        fun getViewMode(): IInBralaNoViewModel? = viewModel
    }

    enum class ChatStatus { ENABLED, DISABLED }
}
