/*
 * A LinearLayout that keeps one checked flag and shows it in three places: its drawable state (as
 * state_checked), its accessibility events and node info, and its saved instance state. Calling
 * setChecked or toggle changes the flag and refreshes the drawable state. A click toggles the flag
 * before normal click handling runs. SavedState carries the flag across save and restore, wrapping
 * the state saved by the superclass.
 */
package com.selvedex.uikit.view.spinner

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Checkable
import android.widget.LinearLayout

class CheckableLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Checkable {
    /**
     * The single source for isChecked, accessibility, drawable state and saved state. It starts
     * unchecked.
     */
    private var checked = false

    override fun isChecked() = checked

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserve one extra slot so that mergeDrawableStates has room to append state_checked.
        // Without the extra slot the merge would run past the end of the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        if (isChecked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }

        return drawableState
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent?) {
        super.onInitializeAccessibilityEvent(event)

        event?.isChecked = checked
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)

        if (info != null) {
            info.isCheckable = true
            info.isChecked = checked
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // A state this class did not produce goes to the superclass unchanged and leaves the flag
        // as it is.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)

            return
        }

        super.onRestoreInstanceState(state.superState)
        // This goes through setChecked, so the drawable state is refreshed if the restored value
        // differs.
        isChecked = state.checked
    }

    override fun onSaveInstanceState(): Parcelable {
        val savedState = SavedState(super.onSaveInstanceState())

        savedState.checked = checked

        return savedState
    }

    override fun performClick(): Boolean {
        // The flag is toggled first, so click listeners called by super.performClick already see
        // the new state.
        toggle()

        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        // An unchanged value skips refreshDrawableState, which would otherwise rebuild the state
        // through onCreateDrawableState.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        isChecked = !checked
    }

    /**
     * Parcel layout: first the superclass state written by BaseSavedState, then one int that is 1
     * for checked and 0 otherwise.
     */
    class SavedState : View.BaseSavedState {
        var checked = false

        constructor(parcelable: Parcelable?) : super(parcelable)

        private constructor(parcelable: Parcel) : super(parcelable) {
            checked = parcelable.readInt() == 1
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (checked) 1 else 0)
        }

        /**
         * The companion object is named CREATOR so that Parcelable finds it as the static CREATOR
         * field on SavedState.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcelable: Parcel): SavedState {
                return SavedState(parcelable)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(
            android.R.attr.state_checked
        )
    }
}
