/*
 * A FrameLayout that holds one Switch built from the same attributes and style. It takes clicks
 * itself and flips the switch on each click. Text, show-text and checked properties pass straight
 * through to the inner Switch. The checked state is saved and restored through a SavedState
 * parcel, with the parent state written first.
 */
package com.selvedex.widgets.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import kotlin.Unit as s_2
import kotlin.jvm.functions.Function2 as p_2

class SwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.switchStyle,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val toggleSwitch: Switch

    init {
        // The same attrs are handed to the child, so id, focus, clicks, background and padding
        // from XML would otherwise apply to both views.
        toggleSwitch = Switch(context, attrs, defStyleAttr, defStyleRes).apply {
            // Clearing the id keeps the child from sharing the frame's XML id.
            id = View.NO_ID
            isFocusable = false
            // With the child neither focusable nor clickable, touches and focus stay on the frame,
            // whose click listener does the toggling.
            isClickable = false
            background = null
            setPadding(0, 0, 0, 0)
        }
        addView(toggleSwitch, generateDefaultLayoutParams())
        setOnClickListener {
            setChecked(!toggleSwitch.isChecked)
        }
    }

    fun isChecked(): Boolean {
        return toggleSwitch.isChecked
    }

    fun setChecked(checked: Boolean) {
        toggleSwitch.isChecked = checked
    }

    var showText: Boolean
        get() = toggleSwitch.showText
        set(showText) {
            toggleSwitch.showText = showText
        }

    var text: CharSequence
        get() = toggleSwitch.text
        set(text) {
            toggleSwitch.text = text
        }

    var textOff: CharSequence
        get() = toggleSwitch.textOff
        set(textOff) {
            toggleSwitch.textOff = textOff
        }

    var textOn: CharSequence
        get() = toggleSwitch.textOn
        set(textOn) {
            toggleSwitch.textOn = textOn
        }

    /**
     * Passing null clears the listener. Callbacks report this SwitchView, not the inner Switch.
     */
    fun setOnCheckedChangeListener(listener: ((SwitchView, Boolean) -> s_2)?) {
        toggleSwitch.setOnCheckedChangeListener(
            if (listener != null)
                CompoundButton.OnCheckedChangeListener { _, isChecked -> listener.invoke(this, isChecked) }
            else
                null
        )
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Falls back to EMPTY_STATE when super returns null, so the !! below never sees null.
        val superState: Parcelable? = super.onSaveInstanceState() ?: BaseSavedState.EMPTY_STATE
        val savedState = SavedState(superState!!)
        savedState.setChecked(isChecked())
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast expects the state this class produced. The parent state is restored first, then
        // the checked flag. Setting the flag notifies the checked listener if the value changes.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        setChecked(savedState.getChecked())
        requestLayout()
    }

    class SavedState : BaseSavedState {
        private var checked = false

        constructor(superState: Parcelable) : super(superState)

        private constructor(parcel: Parcel) : super(parcel) {
            // Reads the flag after the fields the parent constructor consumed, matching the order
            // writeToParcel uses.
            checked = parcel.readByte().toInt() != 0
        }

        fun getChecked(): Boolean {
            return checked
        }

        fun setChecked(checked: Boolean) {
            this.checked = checked
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeByte((if (checked) 1 else 0).toByte())
        }

        override fun toString(): String {
            return "SwitchView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " checked=" + checked + "}"
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Parcelable needs in
         * order to rebuild a SavedState from a parcel.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
