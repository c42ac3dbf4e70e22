/*
 * Hosts a CreateEditCloudContactFragment, built from the name, phone-number and contact-id intent
 * extras. It implements the host callbacks that the fragment uses to set the toolbar title and
 * raise or flatten the app bar. The fragment fills the options menu and sees each selected item
 * first. Only items it does not handle reach the base activity.
 */
package com.selvedex.ui.contacts.cloud

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class CreateEditCloudContactActivity : AbstractBaseActivity(), CreateEditCloudContactHost {

    private var createEditFragment: CreateEditCloudContactFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create_edit_cloud_contact_activity)

        initToolbar()
        initFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The fragment adds its items to the activity's menu, and the base class's return value
        // decides whether the menu is shown.
        createEditFragment?.onCreateOptionsMenu(menu, menuInflater)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Comparing with true treats a missing fragment (null) the same as an unhandled item.
        if (createEditFragment?.onOptionsItemSelected(item) == true) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getAppBarLayoutId(): Int {
        return R.layout.create_edit_cloud_app_bar
    }

    private fun initToolbar() {
        applyConfigOption(ActivityConfigOption(1))
        toolBar.navigationIcon =
            ActivityCompat.getDrawable(this, R.drawable.ic_action_navigation_close)
        toolBar.setNavigationContentDescription(getString(R.string.accessibility_close))
        // Registering the toolbar as the support action bar is what routes onCreateOptionsMenu and
        // onOptionsItemSelected to this activity.
        setSupportActionBar(toolBar)
    }

    private fun initFragment() {
        // The field starts null and this runs once per activity instance, so a new fragment is
        // built every time, including after recreation; replace rather than add removes any
        // restored fragment, so the container ends up holding one fragment.
        if (createEditFragment == null) {
            val name: String? = intent.getStringExtra(EXTRA_NAME)
            val phoneNumber: String? = intent.getStringExtra(EXTRA_PHONE_NUMBER)
            // An absent contact-id extra reaches the fragment as 0.
            val contactId: Long = intent.getLongExtra(EXTRA_CONTACT_ID, 0)
            createEditFragment =
                CreateEditCloudContactFragment.newInstance(phoneNumber, contactId, name)
            supportFragmentManager.beginTransaction().replace(
                R.id.fragment_container,
                createEditFragment!!
            ).commit()
        }
    }

    override fun setAppBarElevated() {
        // Elevation comes from the app_bar_elevation dimension, already converted to pixels;
        // clearAppBarElevation sets it back to 0.
        ViewCompat.setElevation(
            appBar,
            resources.getDimension(R.dimen.app_bar_elevation)
        )
    }

    override fun clearAppBarElevation() {
        ViewCompat.setElevation(appBar, 0f)
    }

    override fun setToolbarTitle(title: String) {
        toolBar.title = title
    }

    override fun getCurrentFragment(): Fragment? {
        return createEditFragment
    }

    companion object {
        internal const val EXTRA_NAME = "NAME"
        internal const val EXTRA_PHONE_NUMBER = "PHONE_NUMBER"
        internal const val EXTRA_CONTACT_ID = "contact_id"
    }
}
