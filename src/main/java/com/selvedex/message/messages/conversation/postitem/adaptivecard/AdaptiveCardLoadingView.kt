/*
 * A loading placeholder that puts its layout inside itself when built. Its two methods switch it
 * between GONE, which gives up its layout space, and VISIBLE.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.attofficeathand.android.R

class AdaptiveCardLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // This LinearLayout is passed as the root, so the layout's views are added as its
        // children.
        inflate(context, R.layout.post_item_adaptive_card_item_loading_view, this)
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }
}
