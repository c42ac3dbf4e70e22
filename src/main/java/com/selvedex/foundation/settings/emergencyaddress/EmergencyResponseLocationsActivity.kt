/*
 * Hosts the emergency response location picker, which is a search bar over a container that swaps
 * between the full location list fragment and a search results fragment. The device id and the
 * starting location id come from the intent. The current pick lives in selectedLocationId,
 * survives recreation through the saved state and is passed to whichever fragment is shown. Search
 * callbacks decide which fragment fills the container and whether the shadow overlay covers it.
 * Picks reported by either fragment update the selection and re-evaluate the Confirm menu item.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.searchfilter.SearchFilterView
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.FragmentSwitcher
import com.selvedex.widgets.search.utils.ViewAnimationHelper
import app.binding.SearchFilterViewBinding2 as SearchFilterViewBinding

class EmergencyResponseLocationsActivity :
    AbstractBaseActivity(),
    SearchFilterView.OnSearchListener,
    EmergencyResponseLocationsFragment.HostInterface {
    companion object {
        const val DEVICE_ID_EXTRA = "device_id"
        const val LOCATION_ID_EXTRA = "location_id"
    }

    private lateinit var viewBinding: SearchFilterViewBinding

    private lateinit var fragmentSwitchHelper: FragmentSwitcher

    /**
     * Stays -1 when the intent carries no device id extra.
     */
    private var deviceId = -1L
    /**
     * The location id the screen opened with, compared with selectedLocationId to decide whether
     * Confirm is enabled; it comes only from the intent and is never written to the saved state.
     */
    private var initialLocationId = ""
    private var selectedLocationId = ""

    private val searchFragment: EmergencyResponseLocationsSearchFragment?
        get() = supportFragmentManager
            .findFragmentByTag(EmergencyResponseLocationsSearchFragment.TAG)
                as? EmergencyResponseLocationsSearchFragment

    /**
     * Looked up by the same literal tag that showLocationsFragment passes to the switcher, so the
     * two strings must stay equal.
     */
    private val locationsFragment: EmergencyResponseLocationsFragment?
        get() = supportFragmentManager
            .findFragmentByTag("EmergencyResponseLocationsFragment")
                as? EmergencyResponseLocationsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emergency_response_locations_activity)
        viewBinding = SearchFilterViewBinding.bind(contentView)

        with(intent) {
            if (this != null) {
                deviceId = getLongExtra(DEVICE_ID_EXTRA, deviceId)
                initialLocationId = getStringExtra(LOCATION_ID_EXTRA) ?: ""
                selectedLocationId = initialLocationId
            }
        }

        // A restored selection overrides the intent value while initialLocationId keeps the intent
        // value, so a changed pick still enables Confirm after recreation.
        if (savedInstanceState != null) {
            selectedLocationId = savedInstanceState.getString(LOCATION_ID_EXTRA) ?: ""
        }

        setupViews()
    }

    private fun setupViews() {
        viewBinding.searchView.setOnSearchListener(this)
        viewBinding.shadowView.setOnClickListener { onClearClick(it) }
        // The switcher must exist before showLocationsFragment runs, because every fragment swap
        // goes through it into R.id.container.
        fragmentSwitchHelper = FragmentSwitcher(supportFragmentManager, R.id.container)

        showLocationsFragment()
    }

    private fun onClearClick(view: View) {
        viewBinding.searchView.closeSearch()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.confirm, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Runs again after each invalidateOptionsMenu call; e.g. opened with "A", picking "B" enables
     * Confirm, and picking "A" again disables it.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Confirm is only enabled once a different location has been picked
        menu?.findItem(R.id.menu_confirm)?.isEnabled = initialLocationId != selectedLocationId
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_confirm) {
            // Confirm is handed to the list fragment only when the permission check passes, but
            // the item is reported as handled either way.
            if (AppUtil.checkAppPermissions(this)) {
                locationsFragment?.confirm()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(LOCATION_ID_EXTRA, selectedLocationId)
    }

    /**
     * Losing focus returns the container to the full list before the overlay is updated.
     */
    override fun onSearchStateChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            showLocationsFragment()
        }
        updateSearchVisibility(hasFocus)
    }

    override fun onSearchQueryChanged(query: String?) {
        // An emptied query brings back the shadow and the full list rather than an unfiltered
        // search result.
        if (query.isNullOrEmpty()) {
            viewBinding.shadowView.visibility = View.VISIBLE

            showLocationsFragment()
        } else {
            viewBinding.shadowView.visibility = View.GONE

            // Reuses the search fragment already on screen so each keystroke only re-filters;
            // otherwise the search fragment is switched in first and then found again by its tag.
            val fragment = fragmentSwitchHelper.currentFragment
            if (fragment is EmergencyResponseLocationsSearchFragment) {
                fragment.filterLocations(query)
            } else {
                showSearchFragment()
                searchFragment?.filterLocations(query)
            }
        }

        // Always passes true, but with text in the box the helper still takes its else branch;
        // e.g. query "ma" leaves the shadow gone with no fade, since it was just set GONE, and
        // keeps the list accessible.
        updateSearchVisibility(true)
    }

    private fun showLocationsFragment() {
        val args = Bundle().apply {
            putLong("device_id", deviceId)
            putString("selected_location_id", selectedLocationId)
        }
        fragmentSwitchHelper.switchTo(
            "EmergencyResponseLocationsFragment",
            EmergencyResponseLocationsFragment::class.java,
            args
        )
    }

    private fun showSearchFragment() {
        val args = Bundle().apply {
            putLong(EmergencyResponseLocationsSearchFragment.DEVICE_ID_ARG, deviceId)
            putString(EmergencyResponseLocationsSearchFragment.SELECTED_LOCATION_ID_ARG, selectedLocationId)
        }
        fragmentSwitchHelper.switchTo(
            EmergencyResponseLocationsSearchFragment.TAG,
            EmergencyResponseLocationsSearchFragment::class.java,
            args
        )
    }

    private fun updateSearchVisibility(hasFocus: Boolean) {
        // The shadow shows only while search has focus and the box is empty. The visibility checks
        // keep an animation from replaying on a view already in that state.
        if (hasFocus && viewBinding.searchView.editText.text.isEmpty()) {
            if (viewBinding.shadowView.visibility != View.VISIBLE) {
                ViewAnimationHelper.fadeIn(viewBinding.shadowView)
            }

            updateListAccessibility(false)
        } else {
            if (viewBinding.shadowView.visibility != View.GONE) {
                ViewAnimationHelper.fadeOut(viewBinding.shadowView)
            }

            updateListAccessibility(true)
        }
    }

    // Hides the location list from accessibility services while the shadow covers it
    private fun updateListAccessibility(important: Boolean) {
        // Only the full list fragment changes; the search fragment is left as is.
        val fragment = fragmentSwitchHelper.currentFragment
        if (fragment is EmergencyResponseLocationsFragment) {
            fragment.view?.setImportantForAccessibility(
                if (important) View.IMPORTANT_FOR_ACCESSIBILITY_YES
                else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            )
        }
    }

    override fun onLocationSelected(selectedLocationId: String) {
        this.selectedLocationId = selectedLocationId
        // A pick made in the search results closes the search and copies the pick into the list
        // fragment so both show it; picks made in the list itself need no copy.
        if (fragmentSwitchHelper.currentFragment is EmergencyResponseLocationsSearchFragment) {
            viewBinding.searchView.closeSearch()
            locationsFragment?.selectLocation(selectedLocationId)
        }

        // Re-runs onPrepareOptionsMenu so Confirm reflects the new selection.
        invalidateOptionsMenu()
    }

    /**
     * Called by a hosted fragment through HostInterface to hide or show the search bar.
     */
    override fun setSearchBarVisible(visible: Boolean) {
        viewBinding.searchView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
