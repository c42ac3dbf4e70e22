/*
 * Shows the virtual background settings screen full-window. The toolbar is hidden and the window
 * background is cleared, and RcvVbgSettingsFragment is placed in the fragment container on first
 * creation.
 */
package com.selvedex.video.settings.vbg

import android.os.Bundle
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class RcvVbgSettingsActivity : AbstractBaseActivity() {
    private fun showVbgFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            ?: RcvVbgSettingsFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        getToolbarLayout().visibility = View.GONE
        setContentView(R.layout.fragment_container)

        // After recreation, the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            showVbgFragment()
        }
    }
}
