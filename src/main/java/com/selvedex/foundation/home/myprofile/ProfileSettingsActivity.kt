/*
 * Hosts the profile settings screen as a single ProfileSettingsFragment in the content container
 * view. It reports that fragment as the current one and supplies a fixed "My Profile" crumb model.
 * Leaving the screen plays a fixed pair of custom animations.
 */
package com.selvedex.foundation.home.myprofile

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import app.crumb.ModelProvider

/**
 * Activity hosting the profile settings screen.
 */
class ProfileSettingsActivity : AbstractBaseActivity(), ModelProvider {

    private var profileSettingsFragment: ProfileSettingsFragment? = null

    override fun finish() {
        super.finish()
        // Runs after super.finish() so this animation pair is used in place of the default exit
        // transition.
        overridePendingTransition(R.anim.present_in_lean_forward, R.anim.present_out_top_down)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setUseFragmentContainer(true)
        // After recreation the FragmentManager restores the earlier fragment. Looking it up by
        // container id first keeps a second copy from being added.
        profileSettingsFragment =
            supportFragmentManager.findFragmentById(R.id.content_container_view) as ProfileSettingsFragment?
        if (profileSettingsFragment == null) {
            val fragment = ProfileSettingsFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.content_container_view, fragment, "ProfileSettingsFragment")
                .commit()
            profileSettingsFragment = fragment
        }
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun getModel(): CrumbModel {
        // Both crumb fields get the same fixed label no matter what state the screen is in.
        return CrumbModel("My Profile", "My Profile")
    }

    override fun getCurrentFragment(): Fragment? {
        return profileSettingsFragment
    }
}
