/*
 * Hosts the invite-contacts fragment. It locks the screen to portrait unless
 * ResourceUtils.getBoolean2 returns true, then applies the cutout mode for the current
 * orientation. On first creation it adds the fragment with the source type passed in the intent
 * and logs a screen view. Callers open it through launch or start, which fall back to DEVICE when
 * no source type is given.
 */
package com.selvedex.foundation.sign.invite

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.EContactSourceType
import com.selvedex.foundation.sign.SignTracker
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils

class PhoenixInviteContactsActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!ResourceUtils.getBoolean2(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_phoenix_invite_contacts)

        // Read after the portrait request, so the cutout mode follows the orientation the activity
        // has at creation.
        val isOrientation = ScreenUtils.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE
        DisplayCutoutUtils.setCutoutMode(this, isOrientation)

        // Only on first creation; after a recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val sourceType = intent.getStringExtra(EXTRA_SOURCE_TYPE)
            supportFragmentManager.beginTransaction().add(
                R.id.fragment_container,
                PhoenixInviteContactsFragment.newInstance(sourceType),
            ).commit()

            SignTracker.trackScreenView("Glip_Mobile_onboarding_invite")
        }
        setFeatureEnabled(true)
        // This runs on every onCreate, including recreation, so opening this screen always clears
        // the flag that sends the user to the welcome screen.
        disableWelcomeScreen()
    }

    private fun disableWelcomeScreen() {
        MyProfileInformation.setNeedToEnterWelcomeScreen(false)
    }

    override fun getThemeResId(): Int {
        return 0
    }

    companion object {
        private const val TAG = "PhoenixInviteContactsActivity"
        private const val EXTRA_SOURCE_TYPE = "EXTRA_SOURCE_TYPE"

        @JvmStatic
        fun launch(context: Context, type: EContactSourceType?) {
            PhoenixInviteContactsActivity.start(context, type)
        }

        fun start(context: Context, type: EContactSourceType?) {
            val intent = Intent(context, PhoenixInviteContactsActivity::class.java)
            // The enum's name is stored as a string extra, and onCreate passes it to the fragment
            // unchanged.
            intent.putExtra(EXTRA_SOURCE_TYPE, (type ?: EContactSourceType.DEVICE).name)
            context.startActivity(intent)
        }
    }
}
