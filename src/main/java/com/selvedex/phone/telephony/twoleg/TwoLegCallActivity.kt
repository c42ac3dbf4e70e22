/*
 * Hosts the two-leg call screen: onCreate fixes the orientation on devices that are not tablets,
 * reads the number from the launching intent, then attaches a TwoLegCallFragment that places the
 * call.
 */
package com.selvedex.phone.telephony.twoleg

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.BaseUnlockScreenActivity
import com.selvedex.uikit.utils.HtmlTextUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils

class TwoLegCallActivity : BaseUnlockScreenActivity() {
    private var phoneNumber: String? = null

    private fun addCallFragment() {
        // After the activity is recreated, the fragment manager restores the fragment under TAG,
        // so the type check stops a second copy being added to the container.
        var fragment = supportFragmentManager.findFragmentByTag(TAG)
        if (fragment !is TwoLegCallFragment) {
            fragment = TwoLegCallFragment.newInstance(phoneNumber)
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, TAG).commit()
        }
    }

    private fun parseIntent() {
        phoneNumber = intent.getStringExtra(PHONE_NUMBER_EXTRA)
        phoneNumber = HtmlTextUtils.removeSpaces(phoneNumber)
        // The emptiness check runs on the value returned by removeSpaces, not on the raw extra.
        if (phoneNumber.isNullOrEmpty()) {
            Logger2.log(TAG, "(TwoLegCallActivity.kt:36) parseIntent Invalid phoneNumber")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen is locked to portrait only when this flag is false; otherwise onCreate leaves
        // the orientation alone.
        val isTablet = ResourceUtils.getBoolean2(this)
        if (!isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.fragment_container)

        // The number must be read before addCallFragment, which copies phoneNumber into the
        // fragment's arguments.
        parseIntent()
        addCallFragment()
    }

    companion object {
        private const val TAG = "TwoLegCallActivity"
        const val PHONE_NUMBER_EXTRA = "phone_number"
    }
}
