/*
 * Shows the device account settings screen. A header holds switches for contact and calendar
 * access, and below it an expandable list of device calendars can be checked or unchecked.
 * onCreate binds the layout, builds the header and the list around a DeviceCalendarPresenter and
 * JoinNowCalendarListAdapter, then observes the auth status LiveData of
 * AccountStatusProviderViewModel. Each auth change resets the switches from the device scope
 * groups and reloads calendars. The presenter then answers through the DeviceCalendarView
 * callbacks below, and unchecked calendars are saved on every pause.
 */
package com.selvedex.foundation.settings.thirdaccount.device

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.Switch
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import analytics.TrackingEvent
import app.binding.SelectCalendarListBinding
import app.crumb.ModelProvider
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.foundation.settings.thirdaccount.delegate.ContactSourceDelegateFactory
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class AccountSettingsActivity : AbstractBaseActivity(), DeviceCalendarView, View.OnClickListener, ModelProvider {

    companion object {

        /**
         * Any result for this code reloads the calendars, whatever its resultCode.
         */
        private const val REQUEST_CODE_SELECT_CALENDAR = 101
    }

    private lateinit var settingsJoinNowSelectCalendarActivityBinding: SelectCalendarListBinding

    /**
     * Lazy because the binding is only assigned in onCreate, so nothing may touch this list before
     * that assignment runs.
     */
    private val selectCalendarListView: ExpandableListView by lazy {
        settingsJoinNowSelectCalendarActivityBinding.selectCalendarListView
    }

    /**
     * Header with the show or hide all toggle. It is not added during setup; setAllCheckedState
     * adds it once the calendars have loaded.
     */
    private lateinit var showHideAllCalendarHeaderView: View

    private lateinit var showHideAllCalendarTextView: TextView

    private lateinit var selectCalendarPresenter: DeviceCalendarPresenter

    private lateinit var calendarListAdapter: JoinNowCalendarListAdapter

    private lateinit var accountStatusProviderViewModel: AccountStatusProviderViewModel

    private lateinit var accessDeviceHeaderView: View

    private lateinit var accessDeviceContactTitleView: View

    private lateinit var accessDeviceContactItemView: View

    private lateinit var accessDeviceContactItemSwitch: Switch

    private lateinit var accessDeviceCalendarTitleView: View

    private lateinit var accessDeviceCalendarItemView: View

    private lateinit var accessDeviceCalendarItemSwitch: Switch

    private lateinit var accessDeviceCalendarsDividerView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_join_now_select_calendar_activity)
        settingsJoinNowSelectCalendarActivityBinding = SelectCalendarListBinding.bind(contentView)
        setupSelectCalendarList()
        setupViewModel()
    }

    override fun onPause() {
        super.onPause()
        // Needs setupSelectCalendarList to have run, since the presenter is lateinit.
        selectCalendarPresenter.saveUncheckedCalendars()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_CALENDAR) {
            loadCalendars()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.showAllCalendarTextView -> {
                selectCalendarPresenter.toggleAllCalendars()
            }
        }
    }

    private fun setupViewModel() {
        // The observed value itself is ignored; each emission rereads the device scope groups in
        // updateSwitchStates.
        accountStatusProviderViewModel = ViewModelProvider(this).get(AccountStatusProviderViewModel::class.java).also { viewModel ->
            viewModel.getAuthStatusLiveData().observe(
                this
            ) {
                updateSwitchStates()
            }
        }
    }

    private fun setupSelectCalendarList() {
        selectCalendarPresenter = DeviceCalendarPresenter(this)
        // Passing null removes the default expand and collapse arrow from each group row.
        selectCalendarListView.setGroupIndicator(null)
        // Adds the device access header first, so it stays above the show or hide header added
        // later.
        setupHeaderViews()
        showHideAllCalendarHeaderView =
            layoutInflater.inflate(R.layout.settings_join_now_select_calendar_header, selectCalendarListView, false)
        showHideAllCalendarTextView = showHideAllCalendarHeaderView.findViewById(R.id.showAllCalendarTextView)
        showHideAllCalendarTextView.setOnClickListener(this)
        calendarListAdapter = JoinNowCalendarListAdapter(selectCalendarPresenter, layoutInflater)
        selectCalendarListView.setAdapter(calendarListAdapter)
    }

    private fun setupHeaderViews() {
        accessDeviceHeaderView =
            layoutInflater.inflate(R.layout.settings_device_account_header, selectCalendarListView, false)
        accessDeviceContactTitleView = accessDeviceHeaderView.findViewById(R.id.accessDeviceContactsTitleView)
        accessDeviceContactItemView = accessDeviceHeaderView.findViewById(R.id.accessDeviceContactsItemView)
        accessDeviceContactItemSwitch = accessDeviceHeaderView.findViewById(R.id.accessDeviceContactsSwitch)
        accessDeviceCalendarTitleView = accessDeviceHeaderView.findViewById(R.id.accessDeviceCalendarsTitleView)
        accessDeviceCalendarItemView = accessDeviceHeaderView.findViewById(R.id.accessDeviceCalendarsItemView)
        accessDeviceCalendarItemSwitch = accessDeviceHeaderView.findViewById(R.id.accessDeviceCalendarsSwitch)
        accessDeviceCalendarsDividerView = accessDeviceHeaderView.findViewById(R.id.accessDeviceCalendarsDividerView)
        // Passing false makes the header not selectable as a list item.
        selectCalendarListView.addHeaderView(accessDeviceHeaderView, null, false)
        // When join now is off, only the contacts row stays visible, and loadCalendars also
        // returns early.
        if (!CommonProfileInformation.isJoinNowEnabled()) {
            accessDeviceCalendarItemView.isVisible = false
            accessDeviceCalendarTitleView.isVisible = false
            accessDeviceCalendarsDividerView.isVisible = false
        }
        // Asks for the opposite of the current switch state without flipping the switch here; the
        // switch changes only when the auth status LiveData emits and updateSwitchStates runs.
        accessDeviceContactItemView.setOnClickListener {
            setDeviceScopeConnected(EScopeGroup.CONTACTS, !accessDeviceContactItemSwitch.isChecked)
        }
        accessDeviceCalendarItemView.setOnClickListener {
            setDeviceScopeConnected(EScopeGroup.CALENDAR, !accessDeviceCalendarItemSwitch.isChecked)
        }
    }

    private fun loadCalendars() {
        // Skips both the progress bar and the presenter call, so no callback arrives when join now
        // is off.
        if (!CommonProfileInformation.isJoinNowEnabled()) {
            return
        }
        showProgressBar()
        selectCalendarPresenter.loadCalendars(this)
    }

    private fun setDeviceScopeConnected(scopeGroup: EScopeGroup, flag: Boolean) {
        val contactSourceType = EContactSourceType.DEVICE
        // Without a delegate the toggle does nothing, and no analytics event is logged.
        val contactSourceDelegate = ContactSourceDelegateFactory.createDelegate(this, contactSourceType)
            ?: return
        val scopeGroups = arrayListOf(scopeGroup)
        if (scopeGroup == EScopeGroup.CALENDAR) {
            // Logs !flag, the state before the toggle: turning calendar off gives flag false,
            // which is logged as true.
            SettingsAnalytics.logThirdPartyCalendarToggle(contactSourceType, !flag)
        } else if (scopeGroup == EScopeGroup.CONTACTS) {
            SettingsAnalytics.logThirdPartyContactToggle(contactSourceType, !flag)
        }
        // Turning a scope on requests only that one group, but turning it off calls disconnect
        // with no scope list.
        if (flag) {
            contactSourceDelegate.requestScopes(scopeGroups)
        } else {
            contactSourceDelegate.disconnect()
        }
    }

    private fun updateSwitchStates() {
        // Scope groups currently granted to the device source.
        val scopeGroupInfoList = accountStatusProviderViewModel.getScopeGroupsOf(EContactSourceType.DEVICE)
        accessDeviceContactItemSwitch.isChecked = scopeGroupInfoList.contains(EScopeGroup.CONTACTS)
        accessDeviceCalendarItemSwitch.isChecked = scopeGroupInfoList.contains(EScopeGroup.CALENDAR)
        // Runs on every auth change, so calendars reload whenever a scope is granted or removed.
        loadCalendars()
    }

    private fun updateShowHideText(isAllChecked: Boolean) {
        // When all calendars are checked, the label offers hiding them; otherwise it offers
        // showing all.
        showHideAllCalendarTextView.setText(if (isAllChecked) R.string.hide_all_calendars else R.string.show_all_calendars)
    }

    override fun requestCalendarPermission() {
        hideProgressBar()
        // Called when calendar permission is missing: drops the progress bar and the toggle
        // header, because no calendar list is shown.
        selectCalendarListView.removeHeaderView(showHideAllCalendarHeaderView)
    }

    override fun setAllCheckedState(isAllChecked: Boolean) {
        hideProgressBar()
        // Removing before adding keeps the header from being added twice when this callback runs
        // after each load.
        selectCalendarListView.removeHeaderView(showHideAllCalendarHeaderView)
        selectCalendarListView.addHeaderView(showHideAllCalendarHeaderView, null, false)
        // Expands every group so the calendars show without the user tapping each account.
        for (groupPosition in 0 until calendarListAdapter.groupCount) {
            selectCalendarListView.expandGroup(groupPosition)
        }
        calendarListAdapter.notifyDataSetChanged()
        updateShowHideText(isAllChecked)
    }

    /**
     * Called after a toggle changes the check state; it refreshes rows without touching headers,
     * then logs the new state.
     */
    override fun updateAllCheckedState(isAllChecked: Boolean) {
        calendarListAdapter.notifyDataSetChanged()
        updateShowHideText(isAllChecked)
        SettingsAnalytics.logSelectCalendarSetting(isAllChecked)
    }

    override fun getModel(): CrumbModel {
            return CrumbModel("Settings", "Join Now Select Calendar")
        }

    /**
     * Reports each of the three device scopes as On or Off. DIRECTORY is reported even though this
     * screen has no switch for it.
     */
    override fun getAuthInfo(): TrackingEvent {
        val scopeGroupInfoList = accountStatusProviderViewModel.getScopeGroupsOf(EContactSourceType.DEVICE)
        return TrackingEvent(
            "Settings",
            "Glip_Mobile_appSettings_calendarSync_Device"
        ).apply {
            addParam("personalContacts", if (scopeGroupInfoList.contains(EScopeGroup.CONTACTS)) "On" else "Off")
            addParam("Calendar", if (scopeGroupInfoList.contains(EScopeGroup.CALENDAR)) "On" else "Off")
            addParam("directoryContacts", if (scopeGroupInfoList.contains(EScopeGroup.DIRECTORY)) "On" else "Off")
        }
    }
}
