/*
 * Banner item that inflates the text_banner layout, lets callers set its text, and registers
 * itself as the view's click listener.
 */
package com.selvedex.common.banner

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.ActivityHost

open class TextBanner(
    bannerHostView: ActivityHost,
    id: String,
    val parent: ViewGroup
) : BaseBannerItem(
    bannerHostView, parent, id
), View.OnClickListener {

    fun setText(text: String) {
        (view as? TextView)?.text = text
    }

    override fun getLayoutResId(): Int {
        return R.layout.text_banner
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Done after super so the base setup runs first.
        view.setOnClickListener(this)
    }

    override fun onClick(v: View) {
    }

}
