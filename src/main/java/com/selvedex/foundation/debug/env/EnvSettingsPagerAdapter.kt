/*
 * A FragmentCachePagerAdapter whose pages are fixed at construction by passing the given
 * EnvSettingsPage list to setItems.
 */
package com.selvedex.foundation.debug.env

import androidx.fragment.app.FragmentManager
import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter

class EnvSettingsPagerAdapter(
    fm: FragmentManager,
    pageItems: List<EnvSettingsPage>
) : FragmentCachePagerAdapter<EnvSettingsPage>(fm) {

    init {
        setItems(pageItems)
    }
}
