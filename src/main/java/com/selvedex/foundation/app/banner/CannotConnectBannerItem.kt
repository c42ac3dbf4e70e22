/*
 * Plain text banner with the cannot-connect-to-server message. Its view does not react to taps.
 * Its presenter re-evaluates visibility on every onStart.
 */
package com.selvedex.foundation.app.banner

import android.view.View
import android.view.ViewGroup
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.TextBanner
import com.selvedex.uikit.base.activity.ActivityHost

class CannotConnectBannerItem(bannerHostView: ActivityHost, parent: ViewGroup, bannerItemListener: BannerItemListener) : TextBanner(bannerHostView, "CANNOT_CONNECT_TO_SERVER", parent) {
    init {
        setListener(bannerItemListener)
    }

    /**
     * Created after init, so the listener is already set when the presenter receives this item.
     */
    private val errorPresenter = CannotConnectBannerPresenter(this)

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val resources = parent.resources
        val text = resources.getString(com.attofficeathand.android.R.string.cannot_connect_server)
        setText(text)
        // Turns off clicks so tapping the banner does nothing.
        view.setClickable(false)
    }

    override fun onStart() {
        super.onStart()
        errorPresenter.refresh()
    }
}
