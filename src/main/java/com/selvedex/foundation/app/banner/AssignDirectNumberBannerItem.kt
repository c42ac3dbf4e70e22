/*
 * Banner that prompts the user to assign a direct number. Taps are handed to its presenter. The
 * view binding is created in onViewCreated. The banner tap goes to the presenter. The close icon
 * tells the presenter and hides the banner. onStart and onStop forward to the presenter's start
 * and stop.
 */
package com.selvedex.foundation.app.banner

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.widgets.icon.FontIconTextView
import app.binding.BannerBinding2

class AssignDirectNumberBannerItem(bannerHostView: ActivityHost, parent: ViewGroup, bannerItemListener: BannerItemListener) : BaseBannerItem(bannerHostView, parent, "PHOENIX_UPGRADE") {
    companion object {
        /**
         * Broadcast by the presenter when the close button is tapped, and listened for by every
         * started presenter so it can refresh.
         */
        const val ACTION_CLOSED = "ACTION_ASSIGN_DIRECT_NUMBER_BANNER_CLOSED"
    }
    private lateinit var assignDirectNumberBannerItemViewBinding: BannerBinding2

    private val presenter = AssignDirectNumberBannerItemPresenter(this)

    /**
     * These lazy views read the lateinit binding. Touching them before onViewCreated assigns it
     * throws.
     */
    private val iconView: FontIconTextView by lazy { assignDirectNumberBannerItemViewBinding.closeBannerIconView }
    private val titleView: TextView by lazy { assignDirectNumberBannerItemViewBinding.exploreFeature }

    init {
        setListener(bannerItemListener)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        assignDirectNumberBannerItemViewBinding = BannerBinding2.bind(view)
        view.setOnClickListener{ presenter.onBannerTapped(view.context) }
        iconView.setOnClickListener {
            presenter.onCloseButtonTapped()
            hide()
        }
        // The assignment sets the paint flags to underline only, so the title is drawn underlined.
        titleView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onStop() {
        super.onStop()
        presenter.stop()
    }

    override fun getLayoutResId(): Int {
        return com.attofficeathand.android.R.layout.assign_direct_number_banner_item_view
    }
}
