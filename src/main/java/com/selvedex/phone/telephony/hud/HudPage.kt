/*
 * Describes one HUD pager tab. PageType picks both its title and its fragment.
 */
package com.selvedex.phone.telephony.hud

import android.content.Context
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.phone.telephony.hud.delegatedcalls.DelegatedCallsPageFragment
import com.selvedex.phone.telephony.hud.extensions.ExtensionsPageFragment
import com.selvedex.widgets.viewpage.PagerItem

class HudPage(
    private val context: Context,
    private val pageType: PageType
) : PagerItem(context) {

    override fun createTitle(): CharSequence {
        // The when over the enum has no else branch, so adding a PageType won't compile until this
        // and createFragment handle it.
        return when (pageType) {
            PageType.EXTENSIONS -> context.getString(R.string.extensions)
            PageType.DELEGATED_CALLS -> context.getString(R.string.delegated_calls)
        }
    }

    override fun createFragment(): Fragment {
        // Builds a new fragment on each call; the pager adapter decides when this is called.
        return when (pageType) {
            PageType.EXTENSIONS -> ExtensionsPageFragment()
            PageType.DELEGATED_CALLS -> DelegatedCallsPageFragment()
        }
    }

    enum class PageType {
        EXTENSIONS, DELEGATED_CALLS
    }
}
