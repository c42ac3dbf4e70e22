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
import com.selvedex.uikit.base.fragment.AbstractBaseFragment

/**
 * One in-meeting chat conversation: the post list from BralaNoViewModel and the compose view.
 */
open class BralaNoFragment : AbstractBaseFragment() {

    private val messageProvider = BralaNoMessageProvider()

    private val adapter = PostAdapter()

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
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = onAdapterDataChanged()
        })
        val viewModel = ViewModelProvider(this)[BralaNoViewModel::class.java]
        viewModel.listData.observe(viewLifecycleOwner) { onListDataChanged(it) }
        viewModel.chatStatus.observe(viewLifecycleOwner) { onChatStatusChanged(it) }
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun onListDataChanged(listData: BralaNoViewModel.ListData?) {
        messageProvider.viewModel = listData?.getViewMode()
        adapter.notifyDataSetChanged()
    }

    open fun onAdapterDataChanged() {
    }

    open fun onChatStatusChanged(chatStatus: BralaNoViewModel.ChatStatus?) {
        getBinding<BralaNoFragmentBinding>()?.composeView?.isEnabled =
            chatStatus != BralaNoViewModel.ChatStatus.DISABLED
    }

    fun getAdapter(): RecyclerView.Adapter<*> = adapter

    private inner class PostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = messageProvider.count

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.chat_text_message, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.textMessageBody).text =
                messageProvider.getMessage(position)?.content
        }
    }

    companion object {
        const val DESCRIBE_TYPE_KEY = "meeting_chat_describe_type"

        fun newInstance(bralaNoDescribeType: EInBralaNoDescribeType): BralaNoFragment =
            BralaNoFragment().apply {
                arguments = Bundle().apply { putString(DESCRIBE_TYPE_KEY, bralaNoDescribeType.name) }
            }
    }
}
