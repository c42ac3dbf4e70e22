/*
 * Hosts a single incoming call handling fragment and gives it the first chance to consume back
 * presses.
 */
package com.selvedex.foundation.settings.incomingcall

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import aldanix.AldaNix

/**
 * Hosts the incoming call handling settings fragment.
 */
class IncomingCallHandlingActivity : AbstractBaseActivity() {

    private var fragment: IncomingCallHandlingFragment? = null

    private fun ensureFragment() {
        // Looking up by tag first reuses a fragment restored after recreation, so a second copy
        // isn't added to the container.
        fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? IncomingCallHandlingFragment
        if (fragment == null) {
            fragment = IncomingCallHandlingFragment.createInstance().also {
                supportFragmentManager.beginTransaction()
                    .add(R.id.content_container_view, it, FRAGMENT_TAG)
                    .commit()
            }
        }
    }

    override fun getCurrentFragment(): Fragment? {
        return fragment
    }

    override fun onBackPressed() {
        // Only a true result from the fragment consumes the event; false or a missing fragment
        // falls back to the default back behavior.
        if (fragment?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ensureFragment()

        setBannerController(BannerController(AldaNix.bannerDuration))
    }

    companion object {
        private const val FRAGMENT_TAG = "IncomingCallHandlingFragment"
    }
}
