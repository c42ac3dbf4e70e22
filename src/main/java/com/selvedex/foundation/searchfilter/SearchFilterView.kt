/*
 * A search bar with an optional filter spinner that switches between a collapsed state, where the
 * search icon and spinner show, and an active state, where the edit field, cancel button and
 * keyboard show. openSearch and closeSearch set the visibilities and report the state to an
 * OnSearchListener. The text watcher reports the query on every edit, and spinner selections go to
 * an OnFilterListener as positions. The active flag survives instance-state saving and is restored
 * by reopening after a short delay or by closing. Listeners and the pending open callback are
 * dropped on detach.
 */
package com.selvedex.foundation.searchfilter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import com.selvedex.uikit.view.spinner.FilterSpinner
import com.selvedex.widgets.button.FontIconButton
import app.resources3.ResourceIds2
import app.binding.SearchFilterViewBinding

class SearchFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AdapterView.OnItemSelectedListener {
    private val binding: SearchFilterViewBinding
    /**
     * Read from styled attribute index 4, defaulting to true, and checked again by closeSearch to
     * decide whether the spinner reappears.
     */
    private var filterVisible = true

    interface OnFilterListener {
        fun onFilterSelected(index: Int)
    }

    interface OnSearchListener {
        fun onSearchStateChanged(enable: Boolean)
        fun onSearchQueryChanged(query: String?)
    }

    val filterSpinner: FilterSpinner
    private var onSearchListener: OnSearchListener? = null
    private var onFilterListener: OnFilterListener? = null

    fun setOnSearchListener(listener: OnSearchListener?) {
        onSearchListener = listener
    }

    fun setOnFilterListener(listener: OnFilterListener?) {
        onFilterListener = listener
    }

    /**
     * Set by openSearch and closeSearch, and the only value written into SavedState.
     */
    private var searchActive = false

    /**
     * The one outstanding delayed notification from openSearch; each call replaces it, and it is
     * cleared when it runs.
     */
    private var pendingOpenRunnable: Runnable? = null

    val cancelBtn: TextView
    val cleanBtn: ImageButton
    val editText: EditText
    val hintText: TextView
    val searchIcon: FontIconButton
    val searchIconContainer: LinearLayout

    val searchText: String
        get() = editText.getText().toString()

    init {
        binding = SearchFilterViewBinding.inflate(LayoutInflater.from(context), this)
        filterSpinner = binding.filterSpinner
        cancelBtn = binding.cancelButton
        cleanBtn = binding.cleanButton
        editText = binding.editText
        hintText = binding.hintText
        searchIcon = binding.searchIcon
        searchIconContainer = binding.searchIconContainer

        bindListeners()

        // Attributes are read by raw index into the ResourceIds2.SearchFilterView array, so that
        // array's order must match indices 0 to 4.
        val a = context.obtainStyledAttributes(attrs, ResourceIds2.SearchFilterView)

        filterVisible = a.getBoolean(4, true)
        if (filterVisible) {
            val entries = a.getTextArray(0)
            val values = a.getTextArray(2)
            val filterStyle = a.getString(3)
            // A missing filter style becomes an empty string, and the third argument is always
            // null here.
            filterSpinner.setFilterData(entries, values, null, filterStyle ?: "")
            filterSpinner.visibility = VISIBLE
            // The accessibility delegate is installed only when the spinner is shown.
            installAccessibilityDelegate()
        } else {
            filterSpinner.visibility = GONE
        }

        val searchHint = a.getString(1)
        // Without a hint attribute, the three views keep whatever the layout gave them.
        if (searchHint != null) {
            editText.hint = searchHint
            hintText.text = searchHint
            searchIconContainer.contentDescription = searchHint
        }
        a.recycle()
    }

    private fun installAccessibilityDelegate() {
        ViewCompat.setAccessibilityDelegate(filterSpinner, DebouncedAccessibilityDelegate())
    }

    fun setFilterByKey(key: String, number: Int) {
        filterSpinner.updateItemCount(key, number)
    }

