/*
 * Hosts DebugSettingsFragment in a plain fragment container.
 */
package com.selvedex.ui.debug.settings

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

/**
 * Activity for debug settings
 */
class DebugSettingsActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)

        showDebugFragment()
    }

    private fun showDebugFragment() {
        // After recreation, such as on rotation, the fragment manager restores the fragment
        // itself. A new one is added only when the container holds none, which avoids two stacked
        // copies.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment !is DebugSettingsFragment) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, DebugSettingsFragment())
                .commit()
        }
    }
}
