/*
 * Card that pairs an icon with a text line and is configured from XML attributes when it is
 * inflated. The init block inflates the layout, finds the image, text and font-icon children,
 * gives the text a button accessibility delegate and then reads the styled attributes. If an icon
 * string is given, the font icon is shown and the image view is hidden, and otherwise the image
 * resource is applied. The setters change the image or text afterwards.
 */
package com.selvedex.foundation.contacts.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import com.attofficeathand.android.R
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.AccessibilityUtils

class PromoteAccessCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val iconImageView: ImageView
    private val contentTextView: TextView
    private val iconTextView: FontIconTextView

    init {
        inflate(context, R.layout.promote_access_card_view, this)

        iconImageView = findViewById(R.id.promote_icon_image_view)
        contentTextView = findViewById(R.id.promote_content_text_view)
        iconTextView = findViewById(R.id.icon_text_view)

        AccessibilityUtils.setButtonAccessibilityDelegate(contentTextView)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.PromoteAccessCardView)

            try {
                // The attributes are read by position in the styleable array, and the resource id
                // at index 1 defaults to -1 when it is not set.
                val content = a.getString(2)
                val imageValue = a.getResourceId(1, -1)
                val iconValue = a.getString(0)

                // The image resource is applied only when no icon string is given, and otherwise
                // the font icon replaces the image view.
                if (iconValue == null) {
                    iconImageView.setImageResource(imageValue)
                } else {
                    iconTextView.text = iconValue
                    iconTextView.visibility = View.VISIBLE
                    iconImageView.visibility = View.GONE
                }
                contentTextView.text = content
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                a.recycle()
            }
        }
    }

    /**
     * Only the image view is updated, so when the font icon is showing, the image view stays GONE.
     */
    fun setImageResource(@DrawableRes resId: Int) {
        iconImageView.setImageResource(resId)
    }

    fun setTextContent(content: String) {
        contentTextView.text = content
    }
}
