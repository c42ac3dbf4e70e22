/*
 * Hosts one favorite-contacts fragment in a container layout and passes it a paging-group flag
 * read from the launching intent. After recreation it reuses the fragment already in the container
 * instead of adding a second one. Finishing through onFinishRequested reports RESULT_OK to the
 * caller.
 */
package com.selvedex.ui.contacts.favorite.vertical

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.analytics.model.ScreenInfo
import com.selvedex.analytics.screen.ScreenTrackable
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class FavoriteContactsActivity : AbstractBaseActivity(), ScreenTrackable, FragmentProvider {
    companion object

    private var contactsFragment: FavoriteContactsFragment? = null

    private var isPagingGroup = false

    override fun getCurrentFragment(): Fragment? {
        return contactsFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)

        restoreOrCreateFragment(savedInstanceState)
    }

    override fun readIntentExtras(intent: Intent?) {
        super.readIntentExtras(intent)
        // A missing intent and a missing extra both give false.
        isPagingGroup = intent?.getBooleanExtra("is_paging_group", false) ?: false
    }

    override fun onFinishRequested(code: Int) {
        // The code argument is ignored, so callers always get RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun restoreOrCreateFragment(savedInstanceState: Bundle?) {
        // The container can already hold a restored fragment only after recreation. If it holds
        // some other type, the safe cast gives null and a new fragment is added below.
        if (savedInstanceState != null) {
            contactsFragment =
                supportFragmentManager.findFragmentById(R.id.fragment_container) as? FavoriteContactsFragment
        }

        if (contactsFragment == null) {
            val fragment = FavoriteContactsFragment.newInstance(isPagingGroup)
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
            // The reference is kept right away, so getCurrentFragment returns this fragment even
            // before the asynchronous commit runs.
            contactsFragment = fragment
        }
    }

    override fun getTrackingInfo(): ScreenInfo {
        return ScreenInfo("Contacts", "Glip_Mobile_contacts_quickAccess")
    }
}
