/*
 * Hosts the new-fax screen. onCreate sets a plain container layout, then either reuses the
 * CreateNewFaxFragment already restored into that container or builds a new one from the launching
 * intent's extras. The toolbar's send item is passed to that fragment's onSendClicked, so the
 * fragment field must be set, as onCreate does, before any menu click can arrive.
 */
package com.selvedex.phone.fax

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import aldanix.AldaNix
import app.meeting.BannerPriorities
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import drawable.DrawableUtils

class CreateNewFaxActivity : AbstractBaseActivity() {

    companion object {
        /**
         * Intent extra names that callers set. CreateNewFaxFragment.newInstance reads extras by
         * these names and copies them into its own arguments under its own keys.
         */
        const val FAX_ID = "fax_id"

        const val SELECTED_CONTACTS = "selected_contacts"
        const val FAX_ATTACHMENT_PATH = "fax_attachment_path"
        const val FAX_EXTERNAL_MODEL = "fax_external_model"
        const val SOURCE = "source"
        const val PRE_ENTERED_PHONE_NUMBER = "pre_entered_phone_number"
    }

    private lateinit var createNewFaxFragment: CreateNewFaxFragment

    /**
     * The banner controller is set up with its flags combined by bitwise or, and this happens on
     * every creation, including recreation.
     */
    private fun initFragment(savedInstanceState: Bundle?) {
        setBannerController(
            BannerController(
                AldaNix.bannerDurationB or
                    AldaNix.bannerDurationC or
                    BannerPriorities.CALENDAR_DUPLICATE_PRIORITY
            )
        )
        // After recreation the fragment manager has already put the fragment back in the
        // container, so it is reused instead of stacking a second copy. If the container holds
        // some other type, the code falls through and replaces it.
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment is CreateNewFaxFragment) {
                createNewFaxFragment = fragment
                return
            }
        }
        val intent = this.intent
        createNewFaxFragment = CreateNewFaxFragment.newInstance(intent)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, createNewFaxFragment!!)
            .commit()
    }

    override fun getContentFragment() = createNewFaxFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        initFragment(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_new_fax_menu, menu)
        // Swaps the inflated icon for one built from a string resource.
        menu?.findItem(R.id.menu_send)?.setIcon(DrawableUtils.createIconDrawable(this, R.string.icon_send))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_send) {
            createNewFaxFragment.onSendClicked()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
