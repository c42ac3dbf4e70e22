/*
 * Hosts one SharePreviewFragment. On create, it reuses the fragment stored under the tag
 * "SharePreviewFragment" or builds a new one from the launching intent. It keeps that fragment in
 * previewFragment so getCurrentFragment can return it, then registers a BannerController.
 */
package com.selvedex.foundation.share.preview

import android.os.Bundle
import androidx.fragment.app.Fragment
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class SharePreviewActivity : AbstractBaseActivity() {
    private var previewFragment: SharePreviewFragment? = null

    private fun setupPreviewFragment() {
        // Looking up the tag first means that a fragment the FragmentManager restored when the
        // activity was recreated is reused rather than a second copy being added; a newly built
        // one is committed into content_container_view.
        previewFragment = supportFragmentManager.findFragmentByTag("SharePreviewFragment") as? SharePreviewFragment
        if (previewFragment == null) {
            previewFragment = SharePreviewFragment.newInstance(intent)
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.content_container_view,
                    previewFragment as Fragment,
                    "SharePreviewFragment"
                )
                .commit()
        }
    }

    override fun getCurrentFragment(): Fragment? {
        return previewFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupPreviewFragment()
        addBannerController(BannerController(AldaNix.bannerDurationB))
    }

    companion object {
        const val EXTRA_EXTERNAL_MODEL = "EXTERNAL_MODEL"
    }
}