    private fun bindListeners() {
        filterSpinner.onItemSelectedListener = this
        searchIconContainer.setOnClickListener { onSearchIconClick() }
        cancelBtn.setOnClickListener { onCancelClick() }
        cleanBtn.setOnClickListener { onCleanClick() }
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) {
                notifySearchTextChanged()
                // This also fires for setText("") in closeSearch and onCleanClick, so the listener
                // receives an empty query and the clean button hides.
                cleanBtn.visibility = if (editText.length() == 0) GONE else VISIBLE
            }
        }
        editText.addTextChangedListener(textWatcher)
        editText.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            onEditorFocusChanged(
                v,
                hasFocus
            )
        }
        editText.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(
                v,
                actionId,
                event
            )
        }
    }

    private fun onSearchIconClick() {
        openSearch()
    }

    private fun onCancelClick() {
        closeSearch()
    }

    private fun onCleanClick() {
        // The search stays open; focus is requested so typing can resume at once.
        editText.setText("")
        if (!editText.isFocused) {
            editText.requestFocus()
        }
    }

    private fun onEditorFocusChanged(v: View?, hasFocus: Boolean) {
        // Losing focus with empty text closes the search; the keyboard is hidden whether or not
        // the text is empty.
        if (!hasFocus) {
            if (editText.text == null || editText.text!!.isEmpty()) {
                closeSearch()
            }
            hideKeyboard()
        }
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the IME search action is consumed, and it just hides the keyboard; the query was
        // already delivered by the text watcher.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard()
            return true
        }
        return false
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun notifySearchStateChanged(active: Boolean) {
        onSearchListener?.onSearchStateChanged(active)
    }

    private fun notifySearchTextChanged() {
        onSearchListener?.onSearchQueryChanged(editText.text.toString())
    }

    fun dismissFilterPopup() {
        if (filterSpinner.isPopupShowing) {
            filterSpinner.dismissPopup()
        }
    }

    /**
     * Visibilities change at once, but the listener is told only when the posted runnable runs, so
     * even the default 0 ms defers it to a later message-loop pass. For example, restoring calls
     * this with 50 ms.
     */
    fun openSearch(delayMillis: Long = 0) {
        searchActive = true
        searchIconContainer.visibility = GONE
        editText.visibility = VISIBLE
        cancelBtn.visibility = VISIBLE
        showKeyboard(editText)
        filterSpinner.visibility = GONE
        // Removing the earlier runnable means two quick calls produce one notification, from the
        // latest call.
        pendingOpenRunnable?.let { removeCallbacks(it) }
        val openRunnable = Runnable { onOpenDelayFinished() }
        pendingOpenRunnable = openRunnable
        postDelayed(openRunnable, delayMillis)
    }

    private fun onOpenDelayFinished() {
        // When the view is detached by the time this runs, no notification is sent.
        if (isAttachedToWindow) {
            notifySearchStateChanged(searchActive)
        }
        pendingOpenRunnable = null
    }

    /**
     * Unlike openSearch, this notifies synchronously. It does not remove a pending open runnable,
     * which later reports the current flag. So openSearch(50) followed by closeSearch within 50 ms
     * delivers false twice.
     */
    fun closeSearch() {
        searchActive = false
        editText.setText("")
        searchIconContainer.visibility = VISIBLE
        editText.visibility = GONE
        cancelBtn.visibility = GONE
        cleanBtn.visibility = GONE
        filterSpinner.visibility = if (filterVisible) VISIBLE else GONE
        editText.clearFocus()
        // Asks this layout to take focus after focus is cleared from the edit text.
        requestFocus()
        hideKeyboard()
        notifySearchStateChanged(searchActive)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After re-attaching, callers must set both listeners again.
        onSearchListener = null
        onFilterListener = null
        pendingOpenRunnable?.let { removeCallbacks(it) }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        onFilterListener?.onFilterSelected(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // With no superclass state, nothing is saved, including the active flag.
        superState ?: return null
        val savedState = SavedState(superState)
        savedState.searchActive = searchActive
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // State not produced by this view goes to the superclass unchanged.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        if (state.searchActive) {
            // The open is restored with a 50 ms delay; the closed branch notifies the listener
            // with false immediately.
            openSearch(WAIT_LAYOUT.toLong())
        } else {
            closeSearch()
        }
    }

    fun setSelection(index: Int) {
        filterSpinner.setSelection(index)
    }

    /**
     * Focus is requested first so the soft keyboard has a target; gaining focus does not trigger
     * the close logic in onEditorFocusChanged.
     */
    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    inner class DebouncedAccessibilityDelegate : AccessibilityDelegateCompat() {
        /**
         * Held per delegate instance, so only the first selection event after installation is
         * skipped.
         */
        private var skipFirstEvent = true
        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                // The first selection event is dropped; later ones are re-sent as focus events after a delay
                if (skipFirstEvent) {
                    skipFirstEvent = false
                } else {
                    // Posted on the outer view with a 500 ms delay; onDetachedFromWindow does not
                    // remove these runnables.
                    postDelayed({ sendDelayedAccessibilityEvent(host) }, DELAY_MS)
                }
            } else {
                // Every other event type passes through unchanged.
                super.sendAccessibilityEvent(host, eventType)
            }
        }

        private fun sendDelayedAccessibilityEvent(host: View) {
            super.sendAccessibilityEvent(host, AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    private class SavedState : BaseSavedState {
        var searchActive: Boolean = false

        constructor(superState: Parcelable) : super(superState)

        constructor(`in`: Parcel) : super(`in`) {
            // Reads the single flag byte after the superclass data, the same order writeToParcel
            // uses; any nonzero byte means active.
            searchActive = `in`.readByte().toInt() != 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeByte((if (searchActive) 1 else 0).toByte())
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            /**
             * Android uses this to rebuild SavedState from a parcel during restoration.
             */
            @JvmField val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        /**
         * Milliseconds before a restored open notifies its listener; DELAY_MS is the wait before a
         * selection event is re-sent as a focus event.
         */
        private const val WAIT_LAYOUT = 50
        private const val DELAY_MS = 500L
    }
}
