/*
 * Hosts ValdaRixNumberFragment in a plain container with an Up button and hands back presses to it
 * first. Setting a result and closing happen only after the fragment declines the press.
 */
package com.selvedex.ui.settings.callingmode

import android.app.Activity
import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class ValdaRixNumberActivity : AbstractBaseActivity() {

    private var fragment: ValdaRixNumberFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_container)

        setDisplayHomeAsUpEnabled(true)

        setupFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_central_app_bar_view
    }

    /**
     * After a configuration change the fragment manager restores the fragment under its tag.
     * Adding a new one then would stack a second copy in the container, so the tagged one is
     * reused.
     */
    private fun setupFragment() {
        val fm = supportFragmentManager
        // reuse the fragment if it already exists
        val findFragment = fm.findFragmentByTag("ValdaRixNumberFragment")
        var existingFragment: ValdaRixNumberFragment? = null
        if (findFragment is ValdaRixNumberFragment) {
            existingFragment = findFragment
        }
        if (null != existingFragment) {
            fragment = existingFragment
        } else {
            val newFragment = ValdaRixNumberFragment.newInstance()

            fm.beginTransaction()
                .add(
                    R.id.fragment_container,
                    newFragment,
                    "ValdaRixNumberFragment"
                )
                .commit()

            fragment = newFragment
        }
    }

    override fun onBackPressed() {
        // If the fragment reference is still null, the press is ignored and the activity stays
        // open. When the fragment returns false, RESULT_OK is set before the default back handling
        // finishes the activity.
        fragment?.run {
            val handled = onBackPressed()
            if (!handled) {
                setResult(Activity.RESULT_OK)
                super.onBackPressed()
            }
        }
    }

    companion object
}
