/*
 * Groups RadioButtonPreference rows under a category and keeps at most one of them checked.
 * Entries and summaries come from styled attributes or from setEntries, and rows are rebuilt from
 * the entries whenever the category joins a hierarchy. A row tap reaches onRadioSelected, which
 * notifies selectionListener and then asks selectionGuard through selectKey before updateSelection
 * checks the matching row and records the key.
 */
package com.selvedex.settings.base.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceManager
import com.attofficeathand.android.R

class RadioButtonPickerPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : PreferenceCategory(context, attrs, defStyle), RadioButtonPreference.RadioSelectionListener {

    var selectionListener: SelectionListener? = null
    var selectionGuard: SelectionGuard? = null

    private val entries = LinkedHashMap<String, String>()

    private val summaries = LinkedHashMap<String, String>()

    private var selectedKey: String? = null

    /**
     * Titles and keys pair by index; when descriptions are shorter than keys, the remaining keys
     * get an empty summary.
     */
    init {
        setPersistent(false)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonPickerPreference)
        val titles = typedArray.getTextArray(0)
        val keys = typedArray.getTextArray(1)
        val descriptions = typedArray.getTextArray(2)
        if (titles != null && keys != null) {
            for (i in titles.indices) {
                entries[keys[i].toString()] = titles[i].toString()
            }
        }

        if (keys != null && descriptions != null) {
            for (i in keys.indices) {
                summaries[keys[i].toString()] = if (i < descriptions.size) descriptions[i].toString() else ""
            }
        }

        typedArray.recycle()
    }

    /**
     * Only entries are replaced; summaries loaded from attributes stay keyed as before, and the
     * selected key is applied after the rows are recreated.
     */
    fun setEntries(keys: List<String>, titles: List<String>, selectedKey: String) {
        entries.clear()
        for (i in titles.indices) {
            entries[keys[i]] = titles[i]
        }

        rebuildPreferences()
        updateSelection(selectedKey)
    }

    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)

        rebuildPreferences()
    }

    override fun onRadioSelected(preference: RadioButtonPreference) {
        val selectedKey: String = preference.key
        selectionListener?.onSelected(selectedKey)
        selectKey(selectedKey)
    }

    /**
     * Selection only changes when a guard exists and returns true, so without a guard this never
     * changes the checked row; reselecting the current key returns early.
     */
    fun selectKey(key: String) {
        if (key == selectedKey) {
            return
        }

        if (selectionGuard?.canSelect(key) == true) {
            updateSelection(key)
        }
    }

    /**
     * Unlike selectKey this skips the guard; the row whose key matches is checked, all others are
     * unchecked, and the key is stored even if no row has it.
     */
    fun updateSelection(selectedKey: String) {
        for (index in 0 until preferenceCount) {
            val preference: Preference? = getPreference(index)
            if (preference is RadioButtonPreference) {
                val shouldCheck = preference.key == selectedKey
                if (preference.isChecked != shouldCheck) {
                    preference.isChecked = shouldCheck
                }
            }
        }

        this.selectedKey = selectedKey
    }

    private fun createPreference(key: String, title: String): RadioButtonPreference {
        return RadioButtonPreference(context).also {
            it.key = key
            it.title = title
            it.summary = summaries[key]
            it.isChecked = false
            it.selectionListener = this
            it.isPersistent = false
            it.layoutResource = R.layout.settings_preference
        }
    }

    private fun rebuildPreferences() {
        removeAll()
        for ((key, title) in entries) {
            addPreference(createPreference(key, title))
        }
    }

    interface SelectionGuard {
        fun canSelect(key: String): Boolean
    }

    interface SelectionListener {
        fun onSelected(key: String)
    }
}
