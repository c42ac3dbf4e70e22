/*
 * Hosts SignUpGuidePopupFragment full screen. It passes the IS_RCM_MEETING flag (false when
 * absent) and the EXTRA_MEETING_PARAMS parcelable into the fragment's arguments. It keeps display
 * cutout handling in step with orientation, setting the mode when the window attaches and updating
 * it on each configuration change.
 */
package com.selvedex.foundation.sign.signup

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.auth.api.RcUtmParam
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils

class SignUpGuidePopupActivity : AbstractBaseActivity() {

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DisplayCutoutUtils.setCutoutMode(
            this,
            ScreenUtils.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DisplayCutoutUtils.handleOrientationChange(this, newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the screen to portrait on every device except a tablet that is currently in
        // landscape. For example, a tablet held in portrait is also locked.
        if (!(ResourceUtils.isTablet(this) && ResourceUtils.isLandscape(this))) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        DisplayCutoutUtils.enableShortEdgesCutout(window)
        val isMeeting = intent?.getBooleanExtra("IS_RCM_MEETING", false) ?: false
        val param = intent?.getParcelableExtra<RcUtmParam>("EXTRA_MEETING_PARAMS")
        showGuideFragment(isMeeting, param)
    }

    private fun showGuideFragment(isMeeting: Boolean, param: RcUtmParam?) {
        // Adds the fragment only if none with its tag exists. This stops a fragment that the
        // FragmentManager restored after recreation from being added a second time.
        val fragment = supportFragmentManager.findFragmentByTag(SignUpGuidePopupFragment.TAG) as? SignUpGuidePopupFragment
        if (fragment == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.content_container_view,
                SignUpGuidePopupFragment.createInstance(isMeeting, param),
                SignUpGuidePopupFragment.TAG
            ).commit()
        }
    }
}
