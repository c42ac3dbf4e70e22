/*
 * Public meeting chat screen built on BralaNoFragment. newInstance puts participant ids and the
 * describe type's name in the arguments. After the base view is created, two view stubs are
 * inflated: an empty-state view and a chat-with-host button. The empty view is shown whenever the
 * item count is zero, from both list-data and adapter callbacks. The button opens a private chat
 * with the host, or shows a toast when there is no host id.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat.conversation

import app.meeting.util.MeetingAnalytics
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.Button
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EInBralaNoDescribeType
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.attofficeathand.android.R.id as ResourceIds

/**
 * fragment class for meeting public chats
 */
class MeetingPublicChatFragment : BralaNoFragment() {

    companion object Factory {
        /**
         * The describe type is stored by enum name under "meeting_chat_describe_type"; whatever
         * reads the arguments must use these exact keys.
         */
        fun newInstance(
            bralaNoDescribeType: EInBralaNoDescribeType,
            participantIds: ArrayList<String> = ArrayList()
        ): MeetingPublicChatFragment {
            return MeetingPublicChatFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList("ARG_PARTICIPANT_IDS", participantIds)
                    putString("meeting_chat_describe_type", bralaNoDescribeType.name)
                }
            }
        }
    }

    private var emptyStateView: View? = null

    private fun initViews() {
        // The cast throws if the view or stub is missing, so this must run after
        // super.onViewCreated and only once per view, since an inflated stub leaves the hierarchy.
        val emptyStateViewStub = view?.findViewById<View>(ResourceIds.stubChatEmptyView) as ViewStub
        emptyStateView = emptyStateViewStub.inflate()

        val chatInputViewStub = view?.findViewById<View>(ResourceIds.stubChatWithHostButton) as ViewStub
        chatInputViewStub.inflate()

        (view?.findViewById<View>(ResourceIds.ok_to_request) as Button).setOnClickListener {
            val hostId = RcvMeetingsManager.getInstance().getHostId()

            // A null or empty host id shows a toast and opens no chat.
            if (hostId.isNullOrEmpty()) {
                ToastUtils.showInfoToast(requireContext(), R.string.cannot_start_chat_message)
                return@setOnClickListener
            }

            MeetingNavigator.openPrivateChatWithParticipants(
                requireContext(),
                arrayListOf(hostId ?: "")
            )

            MeetingAnalytics.trackBreakoutChatWithHost()
        }
    }

    override fun onListDataChanged(listData: BralaNoViewModel.ListData?) {
        super.onListDataChanged(listData)
        // Null list data or a null view mode counts as 0, which shows the empty view.
        val count = listData?.getViewMode()?.count() ?: 0
        emptyStateView?.visibility = if (count > 0) View.GONE else View.VISIBLE
    }

    override fun onAdapterDataChanged() {
        super.onAdapterDataChanged()

        // Same visibility rule as onListDataChanged, but based on the adapter's current item
        // count.
        val count = getAdapter().itemCount
        emptyStateView?.visibility = if (count > 0) View.GONE else View.VISIBLE
    }

    /**
     * Chat status changes are ignored on this screen.
     */
    override fun onChatStatusChanged(chatStatus: BralaNoViewModel.ChatStatus?) {
        // do nothing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
}
