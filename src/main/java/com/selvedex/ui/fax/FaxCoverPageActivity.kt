/*
 * Shows one selected fax cover page in a fragment and relays the toolbar's done action to it. On a
 * restore it reuses the fragment already in the container. Otherwise it builds one from the
 * "selected_cover_page" intent extra. The field stays null when there is neither a restored
 * fragment nor an extra, and in that case a tap on done does nothing.
 */
package com.selvedex.ui.fax

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.attofficeathand.android.R
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class FaxCoverPageActivity : AbstractBaseActivity() {
    private var coverPageFragment: FaxCoverPageFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fax_cover_page_activity)
        // This local shadows the field, which is why the field is written through this.
        var coverPageFragment: FaxCoverPageFragment?
        if (savedInstanceState != null) {
            // If the container is empty, the result is null and fails the is check, so a new
            // fragment is built.
            supportFragmentManager.findFragmentById(R.id.fragment_container).let { fragment ->
                if (fragment is FaxCoverPageFragment) {
                    this.coverPageFragment = fragment
                    return
                }
            }
        }

        val selectedCoverPage = intent.getParcelableExtra<FaxCoverPageListItem>("selected_cover_page")
        // Without the extra, no fragment is added and the field stays null.
        if (selectedCoverPage != null) {
            coverPageFragment = FaxCoverPageFragment.newInstance(selectedCoverPage)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, coverPageFragment)
                .commit()
            this.coverPageFragment = coverPageFragment
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.done, menu)
        menu?.findItem(R.id.menu_done)?.apply {
            icon = IconDrawableFactory.getIcon(this@FaxCoverPageActivity, R.string.icon_done)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_done -> {
                // Nothing returns true here, so the super result is returned even after done() is
                // called.
                coverPageFragment?.done()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
    }
}
