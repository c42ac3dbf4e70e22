/*
 * Base error banner: its root view takes clicks and its text goes into banner_text_view. onClick
 * is empty here, so a subclass must supply the tap action.
 */
package com.selvedex.foundation.app.banner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.uikit.base.activity.ActivityHost

open class ErrorBannerItem(bannerHostView: ActivityHost, id: String, parent: ViewGroup) : BaseBannerItem(bannerHostView, parent, id), View.OnClickListener {

    val parent = parent
    private var textView: TextView? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        textView = view.findViewById(R.id.banner_text_view)
        view.setOnClickListener(this)
    }

    override fun getLayoutResId() = R.layout.error_banner_with_more_item_view

    override fun onClick(v: View) {
    }

    /**
     * Has no effect until onViewCreated has found the text view.
     */
    fun setText(text: String) {
        textView?.setText(text)
    }

}
