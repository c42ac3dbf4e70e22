/*
 * Shows teams suggested from an event's title and reply emails, as a list with sticky section
 * headers. Tapping a row toggles its selection in the host's shared selection model. The title and
 * emails are read from the arguments. After the view is created, list setup, selection binding and
 * view model setup run in that order. Suggestions arrive through LiveData and are read by position
 * through an ItemList wrapper. Every selection change rebinds all rows, so each row's selected
 * state matches the shared selection.
 */
package com.selvedex.message.associate

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.SuggestedTeamBinding
import com.attofficeathand.android.R
import com.drakeet.multitype.MultiTypeAdapter
import com.selvedex.core.IAssociateSuggestionsViewModel
import com.selvedex.core.IGroup
import com.selvedex.message.flip2glip.contacts.ContactViewModel
import com.selvedex.message.flip2glip.filter.SelectableItemsHost
import com.selvedex.message.flip2glip.filter.SelectableItemsViewModel
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.uikit.base.fragment.list.AbstractBaseListFragment
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import multitype.core.ItemList
import multitype.core.asList

class SuggestedTeamFragment : AbstractBaseListFragment(),
    SelectableItemsViewModel.Listener, SuggestedGroupAdapter.SelectionChecker,
    SuggestedGroupAdapter.ItemClickListener {
    /**
     * Deferred because suggestionAdapter is declared further down and is not yet initialised when
     * this initialiser runs during construction.
     */
    private val adapterLazy = lazy { MultiTypeAdapter(suggestionAdapter.asList()) }

    /**
     * Set only when the attached context implements SelectableItemsHost. Without it, rows can be
     * shown but not selected.
     */
    private var selectableItemsHost: SelectableItemsHost? = null
    private var selectableItemsViewModel: SelectableItemsViewModel? = null
    /**
     * Assigned in setupList from fullAdapter, so createAdapter must run before setupList.
     * onConfigurationChanged relies on it being set.
     */
    private lateinit var headersDecoration: StickyHeaderDecoration
    private lateinit var fullAdapter: StickyHeadersWrapperAdapter

    private var eventTitle: String = ""
    private var replyEmails: ArrayList<String> = ArrayList()

    private lateinit var suggestedTeamViewModel: SuggestionsViewModel

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = SuggestedTeamBinding.inflate(inflater, container, false)

    override fun readArguments(arguments: Bundle?) {
        arguments?.run {
            eventTitle = getString(KEY_EVENT_TITLE) ?: ""
            replyEmails = getSerializable(KEY_REPLY_EMAILS) as? ArrayList<String> ?: ArrayList()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SelectableItemsHost) {
            selectableItemsHost = context
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Drops cached header views so they are rebuilt for the new configuration.
        headersDecoration.invalidateHeaders()
    }

    override fun onDetach() {
        super.onDetach()
        // Unregisters from the shared selection model so it stops calling into this detached
        // fragment.
        selectableItemsViewModel?.run {
            removeListener(this@SuggestedTeamFragment)
            selectableItemsViewModel = null
        }
        selectableItemsHost = null
    }

    override fun setupViews() {
        emptyView?.run {
            setTitle(R.string.no_matches_found)
            setContent(0)
            setButton(0)
        }
    }

    override fun showContentView() {
        emptyView?.visibility = View.GONE
    }

    override fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: setupList needs fullAdapter from createAdapter, and the suggestions
        // loaded in setupViewModel are bound by the IGroup binder that setupList registers.
        setupList()
        bindSelectableItems()
        setupViewModel()
    }

    override fun onItemSelected(obj: Any?) {
        // A selection change can affect any row, so the whole list is rebound rather than a single
        // position.
        multiTypeAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(position: Int, item: IGroup) {
        hideKeyboard()
        // Converts the group to a contact entry, the same form the host reads back on submit, so
        // selection is tracked in one form. isSelected does the same conversion.
        val itemData = ContactViewModel.toContactListItem(item, requireContext())
        // Tapping a selected team unselects it and tapping any other team selects it. With no
        // selection model bound, a tap only hides the keyboard and logs the action.
        if (selectableItemsViewModel?.isSelected(itemData.toContact()) == true) {
            selectableItemsViewModel?.unselect(itemData.toContact())
        } else {
            selectableItemsViewModel?.select(itemData.toContact())
        }
        MessageActionLogger.logSelectMeetingFromSuggestedList()
    }

    override fun isSelected(item: IGroup): Boolean {
        val itemData = ContactViewModel.toContactListItem(item, requireContext())
        // Returns false when no selection model is bound.
        return selectableItemsViewModel?.isSelected(itemData.toContact()) ?: false
    }

    override fun onItemDeselected(obj: Any?) {
        multiTypeAdapter.notifyDataSetChanged()
    }

    override fun getLayoutResId(): Int {
        return R.layout.suggested_team_fragment
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // Wraps the item adapter with a section adapter, and the sticky header decoration is built
        // on this wrapper.
        fullAdapter = StickyHeadersWrapperAdapter(multiTypeAdapter, SuggestedTeamSectionAdapter())
        return fullAdapter
    }

    private val multiTypeAdapter: MultiTypeAdapter
        get() = adapterLazy.value

    private val emptyView: EmptyView?
        get() = binding?.emptyView

    private val binding: SuggestedTeamBinding?
        get() = getViewBinding() as SuggestedTeamBinding?

    private val suggestionAdapter = object : ItemList {
        // Replaced on each LiveData update. While it is null, the list reports zero items.
        private var suggestions: IAssociateSuggestionsViewModel? = null

        override fun getItem(position: Int): Any? {
            // Rows are read on demand by index from the suggestions model rather than copied into
            // a list.
            return suggestions?.cellForRowAtIndex(position, true)
        }

        override fun getItemCount(): Int = suggestions?.count ?: 0

        fun setSuggestions(suggestions: IAssociateSuggestionsViewModel?) {
            this.suggestions = suggestions
            // Refreshes the whole list because the new model may differ in size and content. The
            // data observer registered in setupList then invalidates the sticky headers.
            multiTypeAdapter.notifyDataSetChanged()
        }
    }

    private fun hideKeyboard() {
        // Does nothing when there is no list view.
        recyclerView?.run {
            KeyboardUtil.hideKeyboardFromWindow(lifecycleActivity, windowToken)
        }
    }

    private fun setupList() {
        headersDecoration = StickyHeaderDecoration(fullAdapter)
        addDecoration(headersDecoration)
        // Hides the keyboard on any touch in the list. Returning false lets the list still handle
        // the touch for scrolling and clicks.
        recyclerView?.setOnTouchListener { _: View, _: MotionEvent ->
            hideKeyboard()
            false
        }
        // Full refreshes call onChanged, so the decoration's cached headers are invalidated
        // whenever the suggestions change.
        multiTypeAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecoration.invalidateHeaders()
            }
        })
        // SuggestedGroupAdapter binds the IGroup rows. It asks this fragment whether each row is
        // selected and reports clicks back to it.
        multiTypeAdapter.register(IGroup::class.java, SuggestedGroupAdapter().apply {
            setSelectionChecker(this@SuggestedTeamFragment)
            setItemClickListener(this@SuggestedTeamFragment)
        })
    }

    private fun bindSelectableItems() {
        // Depends on selectableItemsHost from onAttach. Stays null when the host is not a
        // SelectableItemsHost.
        selectableItemsViewModel = selectableItemsHost?.getSelectableItemsViewModel()?.also {
            it.addListener(this)
        }
    }

    private fun setupViewModel() {
        // Scoped to this fragment's own view model store, not the activity's.
        suggestedTeamViewModel =
            ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory())
                .get(SuggestionsViewModel::class.java)
        // Uses the view lifecycle owner, so updates stop when the view is destroyed and observers
        // do not pile up across view recreations.
        suggestedTeamViewModel.suggestions.observe(viewLifecycleOwner, Observer {
            suggestionAdapter.setSuggestions(it)
        })
        // Runs on every view creation, so a recreated view requests suggestions again.
        suggestedTeamViewModel.loadSuggestions(eventTitle, replyEmails)
    }

    companion object {
        private const val KEY_EVENT_TITLE = "event_title"
        private const val KEY_REPLY_EMAILS = "reply_emails"

        /**
         * Passes the title and emails through arguments, which readArguments reads back under the
         * same keys.
         */
        fun newInstance(title: String, replyEmails: ArrayList<String>) = SuggestedTeamFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_EVENT_TITLE, title)
                putSerializable(KEY_REPLY_EMAILS, replyEmails)
            }
        }
    }
}
