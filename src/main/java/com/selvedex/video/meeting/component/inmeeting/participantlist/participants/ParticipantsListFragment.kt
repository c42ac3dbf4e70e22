/*
 * Shows the in-meeting participant list as a searchable, sectioned RecyclerView with sticky
 * headers, a toolbar of host controls, a banner for connection events, and a popup menu for each
 * participant. The fragment is the view side of ParticipantListPresenter. User actions from the
 * search box, header switches, row buttons, popup items and menu items go to the presenter, and
 * the presenter calls back through the view overrides below to push data, toasts and menu state.
 * onViewCreated sets up toolbar, search, adapters, presenter and the event handler in that order,
 * and onDestroyView detaches the presenter and stops the handler. The banner's level and message
 * are kept in bannerData so that a banner can be saved and rebuilt after recreation.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.meeting.util.MeetingAnalytics
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EParticipantReactionFilterType
import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.ParticipantSectionType
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventLevel
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.app.AppUtil
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.DismissListener
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.view.EmptyView
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.EventLevelColorMapper
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.SupportChecker
import com.selvedex.video.meeting.component.inmeeting.invite.MeetingInviteDelegate
import com.selvedex.video.meeting.component.inmeeting.participantlist.pubnub.MeetingEventView
import com.selvedex.video.meeting.component.inmeeting.participantlist.pubnub.PubnubEventHandler
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderTouchListener
import com.selvedex.widgets.search.CleanableSearchListener
import com.selvedex.widgets.search.CleanableSearchView
import com.selvedex.widgets.utils.AccessibilityUtils
import videoconfig.VideoConfigurationCenter
import app.binding.ParticipantListBinding
import drawable.DrawableUtils
import app.logging.InMeetingLogger

/**
 * One instance acts as the listener for several sources: adapter rows, sticky header clicks, the
 * participant popup menu, bottom-sheet selections and dismissals, and the event handler created
 * below.
 */
