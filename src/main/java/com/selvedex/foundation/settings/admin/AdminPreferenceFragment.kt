/*
 * Builds the admin settings list from items supplied by AdminSettingsPresenter and routes taps to
 * web pages, call logs or the company setup flow. onViewCreated first starts observing the shared
 * HomeBadgeViewModel and then asks the presenter to load items. The presenter calls back
 * onItemsReady, which rebuilds the preference screen. Each preference's key is its ERcAdminItem
 * name, and that same key drives both click handling here and createIntent in the companion. The
 * company setup preference is kept in a field so that badge updates can toggle its red dot.
 */
package com.selvedex.foundation.settings.admin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference

import app.calllog.CallNavigator
import app.resources3.AppConfig
import analytics.TrackingEvent
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.core.ERcAdminItem
import com.selvedex.foundation.home.navigation.HomeBadgeViewModel
import com.selvedex.foundation.phoenix.PhoenixAccountHelper
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.foundation.settings.preference.ContentWithRedDotPreference
import com.selvedex.foundation.smb.SmbSetupLauncher
import com.selvedex.settings.base.preference.AbstractPreferenceFragment

import base.BaseView

class AdminPreferenceFragment : AbstractPreferenceFragment(),
        Preference.OnPreferenceClickListener,
        AdminView,
        BaseView {
    private val adminItemProvider = AdminSettingsPresenter(this)
    private lateinit var homeBadgeViewModel: HomeBadgeViewModel

    /**
     * Null until populatePreferences creates the company setup item; badge values that arrive
     * before then are not applied to any preference.
     */
    private var companySetupPreference: ContentWithRedDotPreference? = null

    /**
     * Items with no case here return null and are dropped by mapNotNull in populatePreferences.
     * The call-log title depends on whether the account is a paid Phoenix account at the time the
     * list is built.
     */
    private fun createPreference(rcAdminItem: ERcAdminItem): Preference? {
        return when (rcAdminItem) {
            ERcAdminItem.BILLING_ITEM -> {
                createBasicPreference(rcAdminItem, R.string.billing)
            }
            ERcAdminItem.CALLING_RATES -> {
                createBasicPreference(rcAdminItem, R.string.calling_rates)
            }
            ERcAdminItem.PHONE_SYSTEM_ITEM -> {
                createBasicPreference(rcAdminItem, R.string.phone_system)
            }
            ERcAdminItem.COMPANYCALL_ITEM -> {
                val titleId = when {
                    PhoenixAccountHelper.isPhoenixPaidAccount() -> R.string.call_me_call_out_logs
                    else -> R.string.company_call_logs
                }
                createBasicPreference(rcAdminItem, titleId)
            }
            ERcAdminItem.CALLQUEUEMANAGEMENT_ITEM -> {
                createBasicPreference(rcAdminItem, R.string.call_queue_management)
            }
            ERcAdminItem.COMPANY_SETUP_ITEM -> {
                createRedDotPreference(rcAdminItem, R.string.company_setup)
                    .also { preference -> companySetupPreference = preference }
            }
            else -> null
        }
    }

    private fun createBasicPreference(
        item: ERcAdminItem,
        titleResId: Int
    ): Preference {
        // With isPersistent set to false, the preference never writes a value to SharedPreferences
        // and acts only as a clickable row. The fragment must be attached, because requireActivity
        // throws otherwise.
        return Preference(requireActivity()).apply {
            key = item.name
            isPersistent = false
            setTitle(getString(titleResId))
            setLayoutResource(R.layout.settings_preference)
            onPreferenceClickListener = this@AdminPreferenceFragment
        }
    }

    private fun createRedDotPreference(
        item: ERcAdminItem,
        titleResId: Int
    ): ContentWithRedDotPreference {
        // Same setup as createBasicPreference but with the red-dot layout, so that redDot can be
        // toggled later.
        return ContentWithRedDotPreference(requireContext()).apply {
            key = item.name
            isPersistent = false
            setTitle(getString(titleResId))
            setLayoutResource(R.layout.settings_preference_red_dot)
            onPreferenceClickListener = this@AdminPreferenceFragment
        }
    }

    private fun observeBadges() {
        // Scoped to the activity, so this fragment shares the view model instance with other
        // fragments of the same activity.
        homeBadgeViewModel = ViewModelProvider(requireActivity())[HomeBadgeViewModel::class.java]
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // is registered again on the next onViewCreated.
        homeBadgeViewModel.getAdminEnabled().observe(viewLifecycleOwner) { adminEnabled ->
            updateRedDot(adminEnabled)
        }
    }

    private fun updateRedDot(adminEnabled: Boolean) {
        companySetupPreference?.redDot = adminEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeBadges()
        adminItemProvider.loadAdminItems()
    }

    override fun onItemsReady() {
        populatePreferences()
    }

    private fun populatePreferences() {
        val screen = preferenceScreen
        // Clears everything, including entries inflated from admin_preferences, so repeated
        // onItemsReady calls rebuild the list rather than append duplicates. A null item list
        // leaves the screen empty.
        screen.removeAll()

        val adminItems = adminItemProvider.getRcAdminItems()
        adminItems?.let { items ->
            val newPreferences = items.mapNotNull { item ->
                createPreference(item)
            }

            newPreferences.forEach { screen.addPreference(it) }
        }
    }

    private fun handlePreferenceClick(preference: Preference): Boolean {
        // Matches on the key set in createPreference. It returns true to mark the click as
        // handled, and false for any other key so that the default handling can run.
        return when (preference.key) {
            ERcAdminItem.BILLING_ITEM.name -> {
                SettingsAnalytics.logBillingSetting()
                SettingsNavigator.openBillingWeb(activity)
                true
            }
            ERcAdminItem.CALLING_RATES.name -> {
                // Logs the same analytics event as the billing item.
                SettingsAnalytics.logBillingSetting()
                SettingsNavigator.openCallingRatesWeb(activity)
                true
            }
            ERcAdminItem.PHONE_SYSTEM_ITEM.name -> {
                SettingsAnalytics.logPhoneSystemSetting()
                SettingsNavigator.openPhoneSystemWeb(activity)
                true
            }
            ERcAdminItem.COMPANYCALL_ITEM.name -> {
                CallNavigator.openCompanyCallLogs(requireContext())
                setCrumb(TrackingEvent("Company Call Logs", "Glip_Mobile_more_companyCallRecords"))
                true
            }
            ERcAdminItem.CALLQUEUEMANAGEMENT_ITEM.name -> {
                SettingsNavigator.openCallQueueManagementWeb(activity)
                setCrumb(TrackingEvent("Mixpanel", "Glip_Mobile_more_callQueueManagement"))
                true
            }
            ERcAdminItem.COMPANY_SETUP_ITEM.name -> {
                SmbSetupLauncher.launch(requireContext())
                true
            }

            else -> false
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        return handlePreferenceClick(preference)
    }

    override fun getPreferencesXmlRes(): Int {
        return R.xml.admin_preferences
    }

    companion object {
        const val NAVIGATE_PAGE_TYPE_KEY = "admin_navigation_selected_page_type"

        /**
         * Builds a launch intent from an item name without needing a fragment instance, and
         * returns null for names with no case. For BILLING_ITEM, one particular brand constant
         * gets the calling-rates page instead of billing.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            navigatePage: String,
        ): Intent? {
            return when (navigatePage) {
                ERcAdminItem.COMPANYCALL_ITEM.name -> {
                    CallNavigator.companyCallLogsIntent(context)
                }
                ERcAdminItem.PHONE_SYSTEM_ITEM.name -> {
                    SettingsNavigator.phoneSystemWebIntent(context)
                }
                ERcAdminItem.BILLING_ITEM.name -> {
                    if (AppConfig.brand == Brand.TELUS) {
                        SettingsNavigator.callingRatesWebIntent(context)
                    } else {
                        SettingsNavigator.billingWebIntent(context)
                    }
                }
                ERcAdminItem.CALLQUEUEMANAGEMENT_ITEM.name -> {
                    SettingsNavigator.callQueueManagementWebIntent(context)
                }
                ERcAdminItem.COMPANY_SETUP_ITEM.name -> {
                    SettingsNavigator.smbIntent(context)
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Wraps the page name in an intent extra under NAVIGATE_PAGE_TYPE_KEY;
         * HomeAdminPageFragment.handleNewIntent reads it back and opens that page.
         */
        @JvmStatic
        fun createIntentForPage(toPage: String): Intent {
            return Intent().apply {
                putExtra(NAVIGATE_PAGE_TYPE_KEY, toPage)
            }
        }
    }
}
