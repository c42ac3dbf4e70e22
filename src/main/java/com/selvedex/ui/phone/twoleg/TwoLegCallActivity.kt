/*
 * Hosts a two-leg call screen. onCreate pins phones to portrait, loads the container layout and
 * reads the callee number from the launch intent in normalized form. It then places a
 * TwoLegCallFragment built from that number under a fixed tag. A number that normalizes to null or
 * empty is logged and the activity finishes.
 */
package com.selvedex.ui.phone.twoleg

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.ui.phone.common.AbstractBaseCallActivity
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.NoteContentUtil

/**
 * This class provides a container for call fragment in two-leg call case.
 *
 */
class TwoLegCallActivity : AbstractBaseCallActivity() {
    /**  Phone number of the callee */
    private var toPhoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!DeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.fragment_container)
        // parseIntent must run before addCallFragment, because the fragment is created from
        // toPhoneNumber.
        parseIntent()
        addCallFragment()
    }

    private fun parseIntent() {
        toPhoneNumber = intent.getStringExtra("phone_number")
        // The raw extra is replaced by its normalized form, so the emptiness check below tests the
        // value the fragment will receive.
        toPhoneNumber = NoteContentUtil.normalizePhoneNumber(toPhoneNumber)
        if (toPhoneNumber.isNullOrEmpty()) {
            Logger.e("TwoLegCallActivity", "(TwoLegCallActivity.kt:32) parseIntent " + "Invalid phoneNumber")
            finish()
        }
    }

    private fun addCallFragment() {
        val fragment =
            supportFragmentManager.findFragmentByTag("TwoLegCallActivity")
        // After recreation the fragment manager restores the fragment under the same tag, so
        // adding it again would stack a second call fragment.
        if (fragment is TwoLegCallFragment) {
            return
        }
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, TwoLegCallFragment.createInstance(toPhoneNumber), "TwoLegCallActivity")
            .commit()
    }

    companion object
}
