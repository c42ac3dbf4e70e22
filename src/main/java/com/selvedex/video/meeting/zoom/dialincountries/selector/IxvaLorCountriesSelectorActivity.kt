/*
 * Hosts the dial-in country picker. It turns the country models from the launching intent into
 * display strings and passes them to IxvaLorCountriesSelectorFragment as the preselection. It also
 * adds a done menu item. Pressing done either warns that nothing is selected or asks the fragment
 * to return the result and finish the activity. The fragment field is only set in onCreate, so the
 * menu handler relies on onCreate having run.
 */
package com.selvedex.video.meeting.zoom.dialincountries.selector

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import app.crumb.ModelProvider
import com.attofficeathand.android.R
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.video.meeting.zoom.dialincountries.IxvaLorCountryModel
import com.selvedex.video.meeting.zoom.dialincountries.i18n.CountryLocalizer
import drawable.DrawableUtils
import java.util.Locale

class IxvaLorCountriesSelectorActivity : AbstractBaseActivity(), ModelProvider {
    /**
     * Assigned only in parseIntent, and only when the intent carries the extra. Creating a new
     * fragment reads this field, so that path needs the extra present.
     */
    private lateinit var selectedCountries: List<String>

    private lateinit var ixvaLorCountrySelectorFragment: IxvaLorCountriesSelectorFragment

    override fun getModel(): CrumbModel {
        return CrumbModel("Meetings", "Glip_Mobile_meeting_addDial-InCountries")
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)

        if (intent != null && intent.hasExtra(IxvaLorCountriesSelectorFragment.ARG_DIAL_IN_SELECTOR_COUNTRIES)) {
            // Each model's iosName is looked up in CountryLocalizer. A known code becomes its
            // localized name with prefix. An unknown code falls back to the uppercased iosName, so
            // iosName "xx" shows as "XX".
            selectedCountries = intent.getParcelableArrayListExtra<IxvaLorCountryModel>(IxvaLorCountriesSelectorFragment.ARG_DIAL_IN_SELECTOR_COUNTRIES)!!.map {
                val localizedCountryName = CountryLocalizer.fromCode(it.iosName.lowercase(
                    Locale.getDefault()))?.formatDisplayName(this)
                localizedCountryName ?: it.iosName.uppercase(Locale.getDefault())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_container)

        // Let the root view take focus in touch mode
        rootLayout.isFocusableInTouchMode = true
        rootLayout.requestFocus()

        setupFragment(savedInstanceState)
    }

    private fun setupFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // After recreation the FragmentManager has already restored the fragment into the
            // container, so it is reused instead of adding a second one. If the container is
            // empty, a new fragment is created below.
            supportFragmentManager.findFragmentById(R.id.fragment_container)?.let {
                ixvaLorCountrySelectorFragment = it as IxvaLorCountriesSelectorFragment
                return
            }
        }
        ixvaLorCountrySelectorFragment = IxvaLorCountriesSelectorFragment.newInstance(ArrayList(selectedCountries))
        // commitNow runs the transaction synchronously instead of queueing it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, ixvaLorCountrySelectorFragment)
            .commitNow()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.done, menu)
        val doneItem = menu.findItem(R.id.menu_done)
        doneItem.icon = DrawableUtils.createIconDrawable(this, R.string.icon_done)
        doneItem.isEnabled = true
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done -> {
                // With nothing selected, the dialog is shown and the activity stays open.
                // Returning true marks the item as handled either way.
                if (ixvaLorCountrySelectorFragment.isSelectionEmpty()) {
                    AlertDialog.Builder(this)
                        .setMessage(R.string.please_at_least_choose_one_country)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                    return true
                }

                ixvaLorCountrySelectorFragment.confirmSelection()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val ARG_DIAL_IN_SELECTOR_COUNTRIES = "arg_dial_in_selector_countries"
    }

}
