/*
 * Hosts a single PostPreviewFragment in fragment_container, below a banner controller; subclasses
 * supply the fragment through createFragment.
 */
package com.selvedex.message.messages.preview

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import aldanix.AldaNix

abstract class PostPreviewActivity: AbstractBaseActivity() {
    abstract fun createFragment(): PostPreviewFragment

    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.atmention_post_activity)

        setBannerController(BannerController(AldaNix.DEFAULT))

        // After recreation, the fragment manager has already restored the earlier fragment, so
        // that fragment is reused instead of being replaced.
        savedInstanceState?.run {
            currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        }

        // Only a fresh start, or a restore that found no fragment, creates and commits a new one.
        if (currentFragment == null) {
            val fragment = createFragment()
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit()
            currentFragment = fragment
        }
    }
}
