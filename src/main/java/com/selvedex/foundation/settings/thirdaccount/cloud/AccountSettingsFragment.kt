package com.selvedex.foundation.settings.thirdaccount.cloud

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.foundation.settings.thirdaccount.delegate.ContactSourceDelegate
import com.selvedex.foundation.settings.thirdaccount.delegate.ContactSourceDelegateFactory
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.uikit.utils.getEnumArgument

/**
 * The connection of one cloud account: its status, and connect or disconnect on tap.
 */
class AccountSettingsFragment : AbstractPreferenceFragment() {
    private val viewModel by lazy { ViewModelProvider(this).get(AccountStatusProviderViewModel::class.java) }
    private var delegate: ContactSourceDelegate? = null

    override fun getPreferencesXmlRes(): Int = R.xml.account_settings_preferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sourceType = arguments?.getEnumArgument(EContactSourceType::class.java, AccountSettingsActivity.EXTRA_SOURCE_TYPE)
            ?: return
        val authPreference = findPreference<AccountAuthPreference>(getString(R.string.settings_pref_key_account_auth)) ?: return
        delegate = ContactSourceDelegateFactory.getDelegate(this, sourceType)
        viewModel.getAuthStatusMap().observe(viewLifecycleOwner) {
            authPreference.setAuthStatus(it[sourceType] ?: EAuthStatus.NOT_CONNECTED)
        }
        viewModel.loadAuthStatusMap()
        authPreference.setOnPreferenceClickListener {
            if (authPreference.isConnected()) {
                delegate?.disconnect()
            } else {
                delegate?.requestScopes(viewModel.getScopesToAuth(sourceType))
            }
            true
        }
    }

    override fun onDestroy() {
        delegate?.release()
        super.onDestroy()
    }
}
