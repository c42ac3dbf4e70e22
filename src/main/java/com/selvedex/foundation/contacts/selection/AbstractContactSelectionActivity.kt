/*
 * Base activity for picking contacts. A token autocomplete field collects entries, while a
 * ContactSelectionFragment, found or added under a fixed tag, lists candidates and reports choices
 * through two listener objects. onCreate must set the content view, configure the field and then
 * attach the fragment, because contactListView is only assigned there and the next menu action
 * uses it. Token and text changes invalidate the menu so that canProceed re-decides whether next
 * is enabled. setTouchBlocked swallows touches during long operations and shows a progress dialog
 * only if the block outlasts a short delay.
 */
package com.selvedex.foundation.contacts.selection

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.ISelectedContact
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.tokenautocomplete.Contact
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView
import com.tokenautocomplete.TokenCompleteTextView
import aldanix.AldaNix

abstract class AbstractContactSelectionActivity : AbstractBaseActivity(), TokenCompleteTextView.TokenListener<Contact> {

    /**
     * Looked up lazily from the root layout, so it must not be read before the content layout is
     * in place.
     */
    private val autoCompleteView by lazy {
        getRootLayout().findViewById<ContactsAutoCompleteView>(R.id.contactAutoCompleteView)
    }

    private var touchBlocked = false

    protected lateinit var contactListView: ContactSelectionListener

    /**
     * Id of the container the contact selection fragment is added to.
     */
    protected open val fragmentContainerId: Int
        get() = R.id.fragment_container

    override fun getAppBarLayoutId() = R.layout.contact_selection_app_bar_view

    protected open fun onContactSelected(contact: ISelectedContact) {
        // Default implementation does nothing.
    }

    protected open fun onContactIdRemoved(id: Long) {
        // Default implementation does nothing.
    }

    private fun refreshOptionsMenu() {
        invalidateOptionsMenu()
    }

    private fun attachContactSelectionFragment() {
        val autoCompleteView = this.autoCompleteView
        // Reuses a fragment already registered under FRAGMENT_TAG, such as one the fragment
        // manager restored, instead of adding a second copy.
        var fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? ContactSelectionFragment
        if (fragment == null) {
            fragment = ContactSelectionFragment.newInstance(createSelectionConfig())
            supportFragmentManager
                .beginTransaction()
                .add(fragmentContainerId, fragment, FRAGMENT_TAG)
                .commit()
        }
        // Listeners and the field are bound on every call, for both new and reused fragments, so
        // the fragment reports to this activity instance.
        fragment.setContactIdListener(contactIdListener)
        fragment.setSelectionListener(contactSelectedListener)
        fragment.bindAutoCompleteView(autoCompleteView)
        contactListView = fragment
    }

    private val contactIdListener = object : ContactIdListener {
        // Ids the fragment reports here are forwarded to onContactIdRemoved.
        override fun onContactIdSelected(id: Long) {
            onContactIdRemoved(id)
        }
    }

    private val contactSelectedListener = object : SelectedContactListener {
        override fun onContactSelected(contact: ISelectedContact) {
            this@AbstractContactSelectionActivity.onContactSelected(contact)
        }
    }

    private fun setupAutoCompleteView() {
        autoCompleteView.apply {
            setHint(R.string.enter_names_or_numbers)
            setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
            setImeOptions(7)
            allowCollapse(false)
            // Stops the root layout from intercepting gestures that start on the field, and
            // returning false lets the field still handle the touch itself.
            setOnTouchListener { _, _ ->
                getRootLayout().requestDisallowInterceptTouchEvent(true)
                false
            }
            setTokenListener(this@AbstractContactSelectionActivity)
            addAfterTextChangedListener { this@AbstractContactSelectionActivity.onTextChanged() }
            requestFocus()
        }
    }

    protected fun onTextChanged() {
        refreshOptionsMenu()
    }

    override fun onTokenIgnored(contact: Contact?) {
        // Do Nothing.
    }

    override fun onTokenAdded(contact: Contact?) {
        refreshOptionsMenu()
    }

    override fun onTokenRemoved(contact: Contact?) {
        refreshOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentLayoutId())
        addBannerController(BannerController(AldaNix.bannerDurationB))
        setupAutoCompleteView()
        attachContactSelectionFragment()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_container
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.contact_select_menu, menu)
        return true
    }

    fun setTouchBlocked(touchBlocked: Boolean) {
        this.touchBlocked = touchBlocked
        if (!touchBlocked) {
            super.hideProgressDialog()
        } else if (isUiReady()) {
            // The dialog appears only if the block is still on after 500 ms. If touches are
            // unblocked at 300 ms, the callback finds the flag false and does nothing.
            autoCompleteView.postDelayed(finishCallback, 500)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While blocked this returns true without dispatching, so every touch is consumed.
        return isTouchBlocked() || super.dispatchTouchEvent(ev)
    }

    fun isTouchBlocked(): Boolean = touchBlocked

    protected val selectedContacts: List<Contact>
        get() = autoCompleteView.getObjects()

    protected open fun canProceed(): Boolean {
        // Either a finished token or leftover typed text is enough; an empty field with no tokens
        // disables next.
        return autoCompleteView.getObjects().isNotEmpty() || !autoCompleteView.getText().isNullOrEmpty()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Handled here only when there is no parent activity intent; otherwise the home
                // press falls through to the superclass.
                if (parentActivityIntent == null) {
                    onBackPressed()
                    return true
                }
            }
            R.id.menu_next -> {
                KeyboardUtil.hideKeyboardFromWindow(this, autoCompleteView.windowToken)
                // The fragment hears about the selection before the subclass acts on next, and the
                // item then still falls through to the superclass.
                contactListView.onSelectionChanged()
                onNextSelected()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_next)?.apply {
            isEnabled = canProceed()
        }
        return true
    }

    protected abstract fun createSelectionConfig(): ContactSelectionConfig

    protected abstract fun onNextSelected()

    private val finishCallback = Runnable {
        // Rechecks the flag and isFinishing because it runs after the delay, when either may have
        // changed.
        if (isTouchBlocked()) {
            if (!isFinishing) {
                super.showProgressDialog()
            }
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "ContactSelectionFragment"

        const val SELECTED_CONTACTS_KEY = "selected_contacts"
        const val PRE_ENTERED_PHONE_NUMBER_KEY = "pre_entered_phone_number"
        const val PRE_ENTERED_EMAIL_KEY = "pre_entered_email"
        const val KEPT_CONTACTS_KEY = "kept_contacts"
        const val REMOVE_PRE_ENTER_EMAIL_KEY = "remove_pre_enter_email"
    }
}
