/*
 * Hosts the incoming call handling screen. On creation the activity attaches one
 * IncomingCallHandlingFragment to the content container, reusing one the fragment manager already
 * holds under FRAGMENT_TAG, and getMainFragment returns it.
 */
package com.selvedex.ui.settings.incomingcall

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class IncomingCallHandlingActivity : AbstractBaseActivity() {

    companion object {
        private const val FRAGMENT_TAG = "IncomingCallHandlingFragment"
    }

    private var fragment: IncomingCallHandlingFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpFragment()
        setActivityOption(ActivityConfigOption(1))
    }

    private fun setUpFragment() {
        // After recreation the fragment manager restores the earlier fragment under this tag.
        // Reusing it keeps a second copy from being stacked in the container.
        fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? IncomingCallHandlingFragment
        if (fragment == null) {
            fragment = IncomingCallHandlingFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .add(R.id.content_container_view, fragment as Fragment, FRAGMENT_TAG)
                    .commit()
        }
    }

    override fun getMainFragment(): Fragment? {
        return fragment
    }
}