class ParticipantsListFragment : AbstractBaseFragment(), ParticipantListView, SelectionListener,
    OnItemClickListener, SupportChecker, ParticipantListAdapter.OperationListener, MeetingEventView,
    PopupMenu.OnMenuItemClickListener, DismissListener {
    /**
     * LazyThreadSafetyMode.NONE skips locking. The mapper is created the first time updateBanner
     * runs.
     */
    private val bannerColorMapper: EventLevelColorMapper by lazy(LazyThreadSafetyMode.NONE) { EventLevelColorMapper() }

    /**
     * Each view property below reads through this getter on every access instead of caching the
     * view, so each one yields null whenever the base class returns no binding.
     */
    private val participantListBinding: ParticipantListBinding?
        get() = super.getBinding() as ParticipantListBinding?

    private val toolbar: Toolbar?
        get() = participantListBinding?.participantToolbar

    /**
     * Search box whose text drives presenter.searchParticipants, as set up in setupSearch.
     */
    private val searchView: CleanableSearchView?
        get() = participantListBinding?.cleanableSearchView

    /**
     * Host of fullAdapter, which wraps the participant rows and the section headers.
     */
    private val recyclerView: RecyclerView?
        get() = participantListBinding?.participantsRecyclerView

    /**
     * Main list area. closeParticipantList makes it INVISIBLE and resetView makes it VISIBLE
     * again.
     */
    private val contentLayout: LinearLayout?
        get() = participantListBinding?.participantsContainer

    /**
     * Title text. showUnreadCount writes the plural count into it, setVideoEnabled builds its
     * content description from it, and setHandRaised puts an end icon on it.
     */
    private val countText: TextView?
        get() = participantListBinding?.titleTextView

    /**
     * Search container. dismissDialog and setChatDisabled(true) hide it, and hideLoading shows it.
     */
    private val footerLayout: LinearLayout?
        get() = participantListBinding?.searchContainer

    /**
     * Second banner line. showBannerContainer shows it and hideSecondaryBanner hides it, and
     * bannerData never records it.
     */
    private val secondaryBannerText: TextView?
        get() = participantListBinding?.pubNubDownBanner

    /**
     * Event banner text, coloured by event level in updateBanner.
     */
    private val bannerText: TextView?
        get() = participantListBinding?.netOrServiceErrorTextView

    /**
     * Its click calls presenter.lowerAllHands. refreshList and onMeetingEnded toggle its
     * visibility.
     */
    private val inviteButton: Button?
        get() = participantListBinding?.lowerAllHandButton

    private val emptyView: EmptyView?
        get() = participantListBinding?.emptyView

    /**
     * Parent of both banner texts. hideEmptyBanner hides it only when neither text is visible.
     */
    private val bannerContainer: FrameLayout?
        get() = participantListBinding?.bannerControlPanel

    /**
     * Pubnub call back
     */
    private val pubnubCallback: PubnubEventHandler = PubnubEventHandler(this)

    /**
     * Assigned in initPresenter, which onViewCreated calls. Any override that touches it before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ParticipantListPresenter

    /**
     * This and the next two adapters are created in setupRecyclerView. That method returns early
     * when the binding has no recycler, and the adapters then stay uninitialized.
     */
    private lateinit var participantAdapter: ParticipantListAdapter

    /**
     * Renders the section headers, including the waiting-room admit link and the raise-hand filter
     * switch, and holds the filter and search state shown in them.
     */
    private lateinit var sectionAdapter: ParticipantSectionAdapter

    /**
     * Combines the row and header adapters. Both notifyDataSetChanged and addHeaderView go through
     * it.
     */
    private lateinit var fullAdapter: StickyHeadersWrapperAdapter

    /**
     * Stays null until the presenter calls updateListModel.
     */
    private var participantListViewModel: IParticipantListViewModel? = null

    /**
     * Set by onMoreClicked. It is cleared when the popup is dismissed and after onMenuItemClick
     * handles an item.
     */
    private var selectedParticipant: IParticipant? = null
    /**
     * Most recent popup built in updateParticipant. onDestroyView drops it.
     */
    private var participantMenu: ParticipantOperatorMenu? = null
    /**
     * View the popup attaches to. updateParticipant builds no menu while this is null.
     */
    private var anchorView: View? = null

    /**
     * Read from the arguments and passed to MeetingInviteDelegate.
     */
    private var hasContact: Boolean = false
    /**
     * Read from the arguments, empty when the argument is missing, and passed into the pin
     * tracking calls.
     */
    private var meetingUiModel: String = ""
    /**
     * Only readArguments writes it. The header switch changes
     * sectionAdapter.raiseHandFilterEnabled instead, so setChatDisabled(false) reloads using this
     * starting value.
     */
    private var raiseHandFilterOn: Boolean = false

    /**
     * Evaluated on every read. requireContext throws if the fragment is detached.
     */
    private val hasAudioPermission: Boolean
        get() {
            return PermissionChecker.hasPermissions(requireContext(), AppPermissions.MICROPHONE)
        }

    private val hasVideoPermission: Boolean
        get() {
            return PermissionChecker.hasPermissions(requireContext(), AppPermissions.CAMERA)
        }

    /**
     * Created by onPanelOpened and cleared by onDismiss and onDestroyView. onItemSelected forwards
     * invite choices to it.
     */
    private var inviteDialog: MeetingInviteDelegate? = null

    /**
     * Last banner shown through updateBanner. clearBanner resets it, and onSaveInstanceState
     * stores it.
     */
    private var bannerData: BannerData? = null

    /**
     * Makes the toolbar the activity's action bar with an up arrow and no title text. Options menu
     * callbacks then act on this toolbar.
     */
    private fun setupToolbar() {
        baseActivity.setSupportActionBar(this.toolbar)
        baseActivity.supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        this.toolbar?.setNavigationContentDescription(R.string.accessibility_back)
    }

    /**
     * Hides the keyboard when the empty state is touched.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupEmptyViewTouch() {
        // The listener returns false, so the touch is not consumed and the view still handles it
        // normally.
        emptyView?.setOnTouchListener { view, event ->
            dismissKeyboardOnTouch(view, event)
            false
        }
    }

    private fun dismissKeyboardOnTouch(view: View?, event: MotionEvent?) {
        // Only ACTION_DOWN is acted on, so the keyboard is hidden once per gesture.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            KeyboardUtil.hideKeyboardFromWindow(requireContext(), view?.windowToken)
        }
    }

    /**
     * Returns null and registers nothing when the binding has no search view. The listener reads
     * participantAdapter only when text changes, which is after setupRecyclerView has created it.
     */
    private fun setupSearch(): CleanableSearchView? {
        val cleanableSearchView = searchView ?: return null
        cleanableSearchView.setHintText(R.string.enter_participant_name)
        cleanableSearchView.addListener(object : CleanableSearchListener {
            override fun onSearchTextChanged(changedFrom: String?) {
                val query = changedFrom.orEmpty()
                // A blank query is dropped when the adapter's current filter is also blank. For
                // example, filter "" and query "  " trim to the same value and no search runs,
                // while filter "bob" and query "" goes on and clears the search.
                if (query.trim().isEmpty()) {
                    val filterText = participantAdapter.filterText
                    if (filterText.trim() == query.trim()) {
                        Logger2.info(LOG_TAG, "empty string, not need handle")
                        return
                    }
                }

                // Both adapters get the raw query and the header's raise-hand switch is turned off
                // before the presenter searches, so any text change, clearing included, leaves the
                // switch off.
                participantAdapter.filterText = query
                sectionAdapter.searchText = query
                sectionAdapter.raiseHandFilterEnabled = false
                presenter.searchParticipants(query)
            }

            override fun onSearchFocusChanged(hasFocus: Boolean) = Unit
        })

        // Gives the keyboard a search action key.
        cleanableSearchView.editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        return cleanableSearchView
    }

    /**
     * Called from onCreateOptionsMenu, so the listener is set again each time the menu is rebuilt.
     * Back navigation is handed to the activity.
     */
    private fun setupNavigation() {
        toolbar?.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Returns null without building anything when the binding has no recycler. Otherwise it builds
     * the adapter chain, header decoration and header touch handling.
     */
    private fun setupRecyclerView(): RecyclerView? {
        val recycler = recyclerView ?: return null
        recycler.layoutManager = LinearLayoutManager(activity)
        // The model may still be null here; updateListModel supplies it later.
        sectionAdapter = ParticipantSectionAdapter(participantListViewModel)
        // The section header starts with the raise-hand filter state from the arguments.
        sectionAdapter.raiseHandFilterEnabled = raiseHandFilterOn
        // The fragment is both the operation listener and the row click listener, which sends row
        // taps to onItemClick.
        participantAdapter = ParticipantListAdapter(this).apply {
            clickListener = this@ParticipantsListFragment
        }
        fullAdapter = StickyHeadersWrapperAdapter(participantAdapter, sectionAdapter)
        // The decoration draws sticky headers from fullAdapter.
        val decoration = StickyHeaderDecoration(fullAdapter)
        // Only full data set changes invalidate the cached headers. Range notifications leave them
        // as they are.
        fullAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                decoration.invalidateHeaders()
            }
        })
        recycler.addItemDecoration(decoration)
        // Handles taps on the admit_text and filter_switch children inside sticky headers. The
        // keyboard is hidden before either action.
        val touchListener = StickyHeaderTouchListener(recycler, decoration)
        touchListener.addClickableChildIds(
            listOf(R.id.admit_text, R.id.filter_switch)
        ) { _, _, headerId, clickedView ->
            KeyboardUtil.hideKeyboardFromWindow(requireContext(), recycler.windowToken)
            // 102 is the waiting room header, 100 the raise hand filter header
            if (headerId == 102L &&
                clickedView.id == R.id.admit_text &&
                sectionAdapter.getRowCount(ParticipantSectionType.IN_WAITING_ROOM) > 1
            ) {
                // Runs only when the waiting room row count is above 1, so a count of exactly 1
                // ignores the tap.
                admitAll()
                InMeetingLogger.logMenuInfo("Admit all")
            } else if (headerId == 100L &&
                clickedView.id == R.id.filter_switch
            ) {
                // Flips the switch state and reloads with RAISE_HAND when it turns on or NONE when
                // it turns off, then asks the presenter to update the loading state.
                val newValue = !sectionAdapter.raiseHandFilterEnabled
                sectionAdapter.raiseHandFilterEnabled = newValue
                if (newValue) {
                    presenter.reloadParticipants(EParticipantReactionFilterType.RAISE_HAND)
                } else {
                    presenter.reloadParticipants(EParticipantReactionFilterType.NONE)
                }
                MeetingAnalytics.trackReactionsFilter(newValue)
                presenter.updateLoadingState()
            }
        }
        recycler.addOnItemTouchListener(touchListener)
        recycler.adapter = fullAdapter
        // No item animator, so data set changes redraw without change animations.
        recycler.itemAnimator = null
        return recycler
    }

    /**
     * Despite the property name, the button lowers every raised hand through the presenter.
     */
    private fun setupAdmitButton() {
        inviteButton?.setOnClickListener {
            presenter.lowerAllHands()
        }
    }

    /**
     * Runs after setupRecyclerView, so any callback the presenter makes during initialize, such as
     * updateListModel, finds the adapters already created.
     */
    private fun initPresenter() {
        presenter = ParticipantListPresenter.create(this)
        presenter.initialize()
    }

    /**
     * Closes any open overflow and then removes every item. Presenter callbacks add them back.
     */
    private fun clearToolbarMenu() {
        toolbar?.menu?.run {
            close()
            clear()
        }
    }

    /**
     * Shows the container and primary text coloured for the level, and records the pair in
     * bannerData so onSaveInstanceState can keep it. For example, onReconnecting passes DANGER
     * with the reconnecting string.
     */
    private fun updateBanner(level: RcvEventLevel, message: String) {
        val color = bannerColorMapper.getColorResForEventLevel(level)
        bannerContainer?.visibility = View.VISIBLE
        bannerText?.run {
            visibility = View.VISIBLE
            text = message
            setTextColor(ContextCompat.getColor(requireContext(), color))
        }
        bannerData = BannerData(level, message)
    }

    /**
     * Shows the secondary line. bannerData is not changed, so this banner is not saved.
     */
    private fun showBannerContainer() {
        bannerContainer?.visibility = View.VISIBLE
        secondaryBannerText?.visibility = View.VISIBLE
    }

    /**
     * Hides only the primary text and forgets bannerData. The container stays up if the secondary
     * line is still showing.
     */
    private fun clearBanner() {
        bannerText?.visibility = View.GONE
        hideEmptyBanner()
        bannerData = null
    }

    private fun hideSecondaryBanner() {
        secondaryBannerText?.visibility = View.GONE
        hideEmptyBanner()
    }

    /**
     * A missing view counts as not visible. The container goes GONE only when neither text is
     * VISIBLE.
     */
    private fun hideEmptyBanner() {
        if (bannerText?.visibility != View.VISIBLE && secondaryBannerText?.visibility != View.VISIBLE) {
            bannerContainer?.visibility = View.GONE
        }
    }

    /**
     * A participant's operations are allowed exactly when the presenter reports that participant
     * as a guest.
     */
    override fun isOperationAllowed(participant: IParticipant): Boolean {
        return presenter.isGuest(participant)
    }

    private fun showToast(text: String) {
        ToastUtils.makeToast(
            context,
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            text
        ).show()
    }

    /**
     * Does nothing once the view is gone. It refreshes the one row, and for the local user it
     * redraws the whole list as well.
     */
    override fun showParticipantMenu(participant: IParticipant) {
        view ?: return
        participantAdapter.refreshParticipant(participant)
        if (participant.isMe()) {
            fullAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows a dialog built from the given title and message resource ids.
     */
    override fun updateSectionCount(title: Int, message: Int) {
        DialogUtils.showDialogWithResIds(
            baseActivity,
            title,
            message
        )
    }

    /**
     * Hides the search container.
     */
    override fun dismissDialog() {
        footerLayout?.visibility = View.GONE
    }

    /**
     * Shows the search container.
     */
    override fun hideLoading() {
        footerLayout?.visibility = View.VISIBLE
    }

    /**
     * The value is stored as the header's raise-hand count. At 0 with the filter on, the filter is
     * turned off and all participants are reloaded first. For example, 0 with the filter on ends
     * with the filter off and count 0, while 3 only sets the count to 3. Both cases redraw the
     * list.
     */
    override fun scrollToPosition(position: Int) {
        if (position == 0 && sectionAdapter.raiseHandFilterEnabled) {
            sectionAdapter.raiseHandFilterEnabled = false
            presenter.reloadParticipants(EParticipantReactionFilterType.NONE)
        }
        sectionAdapter.raiseHandCount = position
        fullAdapter.notifyDataSetChanged()
    }

    override fun scrollToTop() {
        // Appends the items of active_host_menu to the toolbar menu. clearToolbarMenu and
        // onHostChanged remove them.
        toolbar?.inflateMenu(R.menu.active_host_menu)
    }

    override fun refreshList() {
        inviteButton?.visibility = View.VISIBLE
    }

    override fun onMeetingEnded() {
        inviteButton?.visibility = View.GONE
    }

    override fun showUnreadCount(count: Int) {
        // The count is both the plural selector and the format argument, so 1 picks the singular
        // form.
        countText?.text = resources.getQuantityString(R.plurals.participant_title, count, count)
    }

    /**
     * STATUS_OK is ignored. Any other error is logged and finishes the host activity.
     */
    override fun showError(error: MeetingErrorType) {
        when (error) {
            MeetingErrorType.STATUS_OK -> {
                // do nothing
            }
            else -> {
                val errorDetail = "Receive error $error, exit."
                Logger2.error(LOG_TAG, errorDetail)
                activity?.finish()
            }
        }
    }

    override fun showNoResults() {
        // Sets RESULT_OK with PIN_RESULT_EXTRA set to true on the host activity without finishing
        // it.
        val data = Intent()
        data.putExtra(PIN_RESULT_EXTRA, true)
        requireActivity().run {
            setResult(Activity.RESULT_OK, data)
        }
    }

    override fun onPermissionsChanged() {
        // Hands off to the base fragment's finish.
        finish()
    }

    override fun notifyDataChanged() {
        ToastUtils.makeToast(
            context,
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            getString(R.string.core_activecall_allow_everyone_to_share)
        ).show()
    }

    /**
     * The configuration centre supplies the resource id for the locked or unlocked message, and
     * copy() is fetched again on each call.
     */
    override fun showRecordingState(isLock: Boolean) {
        val message = getString(
            if (isLock) {
                VideoConfigurationCenter.copy().hostLockedMeetingMsg()
            } else {
                VideoConfigurationCenter.copy().hostUnlockedMeetingMsg()
            }
        )
        ToastUtils.makeToast(
            context,
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            message
        ).show()
    }

    /**
     * Toasts the mute-all success message. Allowed means unmuting is allowed. updateMuteAllState
     * also routes here.
     */
    override fun setAllowChat(allowed: Boolean) {
        val label = if (allowed) {
            R.string.mute_all_allow_unmuting_success_msg
        } else {
            R.string.mute_all_block_unmuting_success_msg
        }
        showToast(getString(label))
    }

    /**
     * Prepends the locked phrase to the title's spoken text. For example, a title of "5
     * participants" is read as the locked phrase, a comma and "5 participants".
     */
    override fun setVideoEnabled(enabled: Boolean) {
        val prefix = if (enabled) {
            getString(R.string.accessibility_meeting_locked) + ", "
        } else {
            ""
        }
        countText?.contentDescription = prefix + countText?.text
    }

    override fun setMuteAllEnabled(enabled: Boolean) {
        // Turns this fragment's participation in the options menu on or off.
        setHasOptionsMenu(enabled)
    }

    override fun updateHostControls(
        isHostOrCoHost: Boolean,
        isMeetingLocked: Boolean,
        canOnlyHostShare: Boolean,
        hasPin: Boolean
    ) {
        // Without a toolbar menu nothing changes.
        val menu = toolbar?.menu ?: return
        // For hosts, lock and unlock are mutually exclusive and both stay hidden in breakout
        // rooms. For example, unlocked and outside a breakout room shows only lock. The two share
        // items are likewise mutually exclusive.
        if (isHostOrCoHost) {
            val showLock = !isMeetingLocked && !RcvMeetingsManager.getInstance().isBreakoutRoom
            val showUnlock = isMeetingLocked && !RcvMeetingsManager.getInstance().isBreakoutRoom
            menu.findItem(R.id.menu_lock_meeting)?.run {
                isVisible = showLock
                title = getString(VideoConfigurationCenter.copy().lockMeeting())
            }

            menu.findItem(R.id.menu_unlock_meeting)?.run {
                isVisible = showUnlock
                title = getString(VideoConfigurationCenter.copy().unlockMeeting())
            }
            menu.findItem(R.id.menu_only_hosts_can_share_screen)?.run {
                isVisible = canOnlyHostShare
            }
            menu.findItem(R.id.menu_every_one_can_share_screen)?.run {
                isVisible = !canOnlyHostShare
            }
        } else {
            // Non-hosts lose every item except remove-all-pin.
            for (item in menu) {
                if (item.itemId != R.id.menu_remove_all_pin) {
                    item.isVisible = false
                }
            }
        }
        // Remove-all-pin follows hasPin for hosts and non-hosts alike.
        menu.findItem(R.id.menu_remove_all_pin)?.run {
            isVisible = hasPin
        }
    }

    /**
     * Disabled shows the secondary banner, hides the search container, drops the options menu and
     * empties the rows. Enabled reverses each of these: it reloads with the starting raise-hand
     * filter, refreshes mute-all, rebuilds the menu and hides the secondary banner.
     */
    override fun setChatDisabled(disabled: Boolean) {
        if (disabled) {
            showBannerContainer()
            dismissDialog()
            // Hide the options menu
            setHasOptionsMenu(false)
            participantAdapter.clearParticipants()
        } else {
            if (raiseHandFilterOn) {
                presenter.reloadParticipants(
                    EParticipantReactionFilterType.RAISE_HAND
                )
            } else {
                presenter.reloadParticipants()
            }
            presenter.updateMuteAllEnabled()
            onPanelOpenedHideMenu()
            hideSecondaryBanner()
        }
    }

    override fun startConversation(pid: String) {
        // Opens a private chat whose participant list holds only this id.
        MeetingNavigator.openPrivateChatWithParticipants(requireContext(), arrayListOf(pid))
    }

    /**
     * Invalidating the activity menu causes onCreateOptionsMenu and onPrepareOptionsMenu to run
     * again, and they rebuild the host controls.
     */
    fun onPanelOpenedHideMenu() {
        requireActivity().invalidateOptionsMenu()
    }

    override fun showEmptyState() = onPanelOpenedHideMenu()

    /**
     * Uses DANGER level, so the banner is also recorded in bannerData.
     */
    override fun onReconnecting() = updateBanner(RcvEventLevel.DANGER, getString(R.string.reconnecting))

    override fun updateMuteAllState(muteAll: Boolean) = setAllowChat(muteAll)

    override fun onSearchCleared() = showToast(getString(R.string.core_hostcontrol_audio_unmuted_all_by_moderator))

    /**
     * Forwards to setLoading, which only shows a toast.
     */
    override fun updateMuteVideoAllState(muteVideoAll: Boolean) = setLoading(muteVideoAll)

    override fun onVideoAllEnabled() = showToast(getString(R.string.core_video_enabled_by_the_moderator))

    /**
     * Puts the private icon at the end of the title while raised and removes it otherwise.
     */
    override fun setHandRaised(raised: Boolean) {
        val imageDrawable = if (raised) {
            DrawableUtils.createIconDrawable(
                requireContext(),
                R.string.icon_private,
                R.dimen.text_size_x_medium,
                R.color.colorNeutralF05
            )
        } else {
            null
        }
        countText?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, imageDrawable, null)
    }

    /**
     * This and the other host actions below call the presenter only when
     * AppUtil.checkAppPermissions passes. Analytics in some of them are tracked either way.
     */
    private fun unmuteAll() {
        if (AppUtil.checkAppPermissions(requireContext())) {
            presenter.unmuteAll()
        }
    }

    private fun admitAll() {
        if (AppUtil.checkAppPermissions(requireContext())) {
            presenter.admitAllParticipants()
        }
        // Tracked even when the permission check fails.
        MeetingAnalytics.trackParticipantControlOption("Admit all")
    }

    private fun muteAll(allow: Boolean) {
        if (AppUtil.checkAppPermissions(requireContext())) {
            presenter.setMuteAll(allow)
        }
    }

    private fun setVideoBlocking(allowEnabling: Boolean) {
        if (AppUtil.checkAppPermissions(requireContext())) {
            presenter.setMuteVideoAllStatus(allowEnabling)
        }
        // Tracked even when the permission check fails.
        MeetingAnalytics.trackParticipantScreenControl(
            if (allowEnabling) {
                "Disable video - allow enabling"
            } else {
                "Disable video - block enabling"
            }
        )
    }

    private fun enableVideoForAll() {
        if (AppUtil.checkAppPermissions(requireContext())) {
            presenter.unmuteVideoAll()
        }
        MeetingAnalytics.trackParticipantScreenControl("Enable video for all")
    }

    private fun setScreenShareAllowed(onlyHostsCanShare: Boolean) {
        if (AppUtil.checkAppPermissions(requireContext())) {
            presenter.setAllowSharing(onlyHostsCanShare)
        }
        // Tracked whether or not the presenter was called.
        if (onlyHostsCanShare) {
            MeetingAnalytics.trackOnlyHostsCanShareScreen()
        } else {
            MeetingAnalytics.trackEveryoneCanShareScreen()
        }
    }

    /**
     * Shows the toast telling that only hosts and moderators may share.
     */
    override fun clearSelection() {
        ToastUtils.makeToast(
            context,
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            getString(R.string.core_activecall_allow_host_and_moderator_to_share)
        ).show()
    }

    /**
     * Empties the toolbar menu and lets the presenter rebuild it if needed.
     */
    override fun onHostChanged() {
        toolbar?.menu?.clear()
        presenter.updateHostControlsIfNeeded()
    }

    override fun closeParticipantList() {
        emptyView?.visibility = View.VISIBLE
        // INVISIBLE keeps the list's layout space while the empty view is shown.
        contentLayout?.visibility = View.INVISIBLE
    }

    override fun hideMenu() {
        toolbar?.menu?.close()
    }

    override fun resetView() {
        // Reverses closeParticipantList.
        emptyView?.visibility = View.GONE
        contentLayout?.visibility = View.VISIBLE
    }

    override fun onPanelOpened() {
        // Builds a new delegate on every call, replacing any earlier reference, and passes
        // "Participant list" as its source label.
        inviteDialog = MeetingInviteDelegate(requireContext(), childFragmentManager, hasContact, "Participant list")
        inviteDialog?.showInviteOptions()
    }

    override fun onDismiss(dialog: DialogInterface) {
        inviteDialog = null
    }

    override fun onItemSelected(index: Int, tag: String) {
        // Nothing happens when the permission check fails. Only the "RCV Invite" tag is handled,
        // with the index passed on as the action code.
        if (!AppUtil.checkAppPermissions(activity)) {
            return
        }
        if (tag == "RCV Invite") {
            inviteDialog?.handleActionCode(index)
        }
    }

    override fun onRcvEvent(rcvEvent: RcvEvent) {
        // Unreachable and connecting-after-error events show a banner using the event's own level
        // and message. Reachable and connected events clear it, and all other events are ignored.
        when (rcvEvent.name) {
            RcvEventName.ACTIVECALL_NETWORK_UNREACHABLE,
            RcvEventName.ACTIVECALL_CONNECTING_AFTER_ERROR -> {
                Logger2.info(LOG_TAG, "The service or network is not available now.")
                updateBanner(rcvEvent.level, rcvEvent.message)
            }

            RcvEventName.ACTIVECALL_NETWORK_REACHABLE,
            RcvEventName.ACTIVECALL_CONNECTED -> {
                Logger2.info(LOG_TAG, "Hide the net work error banner.")
                clearBanner()
            }
            else -> { }
        }
    }

    override fun onMoreClicked(participant: IParticipant, anchor: View) {
        // Stores the anchor and participant. The presenter answers through updateParticipant,
        // which builds the popup on this anchor.
        anchorView = anchor
        selectedParticipant = participant
        presenter.updateParticipant(participant, RcvMeetingsManager.getInstance().isBreakoutRoom)
    }

    override fun onPinRequested(pid: Long) {
        // Admits the given id from the waiting room, then tracks and logs the action.
        presenter.admitFromWaitingRoom(pid)
        MeetingAnalytics.trackParticipantControlOption("Admit")
        InMeetingLogger.logMeetingInfo("(Admit) ModelId:$pid")
    }

    override fun onUnpinRequested(pid: Long) {
        // The == true checks treat a null answer as false. When the local user is muted and lacks
        // the microphone permission, the permission is requested and the request's result sets
        // local audio mute instead of toggling.
        if (presenter.isMe(pid) == true) {
            if (presenter.localAudioMuted() == true && !hasAudioPermission) {
                // no audio permission guiding
                requestMicPermission()
                return
            }
        }
        presenter.toggleAudio(pid)
    }

    override fun onMuteChanged(pid: Long, allowed: Boolean) {
        // When the moderator has disabled video, a dialog explains this and nothing is toggled.
        if (!allowed) {
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.cannot_turn_on_video)
                .setMessage(VideoConfigurationCenter.copy().videoDisabledByModerator())
                .setPositiveButton(R.string.ok, null)
                .show()
            return
        }
        // Mirrors the audio case: a muted local user without the camera permission goes through
        // the permission request instead of toggling.
        if (presenter.isMe(pid) == true) {
            if (presenter.localVideoMuted() == true && !hasVideoPermission) {
                // no camera permission guiding
                requestCameraPermission()
                return
            }
        }
        presenter.toggleVideo(pid)
    }

    fun onInviteRequested() {
        // Tapping the invite header added in onLeaveMeeting leads here.
        presenter.onRaiseHandsAction()
    }

    override fun updateParticipant(
        participant: IParticipant,
        isHostOrModerator: Boolean,
        isMe: Boolean,
        canMoveToWaitingRoom: Boolean,
        waitingRoomUserCount: Int,
        supportRaiseHand: Boolean,
        showRaiseHandFilter: Boolean
    ) {
        // Does nothing unless onMoreClicked stored an anchor first.
        val anchor = anchorView ?: return
        participantMenu = ParticipantOperatorMenu.Builder(participant)
            .setSelf(isMe)
            .setCanManageParticipants(isHostOrModerator)
            .setRaiseHandEnabled(supportRaiseHand)
            .setCanMoveToWaitingRoom(canMoveToWaitingRoom)
            .setShowRaiseHandFilter(showRaiseHandFilter)
            .setTotalParticipantCount(waitingRoomUserCount)
            .build(
                requireContext(),
                anchor
            )
        participantMenu?.run {
            // Dismissing the popup forgets the selected participant.
            setOnDismissListener {
                selectedParticipant = null
            }
            show()
        }
        participantMenu?.setOnMenuItemClickListener(this@ParticipantsListFragment)
    }

    override fun onCountChanged(count: Int) {
        // The count argument is used as a string resource id for the toast.
        ToastUtils.makeToast(
            requireContext(),
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            getString(count)
        ).show()
    }

    override fun setLoading(loading: Boolean) {
        // Loading true picks the allow-unmuting message and false the block-unmuting message.
        val label = if (loading) {
            R.string.disable_all_video_allow_unmuting_success_msg
        } else {
            R.string.disable_all_video_block_unmuting_success_msg
        }
        showToast(getString(label))
    }

    override fun onParticipantSelected(participant: IParticipant) {
        // Opens the participant's profile and tracks that it was opened from the avatar.
        presenter.openProfile(requireContext(), participant)
        MeetingAnalytics.trackViewProfile(
            "Avatar of the participant list",
            participant
        )
    }

    override fun onLeaveMeeting() {
        // The recycler is passed only for layout parameters. With false, the view is not attached
        // there but added as a header to fullAdapter.
        val inviteView = LayoutInflater.from(requireContext()).inflate(
            R.layout.participant_invite_people,
            recyclerView,
            false
        )
        inviteView.setOnClickListener { onInviteRequested() }
        fullAdapter.addHeaderView(inviteView)
    }

    override fun onLowerAllHands() {
        DialogUtils.showDialogWithResIds(context, R.string.cannot_invite_participants, VideoConfigurationCenter.copy().cannotInviteParticipantsForMeetingLock())
    }

    override fun updateListModel(
        viewModel: IParticipantListViewModel,
        breakoutRoomName: String?,
        totalCount: Int
    ) {
        // Ignored while the fragment is not added. Otherwise both adapters receive the model, and
        // a null breakout room name becomes empty.
        if (isAdded) {
            participantListViewModel = viewModel
            sectionAdapter.breakoutRoomName = breakoutRoomName.orEmpty()
            sectionAdapter.viewModel = viewModel
            participantAdapter.updateData(viewModel, totalCount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment take part in the options menu from the start.
        setHasOptionsMenu(true)
    }

    override fun readArguments(arguments: Bundle?) {
        super.readArguments(arguments)
        // Missing arguments keep the defaults. getBoolean returns false for an absent key.
        arguments?.run {
            hasContact = getBoolean(EXTRA_HAS_CONTACT)
            meetingUiModel = getString(EXTRA_MEETING_UI_MODEL).orEmpty()
            raiseHandFilterOn = getBoolean(EXTRA_RAISE_HAND_FILTER)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        // With false, the inflated layout is not attached to the parent here.
        return ParticipantListBinding.inflate(inflater, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the adapters must exist before the presenter starts. The presenter is
        // then available to updateMaxPinningCount and to restoreBanner, which queries it.
        setupToolbar()
        setupEmptyViewTouch()
        setupSearch()
        setupRecyclerView()
        setupAdmitButton()
        initPresenter()
        pubnubCallback.start()
        view.fitsSystemWindows = true
        presenter.updateMaxPinningCount(requireContext())
        // bannerData is restored only from the saved state, and is null on first creation.
        bannerData = BannerData.fromBundle(savedInstanceState)
        restoreBanner()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only when both the primary text and the container are visible and bannerData
        // exists.
        if (bannerText?.visibility == View.VISIBLE) {
            if (bannerContainer?.visibility == View.VISIBLE) {
                bannerData?.let { BannerData.saveToBundle(outState, it) }
            }
        }
    }

    private fun restoreBanner() {
        // A saved banner takes priority. Otherwise, when the presenter reports no network, a
        // DANGER no-internet banner is shown and recorded.
        val data = bannerData
        if (data != null) {
            updateBanner(data.level, data.message)
        } else if (presenter.isNetworkUnreachable()) {
            updateBanner(RcvEventLevel.DANGER, getString(R.string.no_internet_connection))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Nothing is inflated into the given menu. The toolbar menu is cleared and the presenter
        // repopulates it, and the navigation listener is set again.
        super.onCreateOptionsMenu(menu, inflater)
        clearToolbarMenu()
        presenter.updateHostControlsIfNeeded()
        setupNavigation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each item calls one helper. Every item, unknown ones included, is logged and reported as
        // handled.
        when (item.itemId) {
            R.id.menu_unmute_all -> unmuteAll()
            R.id.menu_unlock_meeting -> unlockMeeting()
            R.id.menu_lock_meeting -> lockMeeting()
            R.id.menu_mute_all_block_unmuting -> muteAll(false)
            R.id.menu_mute_all_allow_unmuting -> muteAll(true)
            R.id.menu_enable_video_for_all -> enableVideoForAll()
            R.id.menu_disable_video_block_enabling -> setVideoBlocking(false)
            R.id.menu_disable_video_allow_enabling -> setVideoBlocking(true)
            R.id.menu_only_hosts_can_share_screen -> setScreenShareAllowed(true)
            R.id.menu_every_one_can_share_screen -> setScreenShareAllowed(false)
            R.id.menu_remove_all_pin -> {
                presenter.unpinAllSpeakers()
                presenter.trackRemoveAllPins(meetingUiModel)
            }
        }
        InMeetingLogger.logMenuOption(item.itemId)
        return true
    }

    override fun onDestroyView() {
        // The presenter is detached before cleanup. The event handler is stopped before the base
        // class tears down the view.
        presenter.detach()
        presenter.cleanup()
        inviteDialog = null
        participantMenu = null
        toolbar?.menu?.close()
        pubnubCallback.stop()
        super.onDestroyView()
    }

    override fun onItemClick(view: View?, position: Int) {
        // Taps are ignored when private chat is off or touch exploration is on.
        if (!RcvMeetingsManager.getInstance().isPrivateChatEnabled
        ) {
            return
        }
        if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            return
        }
        val participant = participantAdapter.getParticipant(position)
        participant?.run {
            // A PSTN participant with no non-PSTN session counts as PSTN-only. Such participants,
            // the local user and waiting-room participants get only a log line, and every other
            // participant is passed to the presenter.
            val isPstnOnly = isPstn() && !hasNonPstnSession()
            if (isMe() || isPstnOnly) {
                Logger2.info(LOG_TAG, "Cannot open me conversation or chat with PSTN user")
            } else {
                if (status() == EParticipantStatus.IN_WAITING_ROOM) {
                    Logger2.info(LOG_TAG, "Cannot open conversation or chat with waiting room user")
                } else {
                    presenter.handleItemClick(this)
                }
            }
        }
    }

    /**
     * Reports support unconditionally.
     */
    override fun isSupported(): Boolean {
        return true
    }

    private fun unlockMeeting() {
        if (AppUtil.checkAppPermissions(requireContext())) {
            // Unlocking allows joining, and lockMeeting below blocks it. Both require the
            // permission check to pass.
            presenter.setAllowJoin(true)
        }
    }

    private fun lockMeeting() {
        if (AppUtil.checkAppPermissions(requireContext())) {
            presenter.setAllowJoin(false)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Pinning capacity and split-mode tracking are recomputed after each configuration change.
        presenter.updateMaxPinningCount(requireContext())
        presenter.trackSplitMode(requireActivity())
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Host control visibility is refreshed every time the menu is prepared.
        presenter.updateHostControls()
    }

    override fun onPause() {
        super.onPause()
        // Hides row actions and resets the waiting-room state in the presenter while paused.
        participantAdapter.hideActions()
        presenter.resetWaitingRoomUmi()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the menu and brings back row actions.
        requireActivity().invalidateOptionsMenu()
        participantAdapter.showActions()
    }

    private fun requestCameraPermission() {
        // Denial keeps local video muted and a grant unmutes it.
        PermissionChecker.with(this)
            .permissions(AppPermissions.CAMERA)
            .onDenied {
                presenter.setLocalVideoMute(true)
            }
            .onGranted {
                presenter.setLocalVideoMute(false)
            }
            .request()
    }

    private fun requestMicPermission() {
        // Denial keeps local audio muted and a grant unmutes it.
        PermissionChecker.with(this)
            .permissions(AppPermissions.MICROPHONE)
            .onDenied {
                presenter.setLocalAudioMute(true)
            }
            .onGranted {
                presenter.setLocalAudioMute(false)
            }
            .request()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Acts only when the permission check passes and a participant is selected. It clears the
        // selection after dispatching and always returns false.
        val participantId = selectedParticipant?.modelId
        if (AppUtil.checkAppPermissions(activity) && participantId != null) {
            when (item?.itemId) {
                R.id.removeParticipant -> {
                    presenter.hangupParticipant(participantId)
                }
                R.id.makeModerator -> {
                    presenter.grantModerator(participantId)
                }
                R.id.revokeModerator -> {
                    presenter.revokeModerator(participantId)
                }
                R.id.denyFromWaitingRoom -> {
                    // Only opens a confirmation dialog. This analytics event fires before the user
                    // chooses.
                    showDenyDialog(participantId)
                    MeetingAnalytics.trackParticipantControlOption("Waiting room more deny")
                }
                R.id.stopSharing -> {
                    presenter.stopScreenSharing(participantId)
                }
                R.id.moveToWaitingRoom -> {
                    presenter.moveToWaitingRoom(participantId)
                    MeetingAnalytics.trackMoveToWaitingRoom()
                }
                R.id.pinParticipant -> {
                    selectedParticipant?.run {
                        presenter.pinSpeaker(this)
                        presenter.trackParticipantPinning(meetingUiModel, this, "Pin")
                    }
                }
                R.id.removePin -> {
                    selectedParticipant?.run {
                        presenter.unpinSpeaker(this)
                        presenter.trackParticipantPinning(meetingUiModel, this, "Remove Pin")
                    }
                }
                R.id.viewProfile -> {
                    selectedParticipant?.run {
                        presenter.openProfile(requireContext(), this)
                        MeetingAnalytics.trackViewProfile(
                            "More menu of the participant list",
                            this
                        )
                    }
                }
                R.id.lowerHand -> {
                    selectedParticipant?.run {
                        presenter.lowerHand(this)
                    }
                }
            }
            selectedParticipant?.run {
                val modelId = this.modelId
                if (item != null) {
                    InMeetingLogger.logModelAction(item.itemId, modelId)
                }
            }
            selectedParticipant = null
        } else {
            // Reached when the permission check fails or no participant is selected.
            val parameter = "The network is error or the participant id is null :$participantId"
            Logger2.error(LOG_TAG, parameter)
        }
        return false
    }

    private fun showDenyDialog(participantId: Long) {
        // Deny removes the participant and tracks it. Cancel only tracks it. Any other dismissal
        // does neither.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.deny_participant_title)
            .setMessage(R.string.deny_participant_message)
            .setPositiveButton(R.string.deny) { _, _ ->
                denyParticipant(participantId)
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                MeetingAnalytics.trackWaitingRoomDeny("Cancel")
            }
            .show()
    }

    private fun denyParticipant(participantId: Long) {
        presenter.denyFromWaitingRoom(participantId)
        MeetingAnalytics.trackWaitingRoomDeny("Deny")
    }

    companion object {
        private const val LOG_TAG = "ParticipantsListFragment"
        private const val EXTRA_HAS_CONTACT = "extra_has_contact"
        private const val EXTRA_RAISE_HAND_FILTER = "extra_should_turn_on_raise_hand_filter"
        private const val EXTRA_MEETING_UI_MODEL = "extra_meeting_ui_model"
        /**
         * Extra that showNoResults puts into the activity result.
         */
        const val PIN_RESULT_EXTRA = "PIN_IN_PARTICIPANT_LIST"
        const val FRAGMENT_TAG = "participants_list_fragment"

        /**
         * Create an instance of [ParticipantsListFragment] with the given arguments.
         */
        fun newInstance(hasContact: Boolean, meetingUiModeValue: String, filterOnRaiseHand: Boolean): ParticipantsListFragment {
            // hasContact is stored with putSerializable and read back in readArguments with
            // getBoolean.
            return ParticipantsListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_HAS_CONTACT, hasContact)
                    putString(EXTRA_MEETING_UI_MODEL, meetingUiModeValue)
                    putBoolean(EXTRA_RAISE_HAND_FILTER, filterOnRaiseHand)
                }
            }
        }
    }

    /**
     * Level and message of the primary banner, kept for saving in a Bundle. Equality and hash use
     * both fields.
     */
    private class BannerData(
        val level: RcvEventLevel,
        val message: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BannerData) return false

            if (level != other.level) return false
            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int {
            var result = level.hashCode()
            // Combines as 31 times the level hash plus the message hash.
            result = 31 * result + message.hashCode()
            return result
        }

        override fun toString(): String {
            return "BannerData(level=$level, message=$message)"
        }
        companion object {
            private const val KEY_BANNER_LEVEL = "bundle_level"
            private const val KEY_BANNER_MESSAGE = "bundle_message"

            fun fromBundle(bundle: Bundle?): BannerData? {
                // A null bundle or either missing key yields null. The level is stored by enum
                // name and parsed back with valueOf, which throws IllegalArgumentException for a
                // name that is not a constant.
                val level = bundle?.getString(KEY_BANNER_LEVEL)
                val message = bundle?.getString(KEY_BANNER_MESSAGE)
                return if (level != null && message != null) {
                    BannerData(RcvEventLevel.valueOf(level), message)
                } else {
                    null
                }
            }

            fun saveToBundle(bundle: Bundle, data: BannerData) {
                bundle.putString(KEY_BANNER_LEVEL, data.level.name)
                bundle.putString(KEY_BANNER_MESSAGE, data.message)
            }
        }
    }
}
