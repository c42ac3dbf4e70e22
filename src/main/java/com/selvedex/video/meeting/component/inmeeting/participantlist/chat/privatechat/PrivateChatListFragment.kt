package com.selvedex.video.meeting.component.inmeeting.participantlist.chat.privatechat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.binding.PrivateChatListBinding
import com.selvedex.uikit.base.fragment.AbstractBaseFragment

/**
 * The private chat page: the list of private conversations, empty until one exists.
 */
class PrivateChatListFragment : AbstractBaseFragment() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = PrivateChatListBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding<PrivateChatListBinding>()
        binding.privateChatList.layoutManager = LinearLayoutManager(requireContext())
        binding.emptyView.visibility = View.VISIBLE
    }
}
