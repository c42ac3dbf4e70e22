/*
 * Groups TickButtonPreference rows under a category and keeps a single selected key, asking a
 * ToggleGuard before a tap can change it. Rows are rebuilt from the entries map each time the
 * category joins a hierarchy, while isLocked disables the category and mirrors the lock into every
 * row's selected flag, both for existing rows and for rows created later.
 */
package com.selvedex.settings.base.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceManager
import com.attofficeathand.android.R

class TickButtonPickerPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : PreferenceCategory(context, attrs, defStyle), TickButtonPreference.OnTickClickListener {
    var guard: ToggleGuard? = null

    private val entries = LinkedHashMap<String, String>()
    private val summaries = LinkedHashMap<String, String>()
    private var selectedKey: String? = null

    var isLocked = false
        set(value) {
            if (field == value) return
            field = value
            isEnabled = !value
            applyLocked(value)
        }

    /**
     * Titles and keys are used only when both arrays have equal length, and summaries only when
     * their count matches the keys; otherwise that map stays empty.
     */
    init {
        setPersistent(false)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TickButtonPickerPreference)
        val titles = typedArray.getTextArray(0)
        val keys = typedArray.getTextArray(1)
        val summaries = typedArray.getTextArray(2)

        if (titles != null && keys != null && titles.size == keys.size) {
            for (index in titles.indices) {
                entries[keys[index].toString()] = titles[index].toString()
            }
        }

        if (keys != null && summaries != null && keys.size == summaries.size) {
            for (index in keys.indices) {
                this@TickButtonPickerPreference.summaries[keys[index].toString()] = summaries[index].toString()
            }
        }

        typedArray.recycle()
    }

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)
        removeAll()
        for ((key, value) in entries) {
            addPreference(createPreference(key, value))
        }
    }

    override fun onTickClick(preference: TickButtonPreference) {
        val preferenceKey = preference.key
        val isChecked = preferenceKey == selectedKey

        // Without a guard, taps do nothing. isChecked tells whether the tapped key is already
        // selected; tapping the selected key passes true and, even if allowed, returns without
        // change.
        val requestGuard = guard ?: return
        if (requestGuard.canToggle(preferenceKey, isChecked)) {
            // A locked picker ignores taps even when the guard agrees.
            if (isLocked || isChecked) return

            selectItem(preferenceKey)
        }
    }

    /**
     * Checks the row whose key matches and unchecks the others, without consulting the guard or
     * the lock; the key is stored even if no row has it.
     */
    fun selectItem(key: String) {
        for (index in 0 until preferenceCount) {
            val preference: Preference? = getPreference(index)
            if (preference is TickButtonPreference) {
                val shouldChecked = preference.key == key
                if (preference.isChecked != shouldChecked) {
                    preference.isChecked = shouldChecked
                }
            }
        }
        selectedKey = key
    }

    private fun createPreference(key: String, title: String): TickButtonPreference {
        // Keys without a summary get an empty one.
        val summary = summaries.getOrDefault(key, "")
        return TickButtonPreference(context).apply {
            this.key = key
            this.title = title
            this.summary = summary
            setClickListener(this@TickButtonPickerPreference)
            selected = this@TickButtonPickerPreference.isLocked
        }
    }

    private fun applyLocked(locked: Boolean) {
        for (index in 0 until preferenceCount) {
            val preference: Preference? = getPreference(index)
            if (preference is TickButtonPreference) {
                if (preference.selected != locked) {
                    preference.selected = locked
                }
            }
        }
    }

    fun interface ToggleGuard {
        fun canToggle(key: String, nextChecked: Boolean): Boolean
    }

    companion object {
        const val TAG = "TickButtonPickerPreference"
    }
}
