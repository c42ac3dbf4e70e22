/*
 * Dialog preference holding a string that CleanableEditDialogFragment edits, with fields that tell
 * the dialog how to set up its field and check input. The text property persists the value and
 * notifies dependents and the view only on a real change. displayText picks the summary or the
 * text as the dialog's starting value. SavedState carries the text through a Parcel, and the bound
 * summary view gets an accessibility description.
 */
package com.selvedex.settings.base.preference

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.selvedex.widgets.text.CleanableEditText
import app.resources.EditTextTips

open class CleanableEditTextPreference(
    context: Context,
    private val attrs: AttributeSet
) : DialogPreference(context, attrs, 0) {

    var editEnabled = false
    var emojiFilterEnabled = false
    var clearButtonMode: CleanableEditText.ClearButtonMode? = null
    var summaryUsed = true
    var hint: String? = null
    var inputType: Int? = null
    var maxLength: Int? = null
    var acceptedChars: String? = null
    var lengthLimited = false

    /**
     * An unset value reads as an empty string. Example: the first assignment of "" persists ""
     * without notifying, because it equals the empty getter but wasTextSet is false; a later
     * assignment of "a" persists it, updates dependents and redraws.
     */
    var text: String?
        get() = _text ?: ""
        set(value) {
            val changed = value != this.text
            if (changed || !wasTextSet) {
                this._text = value
                this.wasTextSet = true
                this.persistString(this.text)
                if (changed) {
                    this.notifyDependencyChange(this.shouldDisableDependents())
                    this.notifyChanged()
                }
            }
        }

    private var _text: String? = null
    private var wasTextSet: Boolean = false

    var contentDescription: String? = null

    /**
     * A layout given in XML wins; 0 means none was given, so EditTextTips.dialogLayout is used.
     */
    override fun getDialogLayoutResource(): Int =
        if (super.getDialogLayoutResource() == 0) EditTextTips.dialogLayout else super.getDialogLayoutResource()

    /**
     * A missing default reads as an empty string.
     */
    override fun onGetDefaultValue(typedArray: TypedArray, index: Int): Any? {
        return typedArray?.getString(index) ?: String()
    }

    /**
     * When restoring, the persisted string is read with the current text as fallback; otherwise a
     * default that is not a string becomes null, which text reads back as empty.
     */
    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        text = if (restoreValue) this.getPersistedString(this.text) else defaultValue as? String
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        return when {
            isPersistent -> superState
            else -> super.onSaveInstanceState()
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        if (state !is SavedState) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        text = state.text ?: ""
    }

    /**
     * Writes the text after the base state, and the Parcel constructor reads it back in the same
     * order.
     */
    class SavedState : Preference.BaseSavedState {
        constructor(source: Parcel?) : super(source) {
            text = source?.readString()
        }

        var text: String? = null

        override fun writeToParcel(dest: Parcel?, flags: Int) {
            super.writeToParcel(dest, flags)

            dest?.writeString(this.text)
        }

        object SavedStateCreator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel?): SavedState {
                return SavedState(source)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * JvmField exposes CREATOR as the static field that Parcelable unmarshalling looks
             * for.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator
        }
    }

    /**
     * Empty text disables dependent preferences.
     */
    override fun shouldDisableDependents() = this.text.isNullOrEmpty() || super.shouldDisableDependents()

    val displayText: CharSequence?
        get() = when(summaryUsed) {
            true -> summary
            false -> text
        }

    /**
     * The summary view's description falls back to the summary when contentDescription is null or
     * empty.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder?.findViewById(android.R.id.summary)?.apply {
            val description = this@CleanableEditTextPreference.contentDescription
            contentDescription = if(description.isNullOrEmpty()) summary else description
        }
    }
}
