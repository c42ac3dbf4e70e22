/*
 * Hosts the debug log settings screen by inflating a single container layout and placing one
 * DebugLogSettingsFragment into it.
 */
package com.selvedex.foundation.debug.settings

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class DebugLogSettingsActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        addFragmentIfNeeded()
    }

    private fun addFragmentIfNeeded() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // After recreation the fragment manager restores the earlier fragment, so adding only when
        // it is absent avoids stacking a duplicate.
        if (fragment as? DebugLogSettingsFragment == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, DebugLogSettingsFragment()).commit()
        }
    }
}
