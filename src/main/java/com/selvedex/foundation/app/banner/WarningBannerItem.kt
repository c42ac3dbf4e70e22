/*
 * Base warning banner: it makes its root view clickable with an empty click handler that
 * subclasses override, and uses warning_banner_item_view.
 */
package com.selvedex.foundation.app.banner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.uikit.base.activity.ActivityHost

open class WarningBannerItem(bannerHostView: ActivityHost?, id: String, parent: ViewGroup) : BaseBannerItem(bannerHostView, parent, id), View.OnClickListener {
    val parentView = parent

    /**
     * Sets the text only when the root view exists and is a TextView; otherwise the call does
     * nothing.
     */
    fun setBannerText(text: String) {
        (view as? TextView)?.setText(text)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.setOnClickListener(this)
    }

    override fun onClick(view: View) {
    }

    override fun getLayoutResId() = R.layout.warning_banner_item_view
}
