/*
 * Holds a list of ListItem choices and the index of the chosen one for a dialog-backed setting,
 * letting a caller either intercept taps through ItemClickListener or fall through to the standard
 * dialog. selectValue maps a value to its index and triggers a rebind, while SavedState carries
 * the items and index across instance-state saves when the preference is not persistent.
 */
package com.selvedex.settings.base.preference

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import androidx.preference.DialogPreference
import androidx.preference.Preference
import com.selvedex.uikit.base.dialogfragment.ListItem

class ListPreference(
    contextValue: Context,
    attrs: AttributeSet,
) : DialogPreference(contextValue, attrs, 0) {
    var clickListener: ItemClickListener? = null

    var items: List<ListItem> = ArrayList()

    var selectedIndex = 0
        private set

    private var selectedValue: String? = null

    /**
     * Values not found among items are ignored, so the index and value stay unchanged and no
     * rebind happens.
     */
    fun selectValue(newValue: String) {
        val newIndex = indexOfValue(newValue)
        if (newIndex >= 0) {
            selectedValue = newValue
            selectedIndex = newIndex
            notifyChanged()
        }
    }

    /**
     * Returns the position of the first item with an equal value, or -1 when none matches; with
     * duplicate values the earlier one wins.
     */
    fun indexOfValue(value: String): Int = items.indexOfFirst { it.value == value }

    fun notifyListChanged() {
        notifyChanged()
    }

    /**
     * Lets a click listener open the dialog later, after doing its own work, by running the
     * default DialogPreference click.
     */
    fun performDialogClick() {
        super.onClick()
    }

    /**
     * With no listener set, the default dialog click runs and the method returns; otherwise only
     * the listener is called and no dialog is opened here.
     */
    override fun onClick() {
        val currentClickListener = clickListener ?: super.onClick().run {
            return
        }

        currentClickListener.onListItemClick(this)
    }

    /**
     * States that are not a SavedState, such as a plain base state, go straight to the superclass.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        items = state.items
        selectedIndex = state.selectedIndex
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // Persistent preferences skip the extra state and rely on the superclass state alone.
        if (isPersistent) {
            return superState
        }

        val newState = SavedState(superState)
        newState.items = items
        newState.selectedIndex = selectedIndex
        return newState
    }

    fun interface ItemClickListener {
        fun onListItemClick(preference: ListPreference)
    }

    private class SavedState : Preference.BaseSavedState {
        var items: List<ListItem> = ArrayList()
        var selectedIndex = 0

        /**
         * Reads selectedIndex before items, the same order writeToParcel writes them; changing one
         * order without the other breaks restores.
         */
        constructor(source: Parcel?) : super(source) {
            source?.readInt()?.let { selectedIndex = it }
            source?.readList(items, ListItem::class.java.classLoader)
        }

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(dest: Parcel?, flags: Int) {
            super.writeToParcel(dest, flags)
            dest?.writeInt(selectedIndex)
            dest?.writeList(items)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator.INSTANCE
        }

        private class SavedStateCreator private constructor() : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel?): SavedState = SavedState(source)

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)

            companion object {
                val INSTANCE: SavedStateCreator = SavedStateCreator()
            }
        }
    }
}
