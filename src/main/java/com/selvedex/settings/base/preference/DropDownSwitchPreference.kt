/*
 * A switch row whose click opens a hidden drop-down of options, while a tap on the switch area
 * toggles it as in the parent class. Options live in three lists kept in step by index: captions
 * in the adapter, values, and display texts used as the summary. onBindViewHolder places an
 * invisible, one-pixel-wide spinner inside the row so its popup opens there. A user choice comes
 * back through onItemSelected and is offered to the change listener. If accepted, it is stored by
 * selectPosition, which updates the summary, the dependents and the row.
 */
package com.selvedex.settings.base.preference

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatSpinner
import androidx.preference.PreferenceViewHolder
import com.attofficeathand.android.R

class DropDownSwitchPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : EventSplitSwitchPreference(context, attrs), AdapterView.OnItemSelectedListener {
    private val optionAdapter = SpinnerItemAdapter(context)
    private val values = ArrayList<Any?>()
    private val displayTexts = ArrayList<CharSequence>()
    private var spinnerOnly = false
    /**
     * Last position accepted by selectPosition. INVALID_POSITION (-1) means none yet.
     */
    private var selectedPosition = AdapterView.INVALID_POSITION
    // mode -1: popup mode taken from the theme
    private val spinner =
        AppCompatSpinner(context, null, androidx.appcompat.R.attr.spinnerStyle, -1, context.theme)

    init {
        spinner.visibility = View.INVISIBLE
        spinner.adapter = optionAdapter
        spinner.onItemSelectedListener = this
        setItemClickListener {
            // && binds before ||, so the row toggles when it is locked and not spinner-only, or
            // when there are no options. A spinner-only row with options opens the list even while
            // locked.
            if (isLocked() && !isSpinnerOnly() || spinner.count <= 0) {
                toggleChecked()
            } else {
                spinner.performClick()
            }
        }
        readEntriesFromAttributes(context, attrs)
    }

    private fun readEntriesFromAttributes(context: Context, attrs: AttributeSet?) {
        // Indexes 0, 1 and 2 are positions within the DropDownPreference styleable, read as
        // captions, values and display texts. The display array is optional, and entries are added
        // only when both captions and values are non-empty.
        val a = context.obtainStyledAttributes(attrs, R.styleable.DropDownPreference)
        val captions = a.getTextArray(0)
        val values = a.getTextArray(1)
        val displays = a.getTextArray(2)
        if (captions != null && captions.isNotEmpty() && values != null && values.isNotEmpty()) {
            addEntries(captions, values, displays)
        }
        a.recycle()
    }

    fun addEntry(caption: CharSequence, value: Any, display: CharSequence? = null, isEnabled: Boolean = true) {
        optionAdapter.addItem(caption.toString(), isEnabled)
        values.add(value)
        // A null display falls back to the caption.
        displayTexts.add(display ?: caption)
    }

    fun addEntries(captions: Array<CharSequence>, values: Array<out Any>, displays: Array<CharSequence>?) {
        // Both checks run before anything is added, so a size mismatch throws without leaving the
        // three lists out of step.
        if (values.size != captions.size) {
            throw IllegalArgumentException("drop down values size does not equal captions size.")
        }
        if (displays != null && displays.size != captions.size) {
            throw IllegalArgumentException("drop down displays size does not equal captions size.")
        }
        val data = arrayListOf<SpinnerItemAdapter.SpinnerData>()
        // Every entry added this way is enabled in the adapter. addEntry is the path for adding a
        // disabled one.
        captions.forEachIndexed { index, _ ->
            data.add(SpinnerItemAdapter.SpinnerData(captions[index].toString(), true))
            this.values.add(values[index])
            this.displayTexts.add(displays?.get(index) ?: captions[index].toString())
        }
        optionAdapter.addItems(data)
    }

    fun clearEntries() {
        optionAdapter.clear()
        values.clear()
        displayTexts.clear()
        // Also forgets the selection, so the next selectPosition or user choice starts from none.
        summary = null
        selectedPosition = AdapterView.INVALID_POSITION
    }

    fun isSpinnerOnly(): Boolean {
        return spinnerOnly
    }

    fun setSpinnerOnly(spinnerOnly: Boolean) {
        this.spinnerOnly = spinnerOnly
    }

    fun selectPosition(position: Int) {
        // Reading values first makes an out-of-range position throw before the spinner or the
        // summary changes.
        val value = values[position]
        spinner.setSelection(position)
        // Stored as the spinner's own position, which lets onItemSelected ignore the callback that
        // setSelection can raise for this same position.
        selectedPosition = spinner.selectedItemPosition
        summary = displayTexts[position]
        // A null value asks dependent preferences to disable themselves, and any other value
        // enables them.
        notifyDependencyChange(value == null)
        notifyChanged()
    }

    fun selectValue(value: Any) {
        // indexOf returns -1 for a missing value, the same number as INVALID_POSITION.
        val position = values.indexOf(value)
        if (position != AdapterView.INVALID_POSITION) {
            selectPosition(position)
        } else {
            // An unknown value only clears the summary. The spinner and selectedPosition keep
            // their previous state.
            summary = null
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val itemView = holder.itemView
        if (itemView == spinner.parent) return

        // A recycled row view can still hold the spinner from an earlier bind. A view that has a
        // parent cannot be added elsewhere, so it is detached first.
        if (spinner.parent != null) {
            (spinner.parent as ViewGroup).removeView(spinner)
        }
        // The row layout must contain vgPreferenceContent. A width of 1 keeps the spinner tiny
        // while still giving its popup a place to open.
        val viewGroup: ViewGroup = itemView.findViewById(R.id.vgPreferenceContent)
        val layoutParams = FrameLayout.LayoutParams(1, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        viewGroup.addView(spinner, layoutParams)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // do nothing
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == selectedPosition) return

        // If the change listener rejects the value, the spinner is set back to the last accepted
        // position, when there is one.
        if (callChangeListener(values[position])) {
            selectPosition(position)
        } else {
            if (selectedPosition > AdapterView.INVALID_POSITION) {
                selectPosition(selectedPosition)
            }
        }
    }
}
