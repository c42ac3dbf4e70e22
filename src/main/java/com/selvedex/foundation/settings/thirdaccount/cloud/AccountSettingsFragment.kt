/*
 * Shows one cloud account's sign-in state as a preference screen and lets the user change it. The
 * source type comes from the fragment arguments. Two observed status streams feed one update that
 * sets the auth row and shows the calendar row only while the account is connected. A tap on the
 * auth row either disconnects or asks for scopes, through a delegate picked for the source type,
 * and that delegate is released when the fragment is destroyed.
 */
package com.selvedex.foundation.settings.thirdaccount.cloud

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import com.attofficeathand.android.R
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.foundation.settings.thirdaccount.delegate.ContactSourceDelegate
import com.selvedex.foundation.settings.thirdaccount.delegate.ContactSourceDelegateFactory
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.uikit.utils.getEnumArgument

/**
 * The connection of one cloud account: its status, connect or disconnect on tap, and its calendars once connected.
 */
class AccountSettingsFragment : AbstractPreferenceFragment() {
    /**
     * Scoped to this fragment with ViewModelProvider(this), so the status data lives as long as
     * the fragment and is not shared with the activity.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(AccountStatusProviderViewModel::class.java) }
    private var delegate: ContactSourceDelegate? = null

    override fun getPreferencesXmlRes(): Int = R.xml.account_settings_preferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a source type argument, or without the auth row, the method stops before it
        // creates the delegate, observes anything or sets click listeners.
        val sourceType = arguments?.getEnumArgument(EContactSourceType::class.java, AccountSettingsActivity.EXTRA_SOURCE_TYPE)
            ?: return
        val authPreference = findPreference<AccountAuthPreference>(getString(R.string.settings_pref_key_account_auth)) ?: return
        val manageCalendars = findPreference<Preference>(getString(R.string.settings_pref_key_manage_calendars))
        delegate = ContactSourceDelegateFactory.getDelegate(this, sourceType)
        // A connected account offers its calendars to manage.
        val showStatus = { status: EAuthStatus ->
            authPreference.setAuthStatus(status)
            manageCalendars?.isVisible = status == EAuthStatus.CONNECTED
        }
        // A source missing from the map counts as NOT_CONNECTED, so the calendar row stays hidden.
        viewModel.getAuthStatusMap().observe(viewLifecycleOwner) {
            showStatus(it[sourceType] ?: EAuthStatus.NOT_CONNECTED)
        }
        // The map is read once; a sign-in or disconnect that completes later comes through here.
        viewModel.getAuthStatusLiveData().observe(viewLifecycleOwner) {
            // Only an update that carries an entry for this source type changes the row; any other
            // update is ignored.
            it[sourceType]?.let { item -> showStatus(item.status()) }
        }
        // The load starts only after both observers are attached.
        viewModel.loadAuthStatusMap()
        manageCalendars?.setOnPreferenceClickListener {
            SettingsNavigator.openManageCalendars(this, sourceType, REQUEST_MANAGE_CALENDARS)
            true
        }
        authPreference.setOnPreferenceClickListener {
            // The row's own state decides the action: when connected, a tap disconnects; otherwise
            // it requests the scopes the view model lists for this source.
            if (authPreference.isConnected()) {
                delegate?.disconnect()
            } else {
                delegate?.requestScopes(viewModel.getScopesToAuth(sourceType))
            }
            true
        }
    }

    companion object {
        private const val REQUEST_MANAGE_CALENDARS = 1
    }

    override fun onDestroy() {
        // The delegate is released before the superclass teardown; if onViewCreated returned
        // early, the delegate is null and nothing happens.
        delegate?.release()
        super.onDestroy()
    }
}
