/*
 * Shows the Text tab's conversations for one filter. The presenter is created in onCreate and
 * loads the current filter when the view is created and again on each setFilterType. It reports
 * back through the TextConversationsView overrides, which hand the view model to the adapter and
 * redraw the whole list. A row click opens the conversation through SmsConversationHelper or, in
 * selection mode, toggles the row's selection; finishActionMode leaves that mode and tells a
 * parent that implements ActionModeListener.
 */
package com.selvedex.phone.sms.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.EDataDirection
import com.selvedex.core.EModelChangeType
import com.selvedex.core.ITextConversationsViewModel
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.DialogUtils

/**
 * The list of text conversations of the Text tab, loaded with the selected filter; a row opens its
 * conversation, or toggles its selection while selection mode is on.
 */
class TextConversationListFragment : AbstractBaseFragment(), TextConversationsView {

    interface ActionModeListener {
        fun onSelectionModeStarted()

        fun onSelectionModeEnded()
    }

    /**
     * lateinit, so calling setFilterType before onCreate throws.
     */
    private lateinit var presenter: TextConversationListPresenter
    private val adapter = TextConversationListAdapter()
    /**
     * Kept only in memory; onViewCreated loads whatever filter was set last, ALL by default.
     */
    private var filterType = ConversationFilterType.ALL
    private var selectionMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = TextConversationListPresenter(this)
        super.onCreate(savedInstanceState)
    }

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FrameLayout(inflater.context).apply {
        // The list sits in a frame, which also holds the progress view shown while a load runs.
        addView(RecyclerView(inflater.context).apply {
            id = R.id.recyclerView
            layoutManager = LinearLayoutManager(inflater.context)
            // The qualified reference is needed because inside RecyclerView.apply a bare adapter
            // would be the RecyclerView's own property.
            adapter = this@TextConversationListFragment.adapter
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setItemClickListener { _, position ->
            val conversation = adapter.getItem(position) ?: return@setItemClickListener
            if (selectionMode) {
                adapter.toggleSelection(conversation)
            } else {
                SmsConversationHelper.openRcConversation(requireContext(), conversation)
            }
        }
        presenter.load(filterType)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    fun setFilterType(type: ConversationFilterType) {
        filterType = type
        presenter.load(type)
    }

    fun finishActionMode() {
        // Does nothing when selection mode is already off, so the parent hears
        // onSelectionModeEnded only once per exit.
        if (selectionMode) {
            selectionMode = false
            adapter.exitSelectionMode()
            adapter.clearSelection()
            (parentFragment as? ActionModeListener)?.onSelectionModeEnded()
        }
    }

    override fun showErrorMessage(titleId: Int, messageId: Int) {
        DialogUtils.showDialogWithText(activity, getString(titleId), getString(messageId))
    }

    override fun onViewModelUpdated(viewModel: ITextConversationsViewModel, hasUnread: Boolean) {
        adapter.setViewModel(viewModel)
        adapter.notifyDataSetChanged()
    }

    /**
     * Any change, whatever its type or range, redraws the whole list.
     */
    override fun onModelChanged(modelChangeType: EModelChangeType, index: Int, count: Int, forceFullUpdate: Boolean) {
        adapter.notifyDataSetChanged()
    }

    override fun onDataLoaded(dataDirection: EDataDirection, noMoreData: Boolean) {
        adapter.notifyDataSetChanged()
    }

    override fun onUnreadCountChanged(unreadCount: Int) {
    }

    override fun onConversationsLoaded(succeeded: Boolean, total: Int) {
        // The progress view is hidden whether the load succeeded or not.
        hideProgress()
    }
}
