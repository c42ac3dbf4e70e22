/*
 * Wraps a filter spinner and a collapsible search field in one horizontal bar, and reports filter
 * picks and search changes to optional listeners. Inflation and styled attributes set up the
 * spinner entries and hint in the constructor, and the listener wiring routes taps, text edits,
 * focus loss and editor actions into showSearchField and hideSearchField. Those two methods swap
 * which child views are visible and keep the searchActive flag, which SavedState writes to a
 * parcel and onRestoreInstanceState replays. An accessibility delegate on the spinner changes how
 * its selection events reach accessibility services.
 */
package com.selvedex.ui.searchfilter

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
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
import com.attofficeathand.android.R
import com.selvedex.ui.ViewIds
import com.selvedex.uikit.view.spinner.FilterSpinner
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * Acts as the spinner's own item-selected listener, so every spinner pick goes through
 * onItemSelected before reaching onFilterListener.
 */
class SearchFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AdapterView.OnItemSelectedListener {
    /**
     * 侦听事件
     */
    interface OnFilterListener {
        /**
         * 滤选器值改变事件
         */
        fun onFilterSelected(index: Int)
    }

    /**
     * onSearchStateChanged fires from showSearchField and hideSearchField, while
     * onSearchTextChanged fires on every text edit, including the programmatic clears made by the
     * clean button and by hideSearchField.
     */
    interface OnSearchListener {
        /**
         * 搜寻状态改变事件
         */
        fun onSearchStateChanged(isSearchState: Boolean)

        /**
         * 搜寻字串改变事件
         */
        fun onSearchTextChanged(text: String)
    }

    init {
        // Inflation must come first, because setupListeners and every findViewById below need the
        // child views to exist.
        inflate(context, R.layout.search_filter_view, this)
        setupListeners()

        val attr =
            context.obtainStyledAttributes(attrs, ViewIds.BadgeViewStyleables.SearchFilterView)
        // Styleable indices: 0 = filter names, 2 = filter values, 3 = default value, 1 = hint
        val filterNames = attr.getTextArray(0)
        val filterValues =
            attr.getTextArray(2)
        val defaultValue =
            attr.getString(3)
        val filterSpinner: FilterSpinner = findViewById(ViewIds.Ids.filterSpinner)
        // A missing default value is passed on as an empty string, not null.
        filterSpinner.setEntries(filterNames, filterValues, defaultValue ?: "")
        val hintText = attr.getString(1)
        // The hint goes to the edit text, the hint label and the icon container's content
        // description only when the attribute is set; otherwise the layout's own values stay.
        if (hintText != null) {
            findViewById<EditText>(ViewIds.Ids.editText).hint = hintText
            findViewById<TextView>(ViewIds.Ids.hintText).text = hintText
            findViewById<LinearLayout>(ViewIds.Ids.searchIconContainer).contentDescription = hintText
        }
        // Recycled only after all reads, since the TypedArray can't be used after this call.
        attr.recycle()
        setupAccessibility()
    }

    private fun setupAccessibility() {
        val filterSpinner: FilterSpinner = findViewById(ViewIds.Ids.filterSpinner)
        AccessibilityUtils.setAccessibilityDelegate(
            filterSpinner,
            AccessibilityEventDelegate()
        )
    }

    /**
     * Set true by showSearchField and false by hideSearchField; it is the only state that
     * SavedState persists.
     */
    private var searchActive = false

    var onSearchListener: OnSearchListener? = null

    var onFilterListener: OnFilterListener? = null

