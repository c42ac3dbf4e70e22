/*
 * Hosts a CreateEditCloudContactFragment for creating or editing a cloud contact, passing it the
 * name, number, contact id and source from the intent. The toolbar gets a close icon and a banner
 * controller, and then becomes the support action bar. Menu creation and item selection are
 * offered to the fragment first. As a CloudContactActionListener, the activity sets the toolbar
 * title from the fragment's input and restores the app bar elevation on confirm, which
 * removeAppBarElevation had flattened.
 */
package com.selvedex.foundation.contacts.cloud

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.core.common.EContactSourceType
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.getEnumExtra

class CreateEditCloudContactActivity : AbstractBaseActivity(), CloudContactActionListener {

    companion object {
        const val EXTRA_NAME = "NAME"
        const val EXTRA_PHONE_NUMBER = "PHONE_NUMBER"
        const val EXTRA_CONTACT_SOURCE = "contact_source"
        const val EXTRA_CONTACT_ID = "contact_id"
    }

    private var fragment: CreateEditCloudContactFragment? = null

    private fun initToolbar() {
        setBannerController(BannerController(AldaNix.bannerDurationB))
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_navigation_close_tint)
        toolbar.setNavigationContentDescription(getString(R.string.accessibility_close))
        setSupportActionBar(toolbar)
    }

    /**
     * The null check relies on onAttachFragment having stored any fragment the manager attached.
     * Using replace rather than add keeps a single fragment in the container even if one is
     * already there.
     */
    private fun initFragment() {
        if (fragment == null) {
            val cloudName = intent.getStringExtra(EXTRA_NAME)
            val cloudNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER)
            // A missing id arrives as 0L and is passed on unchanged.
            val contactId = intent.getLongExtra(EXTRA_CONTACT_ID, 0L)
            // This is null when the intent carries no source extra.
            val importSource: EContactSourceType? = intent.getEnumExtra(
                EContactSourceType::class.java,
                EXTRA_CONTACT_SOURCE
            )
            val fragment = CreateEditCloudContactFragment.newInstance(
                cloudNumber,
                contactId,
                cloudName,
                importSource
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
            this.fragment = fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.create_edit_cloud_contact_activity)

        initToolbar()
        initFragment()
    }

    override fun getAppBarLayoutId(): Int {
        return R.layout.create_edit_cloud_app_bar
    }

    override fun getCurrentFragment(): Fragment? {
        return fragment
    }

    fun removeAppBarElevation() {
        ViewCompat.setElevation(appBarView, 0f)
    }

    override fun onInputChanged(title: String) {
        toolbar.title = title
    }

    override fun onConfirm() {
        ViewCompat.setElevation(appBarView, resources.getDimension(R.dimen.app_bar_elevation))
    }

    /**
     * This keeps the field pointing at whichever CreateEditCloudContactFragment the manager
     * attaches, including one restored after recreation.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is CreateEditCloudContactFragment) {
            this.fragment = fragment
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The fragment inflates its items into the activity menu before the default handling
        // returns.
        fragment?.onCreateOptionsMenu(menu, menuInflater)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A true result from the fragment consumes the click. A null fragment or a false result
        // falls through to the default handling.
        return if (fragment?.onOptionsItemSelected(item) == true) {
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
