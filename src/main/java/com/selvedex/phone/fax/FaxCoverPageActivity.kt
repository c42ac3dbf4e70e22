/*
 * Hosts FaxCoverPageFragment for the cover page passed in EXTRA_SELECTED_COVER_PAGE. On a fresh
 * start it builds the fragment from that extra and puts it in fragment_container. After recreation
 * it leaves the restored fragment in place. If the extra is missing, no fragment is added.
 */
package com.selvedex.phone.fax

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class FaxCoverPageActivity : AbstractBaseActivity() {

    private var coverPageFragment: FaxCoverPageFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fax_cover_page_activity)

        // Returning here on restore stops a second fragment from being placed over the one the
        // fragment manager already recreated.
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment is FaxCoverPageFragment) {
                return
            }
        }

        val selectedCoverPage: FaxCoverPageListItem? = intent.getParcelableExtra(EXTRA_SELECTED_COVER_PAGE)
        if (selectedCoverPage != null) {
            val newFragment = FaxCoverPageFragment.newInstance(selectedCoverPage)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, newFragment).commit()
            coverPageFragment = newFragment
        }
    }

    companion object {
        const val EXTRA_SELECTED_COVER_PAGE = "selected_cover_page"
    }
}
