/*
 * Banner that prompts for SMB company setup and opens the setup flow when tapped. A presenter
 * decides whether it is shown. The presenter is started in onStart and stopped in onStop, so it
 * listens for updates only between those calls.
 */
package com.selvedex.foundation.app.banner.smb

import android.view.View
import android.view.ViewGroup
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.foundation.smb.SmbSetupLauncher
import com.selvedex.uikit.base.activity.ActivityHost

class SmbCompanySetupBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : BaseBannerItem(bannerHostView, parent, "SMB_COMPANY_SETUP") {

    /**
     * The presenter keeps a reference to this item and calls show2() or hide() on it.
     */
    private val presenter = SmbCompanySetupBannerItemPresenter(this)

    init {
        setListener(bannerItemListener)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.setOnClickListener {
            SmbSetupLauncher.launch(view.context)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onStop() {
        // Stops the presenter before the base onStop, the reverse of onStart, where it starts
        // after the base call.
        presenter.stop()
        super.onStop()
    }

    override fun getLayoutResId(): Int {
        return R.layout.banner_smb_company_setup
    }
}
