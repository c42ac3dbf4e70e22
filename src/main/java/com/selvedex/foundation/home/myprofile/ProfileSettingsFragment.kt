/*
 * Shows the profile settings list and routes taps on its rows to settings screens, resource center
 * pages, bottom sheets or sign-out. Items come from ProfileSettingsViewModel: the full list
 * replaces the adapter contents, while single changed items, such as a badge flip, update one row.
 * Selections from the custom status and presence bottom sheets arrive through onItemSelected and
 * are forwarded to the profile view. Any row click or finished touch on the list first clears
 * focus from the status field.
 */
package com.selvedex.foundation.home.myprofile

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.binding.ProfileSettingsBinding
import navigation.HomeTab
import app.profile.settings.ProfileSettingsAdapter
import app.settings.items.ItemId
import app.settings.items.SettingsItem
import com.attofficeathand.android.R
import com.selvedex.core.common.EPrensenceState
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.foundation.home.HomeNavigator
import com.selvedex.foundation.home.myprofile.bottomsheet.AboutBottomSheetFragment
import com.selvedex.foundation.home.myprofile.bottomsheet.FeedbackBottomSheetFragment
import com.selvedex.foundation.home.myprofile.bottomsheet.HelpBottomSheetFragment
import com.selvedex.foundation.home.navigation.NavigationViewBase
import com.selvedex.foundation.home.navigation.SignOutController
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.foundation.settings.resourcecenter.ResourceCenterLauncher
import com.selvedex.foundation.settings.whatsnew.WhatsNewManager
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.SelectionListener

/**
 * Fragment presenting the profile settings items and dispatching their actions.
 */
