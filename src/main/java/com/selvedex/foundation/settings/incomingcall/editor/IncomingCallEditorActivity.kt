/*
 * Hosts the incoming call rule editor. It reads a rule id and a ring group flag from the launching
 * intent, places one IncomingCallEditorFragment built from them into the content container, and
 * installs a banner controller. When the activity is recreated, the fragment is found again by its
 * tag and reused, so the intent values only shape a newly created fragment.
 */
package com.selvedex.foundation.settings.incomingcall.editor

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class IncomingCallEditorActivity : AbstractBaseActivity() {
    private var fragment: IncomingCallEditorFragment? = null
    private var ruleId: Long = 0
    private var isRingGroup: Boolean = false

    override fun getContentFragment(): Fragment? {
        return fragment
    }

    /**
     * Missing extras fall back to false and DEFAULT_RULE_ID, and ensureFragment reads these fields
     * when it builds a new fragment.
     */
    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        isRingGroup = intent.getBooleanExtra(
            "EXTRA_NUMBER_RULE_IS_RINGGROUP",
            false
        )
        ruleId = intent.getLongExtra("EXTRA_NUMBER_RULE_ID", DEFAULT_RULE_ID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ensureFragment()
        setBannerController(BannerController(AldaNix.bannerDurationB))
    }

    private fun ensureFragment() {
        fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? IncomingCallEditorFragment

        if (fragment == null) {
            fragment = IncomingCallEditorFragment.newInstance(ruleId, isRingGroup)
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content_container_view, fragment!!, FRAGMENT_TAG)
                .commit()
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "IncomingCallEditorFragment"
        const val DEFAULT_RULE_ID = 0L
    }
}