    private fun setupListeners() {
        val filterSpinner: FilterSpinner = findViewById(ViewIds.Ids.filterSpinner)
        filterSpinner.onItemSelectedListener = this
        findViewById<LinearLayout>(ViewIds.Ids.searchIconContainer).setOnClickListener { showSearchField() }
        findViewById<TextView>(ViewIds.Ids.cancelBtn).setOnClickListener { hideSearchField() }
        findViewById<ImageButton>(ViewIds.Ids.cleanBtn).setOnClickListener {
            // Clearing the text goes through the text watcher, so listeners get an empty string
            // and the clean button hides; focus then returns to the field so typing can continue.
            findViewById<EditText>(ViewIds.Ids.editText).setText("")
            if (!findViewById<EditText>(ViewIds.Ids.editText).isFocused) {
                findViewById<EditText>(ViewIds.Ids.editText).requestFocus()
            }
        }
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Listeners are told first and the clean button is toggled after. For example,
                // typing "a" shows the button, and deleting back to empty hides it again.
                notifySearchTextChanged()
                findViewById<ImageButton>(ViewIds.Ids.cleanBtn).visibility =
                    if (findViewById<EditText>(ViewIds.Ids.editText).text.isEmpty()) View.GONE else View.VISIBLE
            }
        }
        findViewById<EditText>(ViewIds.Ids.editText).addTextChangedListener(textWatcher)
        findViewById<EditText>(ViewIds.Ids.editText).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (findViewById<EditText>(ViewIds.Ids.editText).text.isNullOrEmpty()) {
                    hideSearchField()
                }
                hideKeyboard()
            }
        }
        findViewById<EditText>(ViewIds.Ids.editText).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                // Returning true consumes the search action; any other action returns false and
                // gets the editor's default handling.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The spinner position is passed on unchanged; with no listener set, the pick is ignored.
        onFilterListener?.onFilterSelected(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) { }

    fun getSearchText(): String {
        return findViewById<EditText>(ViewIds.Ids.editText).text.toString()
    }

    /**
     * 通知搜寻条目搜寻状态改变
     */
    private fun dispatchSearchState(isSearchState: Boolean) {
        onSearchListener?.onSearchStateChanged(isSearchState)
    }

    private fun notifySearchTextChanged() {
        onSearchListener?.onSearchTextChanged(findViewById<EditText>(ViewIds.Ids.editText).text.toString())
    }

    fun showKeyboard(view: View) {
        // On API level 10 or lower, an already focused view loses focus first, so the requestFocus
        // below takes focus again.
        if (Build.VERSION.SDK_INT <= 10 && view.hasFocus()) {
            view.clearFocus()
        }
        view.requestFocus()
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(view, 0)
    }

    private fun hideKeyboard() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    fun setSelection(index: Int) {
        findViewById<FilterSpinner>(ViewIds.Ids.filterSpinner).setSelection(index)
    }

    fun setFilterValue(key: String, index: Int) {
        findViewById<FilterSpinner>(ViewIds.Ids.filterSpinner).selectValue(key, index)
    }

    /**
     * The view changes happen at once; delay only postpones the state callback.
     */
    fun showSearchField(delay: Long = 0) {
        searchActive = true
        findViewById<LinearLayout>(ViewIds.Ids.searchIconContainer).visibility = View.GONE
        findViewById<EditText>(ViewIds.Ids.editText).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.Ids.cancelBtn).visibility = View.VISIBLE
        showKeyboard(findViewById(ViewIds.Ids.editText))
        findViewById<FilterSpinner>(ViewIds.Ids.filterSpinner).visibility = View.GONE
        // The posted lambda reads searchActive when it runs, not when it is posted, so a
        // hideSearchField inside the delay makes it report false.
        postDelayed({ dispatchSearchState(searchActive) }, delay)
    }

    fun hideSearchField() {
        searchActive = false
        // Clearing the text here triggers the text watcher, so onSearchTextChanged("") arrives
        // before the state callback.
        findViewById<EditText>(ViewIds.Ids.editText).setText("")
        findViewById<LinearLayout>(ViewIds.Ids.searchIconContainer).visibility = View.VISIBLE
        findViewById<EditText>(ViewIds.Ids.editText).visibility = View.GONE
        findViewById<TextView>(ViewIds.Ids.cancelBtn).visibility = View.GONE
        findViewById<ImageButton>(ViewIds.Ids.cleanBtn).visibility = View.GONE
        findViewById<FilterSpinner>(ViewIds.Ids.filterSpinner).visibility = View.VISIBLE
        findViewById<EditText>(ViewIds.Ids.editText).clearFocus()
        // Focus moves to this container so that no child keeps focus after the field is hidden.
        requestFocus()
        hideKeyboard()
        // Unlike showSearchField, the state callback here runs at once, not posted.
        dispatchSearchState(searchActive)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Extra state is saved only when the superclass gives state to wrap; otherwise null is
        // returned.
        super.onSaveInstanceState()?.run {
            return SavedState(this).apply {
                setSearchActive(this@SearchFilterView.searchActive)
            }
        }
        return null
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // A state that isn't a SavedState goes straight to the superclass, and the search flag is
        // not touched.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        if (state.getSearchActive()) {
            // A saved active search reopens with a 50 ms delay before its state callback; an
            // inactive one runs the full hide path, which also clears any text.
            showSearchField(50)
        } else {
            hideSearchField()
        }
    }

    /**
     * Writes the search flag as one byte after the superclass fields; the parcel constructor must
     * read it back in that same order.
     */
    private class SavedState : BaseSavedState {
        constructor(superState: Parcelable) : super(superState)
        constructor(parcelIn: Parcel) : super(parcelIn) {
            // Any nonzero byte is read as true, matching the 1 or 0 that writeToParcel writes.
            searchActive = parcelIn.readByte() != 0.toByte()
        }

        private var searchActive = false
        fun getSearchActive(): Boolean {
            return searchActive
        }

        fun setSearchActive(searchActive: Boolean) {
            this.searchActive = searchActive
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeByte(if (searchActive) 1 else 0.toByte())
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Creator<SavedState> = object : Creator<SavedState> {
                override fun createFromParcel(parcelIn: Parcel): SavedState {
                    return SavedState(parcelIn)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    fun dismissPopup() {
        // The popup is dismissed only while it is showing, so calling this at any other time does
        // nothing.
        if (findViewById<FilterSpinner>(ViewIds.Ids.filterSpinner).isPopupShowing) {
            findViewById<FilterSpinner>(ViewIds.Ids.filterSpinner).dismissPopup()
        }
    }

    /**
     * Accessibility delegate that drops the first [AccessibilityEvent.TYPE_VIEW_SELECTED]
     * event and replaces each later one with a [AccessibilityEvent.TYPE_VIEW_FOCUSED]
     * event sent after a delay.
     */
    private inner class AccessibilityEventDelegate : AccessibilityDelegateCompat() {
        /**
         * Starts true, so only the first TYPE_VIEW_SELECTED event after setup is dropped; each
         * later one is re-sent 500 ms afterwards as a focus event.
         */
        private var skipNextEvent = true

        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_SELECTED) {
                // The first selection event is dropped.
                if (skipNextEvent) {
                    skipNextEvent = false
                } else {
                    // The original selection event is not sent; only the delayed focus event
                    // posted here reaches accessibility services.
                    postDelayed(HideViewRunnable(host), 500L)
                }
            } else {
                super.sendAccessibilityEvent(host, eventType)
            }
        }

        private inner class HideViewRunnable(
            private val view: View
        ) : Runnable {
            override fun run() {
                // Calls the base AccessibilityDelegateCompat implementation directly, so the focus
                // event doesn't pass back through this delegate's override.
                super@AccessibilityEventDelegate
                    .sendAccessibilityEvent(view, AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }
}
