/*
 * A drop-down preference that can be locked. When locked, it shows a lock icon, dims every text
 * view and switch in its row, and answers clicks by running the click listener instead of opening
 * the drop-down. setLocked calls notifyChanged only on a real change, so onBindViewHolder reruns
 * and recomputes the dimming and the accessibility text from the lock flag and isEnabled.
 */
package com.selvedex.settings.base.preference

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceViewHolder
import com.attofficeathand.android.R
import com.selvedex.uikit.view.DisableAppearanceSwitch
import com.selvedex.uikit.view.DisableAppearanceTextView
import drawable.DrawableUtils

class DisableAppearanceDropDownPreference(
    context: Context,
    attrs: AttributeSet? = null
) : DropDownPreference(context, attrs) {
    private var clickListener: Callback? = null
    private var locked = false
    private var iconSuppressed = false
    /**
     * Built on first use and then reused for every later lock.
     */
    private val lockIconDrawable by lazy {
        DrawableUtils.create(context, R.string.icon_private, R.dimen.font_icon_display_size, R.color.colorNeutralF05)
    }

    init {
        // No blank space is kept for the icon, so an unlocked row, whose icon is null, gets no
        // empty icon gap.
        isIconSpaceReserved = false
    }

    /**
     * Walks the whole view tree depth-first. A matching view is dimmed when enabled is false, and
     * other view types are skipped, but their children are still visited.
     */
    private fun applyDimAppearance(view: View, enabled: Boolean) {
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
                applyDimAppearance(view.getChildAt(index), enabled)
            }
        }
    }

    private fun getLockIcon(): Drawable {
        return lockIconDrawable
    }

    /**
     * With title Sync and summary Daily this gives "Sync, Daily", while a null or empty summary
     * gives just the title. When the row is disabled, the result is passed as the argument to the
     * accessibility_item_disable format string.
     */
    private fun updateContentDescription(view: View, title: CharSequence?, summary: CharSequence?, enabled: Boolean) {
        if (summary.isNullOrEmpty()) {
            view.contentDescription = title.toString()
        } else {
            view.contentDescription = "$title, $summary"
        }
        if (!enabled) {
            view.contentDescription =
                view.resources.getString(R.string.accessibility_item_disable, view.contentDescription)
        }
    }

    private fun updateIcon(showLock: Boolean) {
        icon = if (showLock && !iconSuppressed) getLockIcon() else null
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // A row counts as enabled only when it is unlocked and the preference itself is enabled.
        val enabled = !isLocked() && isEnabled

        applyDimAppearance(holder.itemView, enabled)
        updateContentDescription(holder.itemView, title, getSummary(), enabled)
    }

    override fun onClick() {
        // While locked, super is skipped so the drop-down does not open, and the click listener
        // runs instead if one is set.
        if (!isLocked()) {
            super.onClick()
        } else {
            clickListener?.execute()
        }
    }

    fun isLocked(): Boolean {
        return locked
    }

    fun setLocked(locked: Boolean) {
        // Unchanged values return early, so repeated calls do not rebind the row.
        if (this.locked != locked) {
            this.locked = locked
            updateIcon(locked)
            notifyChanged()
        }
    }

    fun setClickListener(clickListener: Callback) {
        this.clickListener = clickListener
    }

    /**
     * Only updateIcon reads this flag, so the new value shows up the next time setLocked changes
     * the lock state. It does not refresh the row by itself.
     */
    fun setIconSuppressed(suppressed: Boolean) {
        iconSuppressed = suppressed
    }
}