class ProfileSettingsFragment : AbstractBaseFragment(), ProfileSettingsAdapter.ItemActionListener,
    SelectionListener, ProfileSettingsAdapter.PromptListener, NavigationViewBase {

    /**
     * Settings part view model
     */
    private val settingsItemsViewModel: ProfileSettingsViewModel by lazy {
        // Scoped to this fragment, so the item list and badge observer survive view recreation
        // while the fragment stays alive.
        ViewModelProvider(this).get(ProfileSettingsViewModel::class.java)
    }

    private val logoutHelper: SignOutController by lazy {
        SignOutController(requireContext(), this)
    }

    private val binding: ProfileSettingsBinding
        get() = requireViewBinding<ProfileSettingsBinding>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        // The parent is passed only for layout parameters, and the base fragment attaches the
        // view.
        return ProfileSettingsBinding.inflate(inflater, container, false)
    }

    /**
     * Created with the fragment rather than the view, so the same adapter is reattached each time
     * a new view is created.
     */
    private val adapter = ProfileSettingsAdapter(this, this)

    override fun onResume() {
        super.onResume()
        // Asks for the badge again on every resume, and any change comes back through
        // selectedItem.
        settingsItemsViewModel.refreshBadges()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again on the next onViewCreated.
        settingsItemsViewModel.items.observe(viewLifecycleOwner) {
            adapter.setItems(it)
        }
        settingsItemsViewModel.selectedItem.observe(viewLifecycleOwner) {
            adapter.updateItem(it)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerView() {
        binding.navItemList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ProfileSettingsFragment.adapter
            // a finished touch anywhere on the list is handled like a prompt click
            setOnTouchListener { _, motionEvent ->
                if (motionEvent.actionMasked == MotionEvent.ACTION_UP) {
                    onPromptClick()
                }
                // Returning false leaves the event unconsumed, so scrolling and row clicks still
                // work.
                false
            }
        }
    }

    /**
     *  [ProfileSettingsAdapter.ItemActionListener]
     *  Dispatching settings item clicks
     */
    override fun onItemClick(item: SettingsItem) {
        // Status focus is cleared before every action, including item IDs that fall to the else
        // branch and do nothing.
        onPromptClick()
        when (item.itemId) {
            ItemId.WHATS -> openWhatsNew()
            ItemId.GET_STARTED_GUIDE -> openGettingStartedGuide()
            ItemId.TOP_FEATURES -> openRecommendedFeatures()
            ItemId.HELP -> showHelpSheet()
            ItemId.GIVE_FEEDBACK -> showFeedbackSheet()
            ItemId.ABOUT -> showAboutSheet()
            ItemId.LOGOUT -> logoutHelper.showSignOutDialog()
            ItemId.THEMES -> SettingsNavigator.openThemes(context)
            ItemId.NOTIFICATION -> SettingsNavigator.openNotificationSettings(context)
            ItemId.MESSAGE -> SettingsNavigator.openMessageSettings(context)
            ItemId.VIDEO -> SettingsNavigator.openMeetingSettings(requireContext())
            ItemId.PHONE -> SettingsNavigator.openPhoneSettings(context)
            ItemId.CONTACTS_AND_CALENDARS -> SettingsNavigator.openContactsAndCalendars(context)
            ItemId.LABS -> SettingsNavigator.openLabs(context)
            else -> Unit
        }
    }

    /**
     * Click callback for navigation item "About"
     */
    private fun showAboutSheet() {
        AboutBottomSheetFragment.show(requireContext(), childFragmentManager)
        SettingsAnalytics.logResourcesTabAction("About")
    }

    /**
     * Click callback for navigation item "Give Feedback"
     */
    private fun showFeedbackSheet() {
        FeedbackBottomSheetFragment.show(requireContext(), childFragmentManager)
        SettingsAnalytics.logResourcesTabAction("Give feedback")
    }

    /**
     * Click callback for navigation item "Help"
     */
    private fun showHelpSheet() {
        HelpBottomSheetFragment.show(requireContext(), childFragmentManager)
        SettingsAnalytics.logResourcesTabAction("Help")
    }

    /**
     * Click callback for navigation item "Getting started guide"
     */
    private fun openGettingStartedGuide() {
        // Phoenix accounts open the guide on the meetings tab, and all other accounts open it on
        // the call tab.
        val initTab = if (RcAccountUtils.isPhoenixAccount()) {
            HomeTab.MEETINGS
        } else {
            HomeTab.CALL
        }
        HomeNavigator.startHomeMoreMenu(requireContext(), initTab)
        // Called right after the new screen starts, so that launch uses these enter and exit
        // animations.
        requireActivity().overridePendingTransition(
            R.anim.present_in_lean_forward,
            R.anim.present_out_top_down
        )
        SettingsAnalytics.logResourcesTabAction("Getting started guide")
    }

    /**
     * Click callback for navigation item "Recommended Features"
     */
    private fun openRecommendedFeatures() {
        requireActivity().let {
            ResourceCenterLauncher.launchRecommendedFeatures(it)
        }
        SettingsAnalytics.logResourcesTabAction("Recommended Features")
    }

    /**
     * Click callback for navigation item "What's new"
     */
    private fun openWhatsNew() {
        requireActivity().let {
            WhatsNewManager.launch(it, 0, false)
        }
        SettingsAnalytics.logResourcesTabAction("What's New")
    }

    override fun onPromptClick() {
        binding.profileView.clearStatusFocus()
    }

    /**
     * For custom status, which is an index into CustomStatusOptions; for presence, it is an
     * ordinal of EPrensenceState, and a value outside either range throws. Any other tag is
     * ignored.
     */
    override fun onItemSelected(which: Int, tag: String) {
        when (tag) {
            "CustomStatusBottomSheetFragment" -> binding.profileView.updateCustomStatus(
                CustomStatusOptions.getCombinedText(which)
            )
            "PresenceBottomSheetFragment" -> binding.profileView.updatePresenceState(
                EPrensenceState.values()[which]
            )
        }
    }

    companion object {
        const val TAG = "ProfileSettingsFragment"
    }
}
