/*
 * A switch preference with lock behaviour, plus control over the switch widget, the summary and
 * the lock icon. When the row is locked or disabled, onBindViewHolder dims its text views and
 * switches, disables the switch widget and builds an accessibility description that includes the
 * switch's on or off text. setLocked and setIconSuppressed each refresh the icon and call
 * notifyChanged only on a real change. setSummaryDimmed and setClickListener just store values
 * that are read at the next bind or click. Subclasses may override isLocked, setLocked and
 * setClickListener, and they can reuse applyDimAppearance.
 */
package com.selvedex.settings.base.preference

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference
import com.attofficeathand.android.R
import com.selvedex.uikit.view.DisableAppearanceSwitch
import com.selvedex.uikit.view.DisableAppearanceTextView
import drawable.DrawableUtils

open class DisableAppearanceSwitchPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SwitchPreference(context, attrs) {
    private var clickListener: Callback? = null
    private var locked = false
    private var iconSuppressed = false
    /**
     * When true, the summary subtree is always bound as enabled, so it stays undimmed even in a
     * locked or disabled row (see applyDimAppearance).
     */
    private var summaryDimmed = false
    private val lockIconDrawable by lazy {
        DrawableUtils.create(context, R.string.icon_private, R.dimen.font_icon_display_size, R.color.colorNeutralF05)
    }

    init {
        isIconSpaceReserved = false
    }

    fun getClickListener(): Callback? {
        return clickListener
    }

    open fun isLocked(): Boolean {
        return locked
    }

    fun isIconSuppressed(): Boolean {
        return iconSuppressed
    }

    open fun setLocked(locked: Boolean) {
        if (this.locked != locked) {
            this.locked = locked
            // Passes the current suppression flag, so a suppressed preference shows no icon even
            // while locked.
            updateIcon(locked, iconSuppressed)
            notifyChanged()
        }
    }

    fun setSummaryDimmed(dimmed: Boolean) {
        // Takes effect at the next bind, because no notifyChanged is sent.
        summaryDimmed = dimmed
    }

    open fun setClickListener(clickListener: Callback) {
        this.clickListener = clickListener
    }

    fun setIconSuppressed(suppressed: Boolean) {
        if (iconSuppressed != suppressed) {
            iconSuppressed = suppressed
            updateIcon(isLocked(), suppressed)
            notifyChanged()
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val enabled = !isLocked() && isEnabled
        applyDimAppearance(holder.itemView, enabled)
        // If the layout has no Switch at switch_widget, or has another widget type there, switch
        // is null. Both the enabling and the on text are then skipped, so the description uses
        // switchTextOff.
        val switch = holder.findViewById(android.R.id.switch_widget) as? Switch
        switch?.isEnabled = enabled

        val switchState = if (switch?.isChecked == true) {
            switchTextOn
        } else {
            switchTextOff
        }
        updateContentDescription(holder.itemView, title, getSummary(), switchState, enabled)
    }

    override fun onClick() {
        // Locked clicks never toggle. They run the click listener only while the lock icon is not
        // suppressed, and otherwise nothing happens.
        if (!isLocked()) {
            super.onClick()
        } else if (!isIconSuppressed()) {
            clickListener?.execute()
        }
    }

    private fun updateIcon(showLock: Boolean, suppressed: Boolean) {
        icon = if (showLock && !suppressed) getLockIcon() else null
    }

    protected fun applyDimAppearance(view: View, enabled: Boolean) {
        when (view) {
            is DisableAppearanceTextView -> {
                view.setDimAppearanceEnabled(!enabled)
            }
            is DisableAppearanceSwitch -> {
                view.setDimAppearanceEnabled(!enabled)
            }
        }
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                val child = view.getChildAt(index)
                // This check runs at every depth of the walk, so a summary nested deeper in the
                // row is matched too.
                if (child.id == android.R.id.summary && summaryDimmed) {
                    applyDimAppearance(child, true)
                } else {
                    applyDimAppearance(child, enabled)
                }
            }
        }
    }

    private fun getLockIcon(): Drawable {
        return lockIconDrawable
    }

    private fun updateContentDescription(
        view: View, title: CharSequence?, summary: CharSequence?, switchText: CharSequence?, enabled: Boolean
    ) {
        // Title Wi-Fi, summary Connected and switch text On give "Wi-Fi, Connected, On". Without a
        // summary the result is "Wi-Fi, On".
        if (summary.isNullOrEmpty()) {
            view.contentDescription = "$title, $switchText"
        } else {
            view.contentDescription = "$title, $summary, $switchText"
        }
        // Disabled rows wrap the whole string in the accessibility_item_disable format string.
        if (!enabled) {
            view.contentDescription =
                view.resources.getString(R.string.accessibility_item_disable, view.contentDescription)
        }
    }
}
