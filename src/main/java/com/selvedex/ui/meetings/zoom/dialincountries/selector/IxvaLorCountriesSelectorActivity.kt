/*
 * Shows the screen for choosing dial-in countries. parseIntent turns the incoming country models
 * into display names. setupFragment passes those names to a new IxvaLorCountrySelectorFragment,
 * unless the fragment manager restored one after recreation. The Done menu item asks the fragment
 * whether anything is selected, then either shows an alert or lets the fragment confirm the
 * selection. setupFragment reads selectedCountries, so the launching intent must carry
 * ARG_SELECTED_COUNTRIES.
 */
package com.selvedex.ui.meetings.zoom.dialincountries.selector

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.tracking.model.ScreenInfo
import com.selvedex.tracking.screen.ScreenTrackable
import com.selvedex.ui.meetings.zoom.dialincountries.IxvaLorCountryModel
import com.selvedex.ui.meetings.zoom.dialincountries.i18n.IxvaLorCountryName
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import java.util.Locale

class IxvaLorCountriesSelectorActivity : AbstractBaseActivity(), ScreenTrackable {

    private lateinit var ixvaLorCountrySelectorFragment: IxvaLorCountrySelectorFragment
    /**
     * Holds display names, not codes. Each is the localized name when IxvaLorCountryName knows the
     * lowercased code, and otherwise the code in upper case.
     */
    private lateinit var selectedCountries: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // Making the app bar focusable and requesting focus means the screen starts with focus on
        // the app bar rather than on the fragment's views.
        appBarLayout.isFocusableInTouchMode = true
        appBarLayout.requestFocus()
        setupFragment(savedInstanceState)
    }

    private fun setupFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // After recreation the restored fragment is reused, so selectedCountries is not needed
            // on this path.
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment != null) {
                ixvaLorCountrySelectorFragment = fragment as IxvaLorCountrySelectorFragment
                return
            }
        }
        ixvaLorCountrySelectorFragment =
            IxvaLorCountrySelectorFragment.newInstance(ArrayList(selectedCountries))
        // commitNow attaches the fragment synchronously, before onCreate returns, instead of
        // queuing the transaction.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, ixvaLorCountrySelectorFragment)
            .commitNow()
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)

        intent?.takeIf {
            it.hasExtra(ARG_SELECTED_COUNTRIES)
        }?.also {
            // The !! throws if the extra is present but does not read back as a parcelable list.
            // Example: if find returns null for "ab", the entry becomes "AB".
            selectedCountries = it.getParcelableArrayListExtra<IxvaLorCountryModel>(
                ARG_SELECTED_COUNTRIES
            )!!.map { model ->
                IxvaLorCountryName.find(model.iosName.lowercase(Locale.getDefault()))
                    ?.getDisplayName(this) ?: model.iosName.uppercase(Locale.getDefault())
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done, menu)
        menu.findItem(R.id.menu_done).apply {
            icon = IconDrawableFactory.getIcon(this@IxvaLorCountriesSelectorActivity, R.string.icon_done)
            isEnabled = true
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done -> {
                // With an empty selection, Done only shows an alert with an OK button. The screen
                // stays open and the menu item still counts as handled.
                if (ixvaLorCountrySelectorFragment.isSelectionEmpty()) {
                    AlertDialog.Builder(this)
                        .setMessage(R.string.please_at_least_choose_one_country)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                } else {
                    ixvaLorCountrySelectorFragment.confirmSelection()
                }
                true
            }

            else -> {
                // Items other than Done go to the base activity.
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun getTrackingScreen(): ScreenInfo {
        return ScreenInfo("Meetings", "Glip_Mobile_meeting_addDial-InCountries")
    }

    companion object {
        private const val ARG_SELECTED_COUNTRIES = "arg_dial_in_selector_countries"
    }
}
