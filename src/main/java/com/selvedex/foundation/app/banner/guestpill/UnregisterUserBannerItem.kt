/*
 * A warning banner that shows itself while the shared GuestPillViewModel reports the user as
 * unregistered and hides once hasRegistered turns true. It starts observing in its init block, and
 * sets its fixed text and listener only when the view is created.
 */
package com.selvedex.foundation.app.banner.guestpill

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.foundation.app.banner.WarningBannerItem
import com.selvedex.uikit.base.activity.ActivityHost

class UnregisterUserBannerItem(
    bannerHostView: ActivityHost?,
    parent: ViewGroup,
    private val bannerItemListener: BannerItemListener
) : WarningBannerItem(
    bannerHostView, "UNREGISTER_USER", parent
) {
    private lateinit var viewModel: GuestPillViewModel

    /**
     * Runs after the superclass constructor, so mBannerHostView is already set when the view model
     * is requested.
     */
    init {
        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(mBannerHostView).get(GuestPillViewModel::class.java)
        // 注册状态变化 监听
        viewModel.hasRegistered.observe(mBannerHostView) { hasRegistered ->
            onRegisteredChanged(hasRegistered)
        }
    }

    private fun onRegisteredChanged(hasRegistered: Boolean) {
        // Until hasRegistered has a value, no callback runs and the banner stays in whatever state
        // the superclass leaves it.
        if (hasRegistered) {
            hide()
        } else {
            show2()
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setBannerText(view.context.getString(R.string.unregister_user_banner_content))
        setListener(bannerItemListener)
        // The banner is informational, so making the root non-clickable keeps taps from acting on
        // it.
        view.isClickable = false
    }
}
