/*
 * Inflates a card with a title and an action button, reading both texts from the MeetingTipCard
 * styleable attributes at construction. Button taps go to an optional callback, which is cleared
 * when the view is detached from the window.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.binding.MeetingInviteCardBinding
import com.selvedex.widgets.utils.AccessibilityUtils
import com.attofficeathand.android.R

class MeetingTipCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding =
        MeetingInviteCardBinding.inflate(LayoutInflater.from(context), this, true)

    private val actionButton: Button
        get() = viewBinding.actionButton

    private val titleTextView: TextView
        get() = viewBinding.titleTextView

    /**
     * The setter writes through to the title text view. It runs during init, so a missing
     * attribute gives an empty title.
     */
    var title: String = ""
        set(value) {
            field = value
            titleTextView.text = title
        }

    var onButtonClickListener : (() -> Unit)? = null

    init {
        actionButton.setOnClickListener { onActionButtonClicked(it) }

        // The title is made clickable only if touch exploration is enabled at construction; later
        // changes to that setting are not picked up.
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            titleTextView.isClickable = true
        }

        context.obtainStyledAttributes(attrs, R.styleable.MeetingTipCard).apply {
            // Index 1 holds the title, index 0 the action button text.
            title = getString(1).orEmpty()
            actionButton.text = getString(0)
            recycle()
        }
    }

    private fun onActionButtonClicked(view: View) {
        onButtonClickListener?.invoke()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A card that is removed and attached again must have its callback set anew.
        onButtonClickListener = null
    }
}
