/*
 * Hosts the debug settings screen by inflating a single container layout and placing one
 * DebugSettingsFragment into it.
 */
package com.selvedex.foundation.debug.settings

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class DebugSettingsActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        addFragmentIfNeeded()
    }

    private fun addFragmentIfNeeded() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // The fragment manager restores the earlier fragment after recreation, so adding only when
        // it is missing prevents a second copy in the container.
        if (fragment as? DebugSettingsFragment == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.fragment_container,
                DebugSettingsFragment()
            ).commit()
        }
    }
}
