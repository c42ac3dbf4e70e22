/*
 * Shows the contacts page fragment as a find screen, placing it in the container under a fixed
 * tag. The fragment's active flag follows the activity's start and stop. Back presses go to the
 * fragment first.
 */
package com.selvedex.ui.contacts.find

import android.os.Bundle
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.ui.contacts.home.ContactsPageFragment
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class ContactFindActivity : AbstractBaseActivity() {
    companion object

    private lateinit var contactsPageFragment: ContactsPageFragment

    private lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact_find_activity)
        rootView = findViewById(R.id.root_view)

        initContactsFragment()
        rootView.fitsSystemWindows = true
    }

    private fun initContactsFragment() {
        // Reuses a fragment that the manager restored under the same tag. Otherwise a new page is
        // built with true.
        var fragment = supportFragmentManager.findFragmentByTag("ContactsFragment")

        if (fragment !is ContactsPageFragment) {
            fragment = ContactsPageFragment.newInstance(true)
        }

        // commitNow attaches the fragment synchronously, so the posted call and onStart's
        // setActive reach an attached fragment.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment, "ContactsFragment")
            .commitNow()

        // Posting delays setPageVisible until the current onCreate work has finished on the main
        // thread.
        rootView.post {
            fragment.setPageVisible(true)
        }

        contactsPageFragment = fragment
    }

    override fun getToolbarId(): Int {
        return 0
    }

    override fun onStart() {
        super.onStart()
        // Active is set to true on every start and back to false on every stop.
        contactsPageFragment.setActive(true)
    }

    override fun onStop() {
        contactsPageFragment.setActive(false)
        super.onStop()
    }

    override fun onBackPressed() {
        //如果fragment处理过返回键，就不用调用super.onBackPressed()
        if (contactsPageFragment.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }
}
