/*
 * Shows the ValdaRixNumberFragment in a container with a back button, and lets the fragment decide
 * whether back may close the screen, setting RESULT_OK when it does.
 */
package com.selvedex.foundation.settings.callingmode

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class ValdaRixNumberActivity : AbstractBaseActivity() {
    companion object {
        private const val FRAGMENT_TAG = "ValdaRixNumberFragment"
    }
    private var fragment: ValdaRixNumberFragment? = null

    override fun getLayoutResourceId(): Int = R.layout.common_central_app_bar_view

    private fun addFragmentIfNeeded() {
        // Looking up by tag first reuses the fragment the manager restored after recreation,
        // instead of stacking a second one.
        var fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? ValdaRixNumberFragment
        if (fragment == null) {
            fragment = ValdaRixNumberFragment.create()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment, FRAGMENT_TAG)
                .commit()
            this.fragment = fragment
        } else {
            this.fragment = fragment
        }
    }

    override fun onBackPressed() {
        // Back closes the screen only when the fragment reports false; a true result, or no
        // fragment, leaves the screen open.
        if (fragment?.shouldAutoLoad() == false) {
            setResult(RESULT_OK)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        showBackButton(true)
        addFragmentIfNeeded()
    }
}
