/*
 * Shows the dial-in country screen. parseIntent takes the country list from the launching intent,
 * and onCreate then builds an IxvaLorCountryFragment from that list. After the activity is
 * recreated, it reuses the fragment the fragment manager restored instead. getFragment hands that
 * fragment to the base activity.
 */
package com.selvedex.ui.meetings.zoom.dialincountries.edit

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.tracking.model.ScreenInfo
import com.selvedex.tracking.screen.ScreenTrackable
import com.selvedex.ui.meetings.zoom.dialincountries.IxvaLorCountryModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class IxvaLorCountryActivity : AbstractBaseActivity(), ScreenTrackable {

    /**
     * Set only in setupFragment. Reading it before then, through getFragment, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ixvaLorCountryFragment: IxvaLorCountryFragment

    private var ixvaLorCountryList: List<IxvaLorCountryModel>? = null

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)

        intent?.takeIf {
            it.hasExtra(ARG_DIAL_IN_COUNTRIES)
        }?.also {
            // Stays null when the intent lacks the extra, and setupFragment then adds no fragment.
            ixvaLorCountryList = it.getParcelableArrayListExtra(ARG_DIAL_IN_COUNTRIES)
        }
    }

    override fun getFragment(): Fragment {
        return getIxvaLorCountryFragment()
    }

    fun getIxvaLorCountryFragment(): IxvaLorCountryFragment {
        return ixvaLorCountryFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFragment(savedInstanceState)
    }

    private fun setupFragment(savedInstanceState: Bundle?) {
        // After recreation the fragment manager has already put the fragment back into
        // content_container_view. Reusing it avoids stacking a second copy on top.
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentById(R.id.content_container_view)
            if (fragment != null) {
                ixvaLorCountryFragment = fragment as IxvaLorCountryFragment
                return
            }
        }
        ixvaLorCountryList?.also {
            // The list is copied into an ArrayList because newInstance takes that type.
            ixvaLorCountryFragment = IxvaLorCountryFragment.newInstance(ArrayList(it))
            supportFragmentManager.beginTransaction()
                .replace(R.id.content_container_view, ixvaLorCountryFragment)
                .commit()
        }
    }

    override fun getTrackingScreen(): ScreenInfo {
        return ScreenInfo("Meetings", "Glip_Mobile_meeting_dail-InCountry")
    }

    companion object {
        private const val ARG_DIAL_IN_COUNTRIES = "dial_in_country_list"
    }
}
