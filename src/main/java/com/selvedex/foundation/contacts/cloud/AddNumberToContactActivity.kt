/*
 * Hosts an AddNumberToContactFragment under a toolbar search field and passes each change of the
 * typed text to it. onCreate binds the search view from the toolbar before attaching this activity
 * as its listener. The fragment is reused from the fragment manager after recreation and is
 * otherwise created with the phone number extra. On restart the fragment re-checks contact
 * permission, so a grant or revoke made while the activity was stopped is picked up.
 */
package com.selvedex.foundation.contacts.cloud

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.widgets.search.CleanableSearchListener
import com.selvedex.widgets.search.CleanableSearchView

class AddNumberToContactActivity : AbstractBaseActivity(), CleanableSearchListener {

    companion object {
        const val EXTRA_PHONE_NUMBER = "PHONE_NUMBER"
    }

    private lateinit var cleanableSearchView: CleanableSearchView

    private var fragment: AddNumberToContactFragment? = null

    private fun initFragment(savedInstanceState: Bundle?) {
        // After recreation the fragment manager already holds the fragment, so it is looked up
        // rather than added a second time.
        if (savedInstanceState != null) {
            fragment = supportFragmentManager.findFragmentById(
                R.id.fragment_container
            ) as? AddNumberToContactFragment
        }
        if (fragment == null) {
            // A missing extra becomes an empty string, so newInstance always gets a non-null
            // number.
            val phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER).orEmpty()
            val fragment = AddNumberToContactFragment.newInstance(phoneNumber)
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
            this.fragment = fragment
        }
    }

    private fun setupSearchView() {
        cleanableSearchView.addListener(this)
    }

    private fun initToolbar() {
        cleanableSearchView = toolbar.findViewById(R.id.cleanable_search_view)
        cleanableSearchView.setHintText(R.string.search)
    }

    /**
     * Before the fragment is set, typed text is dropped.
     */
    override fun onSearchTextChanged(text: String?) {
        fragment?.onQueryChanged(text)
    }

    override fun onSearchFocusChanged(hasFocus: Boolean) {
        // do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.add_number_to_contact_activity)

        // initToolbar must run before setupSearchView, because it assigns the lateinit
        // cleanableSearchView.
        initToolbar()
        initFragment(savedInstanceState)
        setupSearchView()
    }

    override fun onRestart() {
        super.onRestart()
        fragment?.checkPermissionChange()
    }

    override fun getAppBarLayoutId(): Int {
        return R.layout.add_number_to_contact_app_bar
    }
}
