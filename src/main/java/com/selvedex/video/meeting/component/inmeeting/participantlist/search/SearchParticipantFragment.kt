/*
 * Shows participant search results in a list with sticky section headers and opens a private chat
 * with the tapped participant. createAdapter wraps a SearchParticipantAdapter and a
 * ParticipantSectionAdapter in one StickyHeadersWrapperAdapter. The presenter, built lazily from
 * the meeting id in the arguments, answers each search through updateParticipants, which hands the
 * same view model to both adapters and toggles the empty view. Touches on the list or the empty
 * view hide the keyboard without consuming the event.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.ParticipantSearchBinding
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.uikit.base.fragment.list.AbstractBaseListFragment
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.view.EmptyView
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration

class SearchParticipantFragment : AbstractBaseListFragment(), SearchParticipantView,
    OnItemClickListener {

    private var meetingId: String? = null

    private val emptyView: EmptyView?
        get() = getBinding<ParticipantSearchBinding>()?.emptyView

    private var participantAdapter: SearchParticipantAdapter? = null
    private var sectionAdapter: ParticipantSectionAdapter? = null
    private var recyclerAdapter: StickyHeadersWrapperAdapter? = null

    /**
     * Lazy, so it is built only after readArguments has set meetingId; a missing id becomes an
     * empty string.
     */
    private val presenter: ParticipantSearchPresenter by lazy {
        ParticipantSearchPresenter(this, meetingId.orEmpty())
    }

    private fun setupRecyclerView() {
        // Needs recyclerAdapter from createAdapter; if it is still null, neither the header
        // decoration nor its data observer is added.
        val headerDecoration = recyclerAdapter?.let { adapter ->
            StickyHeaderDecoration(adapter).also {
                adapter.registerAdapterDataObserver(SearchParticipantFragmentDataObserver(it))
            }
        }
        headerDecoration?.let { recyclerView?.addItemDecoration(it) }

        recyclerView?.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                handleTouch(view, e)
                // SimpleOnItemTouchListener returns false here, so the list never intercepts and
                // rows still receive their clicks.
                return super.onInterceptTouchEvent(rv, e)
            }
        })
    }

    private fun handleTouch(view: View?, event: MotionEvent?) {
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                KeyboardUtil.hideKeyboardFromWindow(requireContext(), view?.windowToken)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListener(view: View) {
        view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                KeyboardUtil.hideKeyboardFromWindow(v.context, v.windowToken)
            }
            // Returning false leaves the touch unconsumed, so the empty view still handles it
            // normally.
            false
        }
    }

    override fun showContentView() {
        emptyView?.visibility = View.GONE
    }

    override fun setupViews() {
        emptyView?.let { setTouchListener(it) }
    }

    override fun updateParticipants(viewModel: IParticipantListViewModel) {
        // Only the participant adapter's setter notifies, so the plain section property is set
        // first and already holds the new model when that refresh is requested.
        sectionAdapter?.viewModel = viewModel
        participantAdapter?.viewModel = viewModel

        if (viewModel.count() > 0) {
            showContentView()
        } else {
            showEmptyView()
        }
    }

    override fun closeView() {
        finish()
    }

    override fun showEmptyView() {
        emptyView?.visibility = View.VISIBLE
    }

    fun searchParticipants(searchKey: String) {
        // The key is stored before searching so rows bound from the resulting view model receive
        // the same key.
        participantAdapter?.searchKey = searchKey
        presenter.search(searchKey)
    }

    override fun getRecyclerViewId(): Int {
        return R.id.participantsRecyclerView
    }

    override fun readArguments(arguments: Bundle?) {
        super.readArguments(arguments)
        meetingId = arguments?.getString(MEETING_ID_KEY)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return ParticipantSearchBinding.inflate(inflater, parent, false)
    }

    override fun onDestroyView() {
        // The presenter is released with the view, before the base class tears the view down.
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onItemClick(view: View, position: Int) {
        // The tapped participant's pid is sent as a one-element list; if no participant exists at
        // that position, the failure is only logged.
        participantAdapter?.getParticipant(position)?.apply {
            MeetingNavigator.openPrivateChatWithParticipants(
                context = requireContext(),
                arrayListOf(pid)
            )
        } ?: Logger2.e(
            TAG,
            "(SearchParticipantFragment.kt:126) onItemClick Cannot find participant info, exit"
        )
        // The screen finishes in both cases.
        finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // An empty search fills the list before the user types and is the presenter's first use.
        searchParticipants("")
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        sectionAdapter = ParticipantSectionAdapter(null)
        participantAdapter = SearchParticipantAdapter().apply {
            setItemClickListener(this@SearchParticipantFragment)
        }
        // participantAdapter was assigned just above, so the non-null assertion holds; the wrapper
        // is kept for setupRecyclerView.
        return StickyHeadersWrapperAdapter(participantAdapter!!, sectionAdapter).also {
            recyclerAdapter = it
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.rcv_search_participant_fragment
    }

    companion object {
        private const val TAG = "SearchParticipantFragment"
        private const val MEETING_ID_KEY = "meeting_id"

        /**
         * Stores the id under MEETING_ID_KEY, which readArguments reads back.
         */
        fun newInstance(meetingId: String) =
            SearchParticipantFragment().apply {
                arguments = Bundle().apply {
                    putString(MEETING_ID_KEY, meetingId)
                }
            }
    }
}
