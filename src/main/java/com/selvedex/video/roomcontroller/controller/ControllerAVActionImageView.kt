package com.selvedex.video.roomcontroller.controller

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.selvedex.widgets.utils.AccessibilityUtils
import com.attofficeathand.android.R

/**
 * Image button whose drawable comes from the muted and selected flags, and whose alpha comes from
 * the disabled flag and the view's enabled state.
 */
class ControllerAVActionImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    companion object {
        private const val DISABLED_ALPHA = 0.4f
        private const val ENABLED_ALPHA = 1f
    }

    /** The drawable for selected state  */
    private var selectedDrawable: Drawable? = null

    /** The drawable for default state, not selected and no muted  */
    private var defaultDrawable: Drawable? = null

    /** The drawable to present muted state  */
    private var mutedDrawable: Drawable? = null

    /** State of current click, turn on or turn off for example.  */
    private var selected = false

    /** State of current button  */
    private var muted = false

    /** State of availability  */
    private var disabled = true

    /** The listener for click event, called with the muted state and the selected state  */
    var clickListener: ((Boolean, Boolean) -> Unit)? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ControllerAVActionImageView)
        // The styleable is read by position: 0 is muted, 1 is selected, 2 is default. These
        // indexes must match the attribute order in the styleable declaration.
        selectedDrawable = typedArray.getDrawable(1)
        defaultDrawable = typedArray.getDrawable(2)
        mutedDrawable = typedArray.getDrawable(0)
        typedArray.recycle()

        // Starts disabled and dimmed, showing the selected drawable, until the first setState
        // call.
        setState(disabled = true, selected = true, muted = false)
        setOnClickListener {
            // Two separate checks: the controller-level disabled flag and the view's own enabled
            // state. Either one blocks the click.
            if (isDisabled() || !isEnabled) return@setOnClickListener
            clickListener?.invoke(isMuted(), selected)
        }
        AccessibilityUtils.setButtonAccessibilityDelegate(this)
    }

    /** Update the current drawable, which depends on [selected] and [muted]  */
    private fun updateDrawable() {
        // Muted wins over selected. A muted button always shows mutedDrawable, whatever selected
        // is.
        setImageDrawable(
            if (muted) {
                mutedDrawable
            } else {
                if (selected) selectedDrawable
                else defaultDrawable
            }
        )
    }

    /** Update alpha according to [disabled] and [isEnabled]  */
    private fun updateAlpha() {
        // Dimmed to 0.4 if either flag says unavailable, otherwise fully opaque at 1.
        alpha = if (disabled || !isEnabled) DISABLED_ALPHA
        else ENABLED_ALPHA
    }

    fun isDisabled() = disabled

    fun isMuted() = muted

    /**
     * Update the state of current controller button.
     *
     * @param disabled State of unavailability
     * @param selected The selected state of the button.
     * @param muted The state of mute.
     */
    fun setState(disabled: Boolean, selected: Boolean, muted: Boolean) {
        this.disabled = disabled
        this.selected = selected
        this.muted = muted

        // Every setState refreshes both the drawable and the alpha, even if nothing changed.
        updateDrawable()
        updateAlpha()
    }

    override fun setEnabled(enabled: Boolean) {
        // Keeps the dimming in step when only the view's enabled state changes.
        super.setEnabled(enabled)
        updateAlpha()
    }
}
