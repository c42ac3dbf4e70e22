/*
 * Hosts the favorite-contacts screen in a single fragment container and ends with RESULT_OK once
 * the fragment reports a selection through FavoriteIndexListener. The paging-group flag comes from
 * the launching intent in readIntentExtras and is handed to the fragment only when a new fragment
 * is created. On recreation the existing fragment is reused instead.
 */
package com.selvedex.foundation.contacts.favorite.vertical

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.crumb.ModelProvider
import com.attofficeathand.android.R
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class FavoriteContactsActivity : AbstractBaseActivity(), FavoriteIndexListener, ModelProvider {

    private var fragment: FavoriteContactsFragment? = null

    private var isPagingGroup = false

    override fun getFragment(): Fragment? {
        return fragment
    }

    override fun readIntentExtras(intent: Intent?) {
        super.readIntentExtras(intent)
        // A null intent or an absent extra both give false.
        isPagingGroup = (intent?.getBooleanExtra(EXTRA_PAGING_GROUP, false)) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_container)
        initFragment(savedInstanceState)
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up here rather than added twice; `as?` gives null for any other fragment
            // type, which falls through to creation.
            fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? FavoriteContactsFragment
        }

        if (fragment == null) {
            fragment = FavoriteContactsFragment.newInstance(isPagingGroup).also { newFragment ->
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, newFragment)
                    .commit()
            }
        }
    }

    /**
     * The index is not used: every call closes the screen with RESULT_OK, including the -1 the
     * fragment sends after a successful paging call.
     */
    override fun onIndexSelected(favoriteIndex: Int) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getModel(): CrumbModel =
        CrumbModel("Contacts", "Glip_Mobile_contacts_quickAccess")

    companion object {

        // Intent extra key read in readIntentExtras.
        const val EXTRA_PAGING_GROUP = "is_paging_group"
    }
}
