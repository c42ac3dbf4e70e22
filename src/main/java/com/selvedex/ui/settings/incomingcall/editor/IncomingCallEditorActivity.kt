/*
 * Hosts the editor for one incoming call rule. The rule id and the ring group flag come from
 * intent extras and are passed to one IncomingCallEditorFragment, which is added only when none is
 * found under FRAGMENT_TAG.
 */
package com.selvedex.ui.settings.incomingcall.editor

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class IncomingCallEditorActivity : AbstractBaseActivity() {

    companion object {
        private const val FRAGMENT_TAG = "IncomingCallEditorFragment"
    }

    private var isRingGroup = false
    private var id: Long = 0
    private var fragment: IncomingCallEditorFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpFragment()
        setActivityOption(ActivityConfigOption(1))
    }

    override fun readIntentExtras(intent: Intent) {
        super.readIntentExtras(intent)
        isRingGroup = intent.getBooleanExtra("EXTRA_NUMBER_RULE_IS_RINGGROUP", false)
        id = intent.getLongExtra("EXTRA_NUMBER_RULE_ID", 0L)
    }

    private fun setUpFragment() {
        fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? IncomingCallEditorFragment
        if (fragment == null) {
            // Uses id and isRingGroup as they are when this runs. readIntentExtras must fill them
            // before onCreate reaches setUpFragment, or the defaults false and 0 go to the
            // fragment. A missing extra also leaves those defaults.
            fragment = IncomingCallEditorFragment.newInstance(id, isRingGroup)
            supportFragmentManager.beginTransaction()
                    .add(R.id.content_container_view, fragment as Fragment, FRAGMENT_TAG)
                    .commit()
        }
    }

    override fun getMainFragment(): Fragment? {
        return fragment
    }
}
