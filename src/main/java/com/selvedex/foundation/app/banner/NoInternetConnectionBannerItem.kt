/*
 * Text banner that warns there is no internet connection. When it shows or hides is left to
 * NetworkConnectionBannerItemPresenter, which receives this banner. The text and colour are set
 * when the view is created, and the presenter is refreshed on every start.
 */
package com.selvedex.foundation.app.banner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.TextBanner
import com.selvedex.uikit.base.activity.ActivityHost

/**
 * Handles the view and logic of the "no internet connection" banner for the application.
 */
class NoInternetConnectionBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : TextBanner(
    bannerHostView,
    "NO_INTERNET_CONNECTION",
    parent
) {
    private val noInternetPresenter: NetworkConnectionBannerItemPresenter

    init {
        setListener(bannerItemListener)
        noInternetPresenter = NetworkConnectionBannerItemPresenter(this)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        val text: String = parent.resources.getString(R.string.no_internet_connection)
        setText(text)
        // Taps are turned off, so the banner only informs.
        view.isClickable = false
        // The colour is applied only when the banner's root view is a TextView.
        if (view is TextView) {
            val context = view.context
            view.setTextColor(ContextCompat.getColor(context, R.color.colorDangerB03))
        }
    }

    override fun onStart() {
        super.onStart()
        noInternetPresenter.refresh()
    }
}
