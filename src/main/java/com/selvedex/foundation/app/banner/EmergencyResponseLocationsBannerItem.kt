/*
 * Shows a closable banner when the emergency address view model reports an invalid state and the
 * new calling framework is enabled. The view model is shared through the host's store and observed
 * with the host as lifecycle owner, so updates follow the host's lifecycle.
 */
package com.selvedex.foundation.app.banner

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.CloseButtonBinding
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.foundation.settings.emergencyaddress.EmergencyAddressHelper
import com.selvedex.foundation.settings.emergencyaddress.EmergencyAddressViewModel
import com.selvedex.uikit.base.activity.ActivityHost

/**
 * Handles the view and logic of the emergency response locations banner.
 */
class EmergencyResponseLocationsBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : BaseBannerItem(bannerHostView, parent, "ERL_REGISTERED_FAIL") {

    private lateinit var binding: CloseButtonBinding

    private var viewModel: EmergencyAddressViewModel? = null

    init {
        setListener(bannerItemListener)
        bindViewModel()
    }

    private fun bindViewModel() {
        val hostView = mBannerHostView
        viewModel = ViewModelProvider(hostView)[EmergencyAddressViewModel::class.java]
        viewModel?.getInvalidLiveData()?.observe(mBannerHostView) { isInvalid -> onInvalidChanged(isInvalid) }
    }

    override fun getLayoutResId(): Int = R.layout.emergency_response_locations_banner_item

    /**
     * A false value, or a disabled framework, leaves the banner as it is; in this class only the
     * close button hides it.
     */
    private fun onInvalidChanged(isInvalid: Boolean) {
        if (isInvalid && EmergencyAddressHelper.isNewCallingFrameworkEnabled()) {
            show2()
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Closing hides the banner for now, and a later invalid report can show it again.
        binding = CloseButtonBinding.bind(view).apply {
            closeButton.setOnClickListener {
                hide()
            }
        }
    }
}
