/*
 * Hosts the reorderable country-list fragment in the content container. parseIntent stores the
 * list from the launching Intent, and initFragment then builds a new fragment from it. On
 * recreation, initFragment reuses the fragment the fragment manager restored. initFragment depends
 * on countryList already being set; if it is still null, no fragment is created. getModel supplies
 * a fixed CrumbModel for this screen.
 */
package com.selvedex.video.meeting.zoom.dialincountries.edit

import android.content.Intent
import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.video.meeting.zoom.dialincountries.IxvaLorCountryModel
import app.crumb.ModelProvider

class IxvaLorCountryActivity : AbstractBaseActivity(), ModelProvider {
    private var countryList: List<IxvaLorCountryModel>? = null
    private lateinit var ixvaLorCountryFragment: IxvaLorCountryFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment(savedInstanceState)
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        // A restored fragment keeps its own saved order. Replacing it with a new one built from
        // the Intent list would throw that order away.
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentById(R.id.content_container_view)
            if (fragment != null) {
                // The cast throws if a different fragment type occupies the container.
                ixvaLorCountryFragment = fragment as IxvaLorCountryFragment
                return
            }
        }
        // If no list was parsed, no fragment is added and ixvaLorCountryFragment stays
        // uninitialized, so getFragment must not be called in that case.
        countryList?.let {
            // The list is copied into an ArrayList because the fragment's argument bundle stores
            // an ArrayList.
            ixvaLorCountryFragment = IxvaLorCountryFragment.newInstance(ArrayList(it))
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.content_container_view, ixvaLorCountryFragment)
                .commit()
        }
    }

    override fun getFragment(): IxvaLorCountryFragment = ixvaLorCountryFragment

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // Without the extra, countryList keeps its previous value, which is null at first.
        if (intent != null && intent.hasExtra(EXTRA_DIAL_IN_COUNTRY_LIST)) {
            countryList = intent.getParcelableArrayListExtra(EXTRA_DIAL_IN_COUNTRY_LIST)
        }
    }

    override fun getModel(): CrumbModel {
        return CrumbModel(
            "Meetings",
            "Glip_Mobile_meeting_dail-InCountry"
        )
    }

    companion object {
        /**
         * An extra which holds a list of [IxvaLorCountryModel] which will be used in [IxvaLorCountryFragment]
         */
        const val EXTRA_DIAL_IN_COUNTRY_LIST = "dial_in_country_list"
    }
}
