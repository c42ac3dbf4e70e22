/*
 * Shows the members of one group text conversation as a list, a member count and the host
 * activity's title. On view creation it reads the conversation id from its arguments, wires a
 * GroupMembersAdapter, asks the host to show loading and starts the presenter. When showViewModel
 * receives the data, it fills in the title, count and list and tells the host to hide loading.
 * Tapping a member opens that contact's profile, and openConversation opens the SMS conversation.
 */
package com.selvedex.phone.sms.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IGroupTextProfileViewModel
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.profile.ProfileListener
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.widgets.recyclerview.ContextRecyclerView
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.attofficeathand.android.R.id as ResourceIds

class GroupTextProfileFragment :
    AbstractBaseFragment(),
    GroupTextProfileView,
    OnItemClickListener {

    /**
     * Created together with the fragment and destroyed in onDestroyView before the superclass
     * call.
     */
    private val presenter = GroupTextProfilePresenter(this)

    /**
     * Stays 0L when no arguments are present.
     */
    private var conversationId: Long = 0L

    private lateinit var groupMembersAdapter: GroupMembersAdapter

    private fun readArguments() {
        val args = arguments ?: return
        conversationId = args.getLong(CONVERSATION_ID_ARG)
    }

    private fun showMemberCount(memberCount: Int) {
        // view!! requires the view to exist, so this can only run between onViewCreated and
        // onDestroyView. The member_counts string is used as a format pattern, with the count as
        // its one argument.
        val memberCountView = view!!.findViewById<TextView>(ResourceIds.memberCountText)
        memberCountView.text = getString(R.string.member_counts).format(memberCount)
    }

    private fun setActivityTitle(title: String) {
        // Nothing happens when the activity is not a GroupTextProfileHost.
        val activity = lifecycleActivity
        if (activity is GroupTextProfileHost) {
            activity.setProfileTitle(title)
        }
    }

    override fun showViewModel(model: IGroupTextProfileViewModel) {
        setActivityTitle(model.getGroupTextDisplayName())
        showMemberCount(model.getContactInfoTotalCount())
        // The adapter is handed the model itself, so it reads counts and rows from the model on
        // each query. notifyDataSetChanged then redraws every row.
        groupMembersAdapter.setViewModel(model)
        groupMembersAdapter.notifyDataSetChanged()
        val activity = lifecycleActivity
        if (activity is GroupTextProfileHost) {
            activity.onInviteRequested()
        }
    }

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.group_text_profile_fragment, container, false)
    }

    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    /**
     * @param index The position of the view in the adapter.
     */
    override fun onItemClick(view: View, index: Int) {
        // A null contact, as happens before any view model is set, does nothing. Only the id,
        // type, caller id and phone number are passed, and the three remaining arguments are null,
        // null and 0L.
        val contactInfo = groupMembersAdapter.getContactAt(index)
        if (null != contactInfo) {
            ContactNavigator.startContactProfileWithDetails(
                requireContext(),
                contactInfo.contactId(),
                contactInfo.contactType(),
                contactInfo.callerId(),
                contactInfo.phoneNumber(false),
                null,
                null,
                0L
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments()

        val membersList = view.findViewById<ContextRecyclerView>(ResourceIds.groupMembersList)

        membersList.layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        groupMembersAdapter = GroupMembersAdapter(requireContext())
        groupMembersAdapter.setItemClickListener(this)
        view.findViewById<ContextRecyclerView>(ResourceIds.groupMembersList).adapter = groupMembersAdapter
        // This placeholder text stays until showMemberCount replaces it.
        view.findViewById<TextView>(ResourceIds.memberCountText).setText(R.string.no_members)
        (lifecycleActivity as? GroupTextProfileHost)?.onContactUpdated()

        // Runs last, so that the lateinit adapter already exists if showViewModel is called.
        presenter.initController(conversationId)
    }

    /**
     * Opens the conversation of this group text.
     */
    fun openConversation() {
        ContactAnalytics.logGroupSmsProfileButtonClick("SMS")
        val context = requireContext()
        SmsConversationHelper.openConversation(context, conversationId)
    }

    /**
     * The contract an activity implements so the fragment can set its title. The onContactUpdated
     * and onInviteRequested callbacks come from ProfileListener.
     */
    interface GroupTextProfileHost : ProfileListener {

        fun setProfileTitle(title: String)
    }

    companion object {
        private const val CONVERSATION_ID_ARG = "conversation_id"

        /**
         * Stores the id in the arguments Bundle, which readArguments reads back, including after
         * the fragment is recreated.
         */
        fun newInstance(conversationId: Long): GroupTextProfileFragment {
            return GroupTextProfileFragment().apply {
                arguments = Bundle().apply {
                    putLong(CONVERSATION_ID_ARG, conversationId)
                }
            }
        }
    }
}
