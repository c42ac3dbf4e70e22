/*
 * Shows a closable notice as soon as it is built and hides it when the close icon is tapped.
 * Instances are made only through create, which passes its arguments straight to the private
 * constructor.
 */
package com.selvedex.foundation.app.banner

import android.view.View
import android.view.ViewGroup
import app.binding.InvitedNoticeBinding
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.uikit.base.activity.ActivityHost

class PhoenixInvitedMultipleContactsBannerItem private constructor(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : BaseBannerItem(bannerHostView, parent, "PHOENIX_WELCOME_GUIDE") {

    private lateinit var binding: InvitedNoticeBinding

    /**
     * Lazy, so it reads binding on first use; touching it before onViewCreated assigns binding
     * throws.
     */
    private val icon by lazy { binding.closeBanner }

    init {
        setListener(bannerItemListener)
        // setListener runs first, so the listener is in place when show2 runs.
        show2()
    }

    private fun onCloseClicked(view: View) {
        hide()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = InvitedNoticeBinding.bind(view)
        icon.setOnClickListener {
            onCloseClicked(it)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.phoenix_invited_multiple_contacts_banner_item_view
    }

    companion object {
        fun create(
            bannerHostView: ActivityHost,
            parent: ViewGroup,
            bannerItemListener: BannerItemListener
        ): PhoenixInvitedMultipleContactsBannerItem {
            return PhoenixInvitedMultipleContactsBannerItem(bannerHostView, parent, bannerItemListener)
        }
    }
}
