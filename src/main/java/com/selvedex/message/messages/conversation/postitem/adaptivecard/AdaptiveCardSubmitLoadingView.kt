/*
 * A loading indicator shown while a card is being submitted. It is a LinearLayout that adds its
 * own layout's views inside itself when built.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.attofficeathand.android.R

class AdaptiveCardSubmitLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.post_item_adaptive_card_item_submit_loading_view, this)
    }
}
