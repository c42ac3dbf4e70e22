package com.selvedex.foundation.debug.crash

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

/**
 * SimulateCrashActivity is for simulating crashes for debugging: runtime exception,
 * Application Not Responding (ANR), native crash and RTC crash.
 */
class SimulateCrashActivity : AbstractBaseActivity() {
    /**
     * The container layout is inflated before any fragment is added so that the container id
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set the layout that contains the necessary view ids for
        // replacing container by SimulateCrashFragment.
        setContentView(R.layout.fragment_container)

        showCrashFragment()
    }

    private fun showCrashFragment() {
        // After recreation the fragment manager restores the existing fragment, so adding another
        // would stack two copies in the container.
        supportFragmentManager.findFragmentById(R.id.fragment_container)?.let {
            if (it is SimulateCrashFragment) {
                return
            }
        }

        supportFragmentManager.beginTransaction().add(R.id.fragment_container, SimulateCrashFragment()).commit()
    }
}
