/*
 * Shows a conversation's posts in a RecyclerView and sends typed text through a chat list
 * controller obtained from ControllerFacade. When the view is created, it observes
 * BralaNoViewModel and builds a delegate that pushes the controller's view model into listData. It
 * then creates the controller and seeds listData once. Each listData change hands that view model
 * to BralaNoMessageProvider and redraws the whole list; PostAdapter reads its count and rows from
 * the provider. The chat status enables or disables the compose view, and open hooks let
 * subclasses react.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat.conversation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.BralaNoFragmentBinding
import app.bralano.BralaNoMessageProvider
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EInBralaNoDescribeType
import com.selvedex.core.rcv.IInBralaNoListDelegate
import com.selvedex.core.rcv.IInBralaNoListUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

/**
 * One in-meeting chat conversation: the post list from BralaNoViewModel and the compose view. The
 * core's chat list controller of the chat (a private chat's id or participants, else the meeting)
 * fills the list and takes the text that the compose view sends.
 */
open class BralaNoFragment : AbstractBaseFragment(), BralaNoComposeView.Host {

    /**
     * The adapter's count and rows come only from the view model stored here.
     */
    private val messageProvider = BralaNoMessageProvider()

    private val adapter = PostAdapter()

    /**
     * Null until onViewCreated; calls such as send do nothing before then.
     */
    private var chatController: IInBralaNoListUiController? = null

    /** Held here: the controller's guard holds it weakly. */
    private var chatDelegate: IInBralaNoListDelegate? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = BralaNoFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireBinding<BralaNoFragmentBinding>().recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // onListDataChanged refreshes with notifyDataSetChanged, which reaches this observer;
        // item-range notifications would not.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = onAdapterDataChanged()
        })
        // Scoped to this fragment, so each conversation screen keeps its own list and status.
        val viewModel = ViewModelProvider(this)[BralaNoViewModel::class.java]
        viewModel.listData.observe(viewLifecycleOwner) { onListDataChanged(it) }
        viewModel.chatStatus.observe(viewLifecycleOwner) { onChatStatusChanged(it) }
        // Built before the controller so that the controller gets a ready delegate. Both callbacks
        // republish the controller's current view model in a new ListData, which makes the
        // observer redraw.
        chatDelegate = object : IInBralaNoListDelegate() {
            override fun onInBralaNoListUpdate() {
                // If this runs while the controller is still being created, chatController is null
                // and a ListData holding null is posted; the seeding below then posts the real
                // one. LiveData.value may only be set on the main thread.
                viewModel.listData.value = BralaNoViewModel.ListData(chatController?.viewModel)
            }

            override fun onLoadInBralaNoListComplete() = onInBralaNoListUpdate()
        }
        chatController = ControllerFacade.createInBralaNoListUi(chatId(), chatDelegate, this)
        // A private chat's screen is titled with the person it is with.
        if (arguments?.containsKey(CHAT_ID_KEY) == true || arguments?.containsKey(PARTICIPANT_IDS_KEY) == true) {
            activity?.title = chatController?.conversation?.conversationDisplayName
        }
        // Seeds the list so existing posts show even if the delegate never fires.
        viewModel.listData.value = BralaNoViewModel.ListData(chatController?.viewModel)
        // From here the compose view calls send and the focus and height hooks on this fragment.
        requireBinding<BralaNoFragmentBinding>().composeView.setHost(this)
    }

    /**
     * Precedence is chat id, then participant ids joined with commas (for example, a and b give
     * "a,b"), then the meeting id. An empty participant list gives an empty string, not the
     * meeting id.
     */
    private fun chatId(): String = arguments?.getString(CHAT_ID_KEY)
        ?: arguments?.getStringArrayList(PARTICIPANT_IDS_KEY)?.joinToString(",")
        ?: RcvMeetingsManager.getInstance().meetingId

    override fun send(textToSend: String) {
        chatController?.sendMessage(textToSend)
    }

    override fun onFocusChanged(hasFocus: Boolean) {
    }

    override fun onLayoutHeightChanged() {
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun onListDataChanged(listData: BralaNoViewModel.ListData?) {
        // A null listData leaves the provider without a view model.
        messageProvider.viewModel = listData?.getViewMode()
        adapter.notifyDataSetChanged()
    }

    /**
     * Subclass hook, called after each full refresh of the adapter.
     */
    open fun onAdapterDataChanged() {
    }

    open fun onChatStatusChanged(chatStatus: BralaNoViewModel.ChatStatus?) {
        // Only DISABLED turns sending off; null or any other status enables it. Nothing happens
        // once the view binding is gone.
        getBinding<BralaNoFragmentBinding>()?.composeView?.isEnabled =
            chatStatus != BralaNoViewModel.ChatStatus.DISABLED
    }

    /**
     * Exposes the single adapter instance that this fragment refreshes.
     */
    fun getAdapter(): RecyclerView.Adapter<*> = adapter

    /**
     * Inner so that it reads the fragment's messageProvider; every row uses the one text layout.
     */
    private inner class PostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = messageProvider.count

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.chat_text_message, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Shows the message's content, falling back to its post's text; a null message leaves
            // the row empty.
            val message = messageProvider.getMessage(position)
            holder.itemView.findViewById<TextView>(R.id.textMessageBody).text =
                message?.content ?: message?.post?.text
        }
    }

    companion object {
        /**
         * The key under which newInstance stores the describe type, as the enum constant's name.
         */
        const val DESCRIBE_TYPE_KEY = "meeting_chat_describe_type"

        /** MeetingNavigator's extras for a private chat, handed on by PrivateChatActivity. */
        private const val CHAT_ID_KEY = "EXTRA_CHAT_ID"
        private const val PARTICIPANT_IDS_KEY = "EXTRA_PARTICIPANT_IDS"

        /**
         * Sets only the describe type, so chatId falls back to the meeting id and the fragment
         * serves the meeting-wide conversation.
         */
        fun newInstance(bralaNoDescribeType: EInBralaNoDescribeType): BralaNoFragment =
            BralaNoFragment().apply {
                arguments = Bundle().apply { putString(DESCRIBE_TYPE_KEY, bralaNoDescribeType.name) }
            }
    }
}
