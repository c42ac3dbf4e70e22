/*
 * Shows the in-meeting chat tabs and their options menu, acting as the view for a
 * BralaNoPresenter. onViewCreated builds a BralaNoViewPagerComponent over the tab layout and
 * pager, creates and attaches the presenter from the meeting id argument, selects the starting
 * tab, attaches a banner controller and registers for breakout room transitions. onDestroyView
 * detaches the presenter and unregisters. Presenter callbacks arrive through the BralaNoView
 * methods and are passed on to the chat controller, the toolbar menu or toasts.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.core.rcv.EInBralaNoDescribeType
import com.selvedex.foundation.app.AppUtil
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.video.meeting.component.BralaNoViewPagerComponent
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.rcv.confguration.BralaNoTypeDelegate
import app.binding.BralaNoBinding as MeetingChatViewPagerFragmentBinding
import app.meeting.BannerPriorities
import app.meeting.util.MeetingAnalytics
import aldanix.AldaNix
import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener

class BralaNoViewPagerFragment : AbstractBaseFragment(),
    BralaNoView, BralaNoTypeChecker, BreakoutRoomTransitionListener {

    private lateinit var bralaNoViewPagerPresenter: BralaNoPresenter

    /**
     * Created in onViewCreated. Until then, every call through it is skipped and
     * isChatTypeAvailable answers false.
     */
    private var chatController: BralaNoViewPagerComponent? = null

    override fun updateChatDescribeType(
        position: Int,
        bralaNoDescribeType: EInBralaNoDescribeType
    ) {
        chatController?.updateUnreadCount(position, bralaNoDescribeType)
    }

    private fun refreshChatState() {
        bralaNoViewPagerPresenter.refreshUnreadCount()
    }

    private fun selectChatTab(bralaNoDescribeType: EInBralaNoDescribeType) {
        chatController?.selectChatType(bralaNoDescribeType)
    }

    override fun showOperationFailedDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.cannot_change_setting)
            .setMessage(R.string.operate_chat_failed_info)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun closeView() {
        finish()
    }

    override fun showChatsDisabledMessage() {
        showToast(getString(R.string.disable_chats))
    }

    override fun showEveryoneCanChatMessage() {
        showToast(getString(R.string.every_one_can_chat_now))
    }

    /**
     * Disabling closes any open menu before dropping it. Enabling invalidates the activity menu so
     * that onCreateOptionsMenu and onPrepareOptionsMenu run again.
     */
    override fun setOptionsMenuEnabled(enabled: Boolean) {
        if (!enabled) {
            toolbar?.menu?.close()
        }
        setHasOptionsMenu(enabled)
        if (enabled) {
            requireActivity().invalidateOptionsMenu()
        }
    }

    override fun updateChatMenuItems(enabled: Boolean) {
        // Exactly one toggle is visible: with chats enabled the disable item shows, otherwise the
        // enable item shows.
        toolbar?.menu?.findItem(R.id.disable_chats)?.isVisible = enabled
        toolbar?.menu?.findItem(R.id.enable_chats)?.isVisible = !enabled
    }

    override fun isChatTypeAvailable(bralaNoType: BralaNoType): Boolean =
        chatController?.isCurrentChatType(bralaNoType) ?: false

    private fun showToast(message: String) {
        ToastUtils.makeToast(
            context,
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            message
        ).show()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = MeetingChatViewPagerFragmentBinding.inflate(inflater, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        toolbar?.inflateMenu(R.menu.operate_chat_menu)
    }

    override fun onDestroyView() {
        // Both teardown steps mirror the setup in onViewCreated, so a later recreated view
        // registers a fresh presenter and listener.
        bralaNoViewPagerPresenter.detach()
        RcvMeetingsManager
            .getInstance()
            .removeBreakoutRoomTransitionListener(this)
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Without the app permissions, the selection is consumed with no action.
        if (!AppUtil.checkAppPermissions(requireContext())) {
            return true
        }
        when (item.itemId) {
            R.id.disable_chats -> {
                bralaNoViewPagerPresenter.disableChats()
                MeetingAnalytics.trackChatScreenControl("Only hosts and moderators can chat")
            }
            R.id.enable_chats -> {
                bralaNoViewPagerPresenter.enableChats()
                MeetingAnalytics.trackChatScreenControl("Everyone can chat")
            }
        }
        // Every selection is reported as handled, including ids other than the two chat toggles.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Each time the menu is prepared, the presenter is asked to refresh the allow-chats state
        // before the menu shows.
        bralaNoViewPagerPresenter.refreshAllowChats()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key that restoreSelectedTab reads first, so after recreation the
        // saved tab wins over the fragment arguments.
        chatController?.saveCurrentChatType(outState, SELECT_CHAT_TAB_KEY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding<MeetingChatViewPagerFragmentBinding>()
        // Built before the presenter so that any unread-count updates from the refreshUnreadCount
        // call below reach a controller rather than being dropped by the null check.
        chatController =
            BralaNoViewPagerComponent(
                BralaNoTypeDelegate(),
                requireContext(),
                binding.tabLayout,
                binding.viewPager
            ).apply {
                setupViewPager(childFragmentManager)
            }
        initPresenter()
        bralaNoViewPagerPresenter.refreshUnreadCount()
        setupToolbar()
        restoreSelectedTab(savedInstanceState)
        // The banner priority is AldaNix.bannerDurationB combined bitwise with the
        // chat-unavailable priority constant.
        attachDelegate(
            BannerController(
                AldaNix.bannerDurationB or
                    BannerPriorities.MEETING_CHAT_UNAVAILABLE_PRIORITY
            )
        )
        RcvMeetingsManager
            .getInstance()
            .addBreakoutRoomTransitionListener(this)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // The framework can call this while no view exists; the guard keeps the controller from
        // being notified then.
        if (view == null) {
            return
        }
        chatController?.notifyCurrentFragment(menuVisible)
    }

    /**
     * Saved state is checked first, then the arguments. A null tab stored by newInstance yields
     * EVERYONE, because Bundle.getString returns the default for a null mapping; for example,
     * newInstance("m1", null) opens the EVERYONE tab. Names must match EInBralaNoDescribeType
     * constants, or valueOf throws.
     */
    private fun restoreSelectedTab(savedInstanceState: Bundle?) {
        savedInstanceState?.getString(SELECT_CHAT_TAB_KEY)?.let {
            selectChatTab(EInBralaNoDescribeType.valueOf(it))
        } ?: kotlin.run {
            arguments?.run {
                getString(SELECT_CHAT_TAB_KEY, EInBralaNoDescribeType.EVERYONE.name)
                    ?.also { name ->
                        selectChatTab(EInBralaNoDescribeType.valueOf(name))
                    }
            }
        }
    }

    /**
     * On a missing or empty meeting id, the host activity is finished without creating a
     * presenter.
     */
    private fun initPresenter() {
        val meetingId = arguments?.getString(MEETING_ID_KEY)
        if (meetingId.isNullOrEmpty()) {
            Logger.e(TAG, "The meeting id is null or Empty")
            finish()
            return
        }
        bralaNoViewPagerPresenter = BralaNoPresenter(meetingId, this).apply { attach() }
    }

    private fun setupToolbar() {
        // Makes the binding's toolbar the host activity's action bar, with an up arrow and a
        // title.
        baseActivity.setSupportActionBar(toolbar)
        baseActivity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
        }
        toolbar?.setNavigationContentDescription(R.string.accessibility_back)
    }

    /**
     * Updates the selected tab for the new breakout state, then asks the presenter to refresh
     * unread counts.
     */
    private fun applyChatEnabled(enabled: Boolean) {
        chatController?.updateSelectedTab(childFragmentManager, enabled)
        refreshChatState()
    }

    /**
     * Null once the view is destroyed, so toolbar and every menu access through it become no-ops.
     */
    private val binding: MeetingChatViewPagerFragmentBinding?
        get() = getBinding<MeetingChatViewPagerFragmentBinding>()

    override fun onBreakoutRoomsOpenStateChanged(enabled: Boolean) {
        super.onBreakoutRoomsOpenStateChanged(enabled)
        applyChatEnabled(enabled)
    }

    private val toolbar: Toolbar?
        get() = binding?.toolbar

    companion object {
        private const val TAG = "BralaNoViewPagerFragment"
        /**
         * The key strings match BralaNoActivity's extras. Here they key the fragment arguments
         * and saved state.
         */
        private const val SELECT_CHAT_TAB_KEY = "EXTRA_SELECT_CHAT_TAB"
        private const val MEETING_ID_KEY = "EXTRA_MEETING_ID"

        /**
         * The meeting id and optional tab name go into the arguments bundle, which the framework
         * keeps across recreation, unlike constructor parameters.
         */
        fun newInstance(
            meetingId: String,
            bralaNoTab: EInBralaNoDescribeType?
        ): BralaNoViewPagerFragment {
            val bralaNoViewPagerFragment =
                BralaNoViewPagerFragment()
            val bundle = Bundle()
            bundle.putString(SELECT_CHAT_TAB_KEY, bralaNoTab?.name)
            bundle.putString(MEETING_ID_KEY, meetingId)
            bralaNoViewPagerFragment.arguments = bundle
            return bralaNoViewPagerFragment
        }
    }
}
