/*
 * Hosts the participant search screen: a toolbar search field whose text changes are forwarded to
 * a SearchParticipantFragment, which searches within the meeting whose id comes from the intent
 * extras. onCreate binds the toolbar from the root layout, configures the field, then attaches a
 * new fragment or reuses an existing one.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.search

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import app.binding.SearchToolbarBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.widgets.search.CleanableSearchListener
import com.selvedex.widgets.search.CleanableSearchView
import app.debug.ui.DebugNavigator

class SearchParticipantActivity : AbstractBaseActivity() {

    private var binding: SearchToolbarBinding? = null

    private var fragment: SearchParticipantFragment? = null

    private val searchView: CleanableSearchView?
        get() = binding?.cleanableSearchView

    private fun setupSearchView(): CleanableSearchView? {
        return searchView?.apply {
            with(editText) {
                imeOptions = EditorInfo.IME_ACTION_SEARCH
                requestFocus()
            }
            setHintText(R.string.search)
            // The listener reads fragment at each text change, so it works even though it is
            // registered before initFragment sets fragment. Null text is sent as an empty query.
            addListener(object : CleanableSearchListener {
                override fun onSearchTextChanged(text: String?) {
                    fragment?.searchParticipants(text.orEmpty())
                }

                override fun onSearchFocusChanged(hasFocus: Boolean) {}
            })
        }
    }

    private fun initFragment() {
        val meetingId = intent?.getStringExtra(MEETING_ID) ?: ""
        // A missing extra becomes an empty id, which this check flags and which is then passed on
        // unchanged.
        DebugNavigator.assertTrue("Cannot find meeting_id from extras", meetingId.isNotEmpty())

        // Reusing a fragment already in the container, as after the fragment manager restores
        // state, avoids adding a second one; a new fragment is created only when none is found.
        fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? SearchParticipantFragment
        if (fragment == null) {
            SearchParticipantFragment.newInstance(meetingId).also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, it)
                    .commit()
                fragment = it
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)

        binding = SearchToolbarBinding.bind(rootLayout)
        setupSearchView()
        initFragment()
    }

    companion object {
        const val MEETING_ID = "meeting_id"
    }

    override fun getContentLayoutId(): Int {
        return R.layout.rcv_search_participant_app_bar_view
    }
}
