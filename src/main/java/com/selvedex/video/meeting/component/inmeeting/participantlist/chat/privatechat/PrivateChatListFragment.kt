/*
 * Lists private conversations in a vertical RecyclerView. onViewCreated attaches an inline
 * adapter, and onResume replaces the conversation snapshot with a fresh one from
 * IInBralaNoListUiController. It then redraws every row and shows or hides the empty view. The
 * adapter reads the conversations field directly, so that field is the state shared between
 * refreshing and binding.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat.privatechat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.PrivateChatListBinding
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IInBralaNoConversation
import com.selvedex.core.rcv.IInBralaNoListUiController
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.video.meeting.common.MeetingNavigator

/**
 * The private chat page: the user's private conversations of the meeting, each by the other person's
 * name, empty until one exists; a tap opens the chat.
 */
class PrivateChatListFragment : AbstractBaseFragment() {

    /**
     * Starts empty, so the adapter reports zero rows until the first onResume fills it.
     */
    private var conversations: List<IInBralaNoConversation> = emptyList()

    private val adapter = object : RecyclerView.Adapter<PrivateChatViewHolder>() {
        override fun getItemCount() = conversations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PrivateChatViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.private_chat_list_item, parent, false)
        )

        override fun onBindViewHolder(holder: PrivateChatViewHolder, position: Int) {
            val conversation = conversations[position]
            holder.bind(conversation)
            // The click captures this row's conversation. Binding the holder at another position
            // sets a new listener, so a reused row opens the chat it now shows.
            holder.itemView.setOnClickListener {
                MeetingNavigator.openPrivateChat(it.context, conversation.chatId)
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = PrivateChatListBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding<PrivateChatListBinding>()
        binding.privateChatList.layoutManager = LinearLayoutManager(requireContext())
        binding.privateChatList.adapter = adapter
    }

    /** The list is read again whenever the page shows, so a chat written meanwhile is listed. */
    override fun onResume() {
        super.onResume()
        conversations = IInBralaNoListUiController.getPrivateConversations()
        // The whole list is redrawn because the new snapshot may differ from the old one in size
        // and order.
        adapter.notifyDataSetChanged()
        // When there is no binding, only the data is refreshed and the empty view is left alone.
        getBinding<PrivateChatListBinding>()?.emptyView?.visibility =
            if (conversations.isEmpty()) View.VISIBLE else View.GONE
    }
}
