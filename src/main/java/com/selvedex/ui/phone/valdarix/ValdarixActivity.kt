/*
 * Hosts the Valdarix call screen. onCreate pins phones to portrait, inflates ring_out_activity and
 * reads the normalized target number from the launch intent. On a first creation it adds a
 * ValdarixCallFragment built from that number into the ring-out container. A number that
 * normalizes to null or empty is logged and the activity finishes.
 */
package com.selvedex.ui.phone.valdarix

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.NoteContentUtil

/**
 * Valdarix activity
 *
 */
class ValdarixActivity : AbstractBaseActivity() {
    /*
     * Phone number to call
     */
    private var toPhoneNumber: String? = null

    override fun getThemeMode(): Int = 0

    /*
     * Adds the valdarix call fragment when not restored from a saved state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!DeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.ring_out_activity)
        parseIntent()

        // A non-null bundle means the fragment manager restores ValdarixCallFragment itself, and
        // adding it again would duplicate it.
        if (savedInstanceState == null) {
            addValdarixFragment()
        }
    }

    private fun parseIntent() {
        toPhoneNumber = intent.getStringExtra("PHONE_NUMBER")
        // The check below runs on the normalized value, which is also what the fragment receives.
        toPhoneNumber = NoteContentUtil.normalizePhoneNumber(toPhoneNumber)
        if (TextUtils.isEmpty(toPhoneNumber)) {
            Logger.e("ValdarixActivity", "(ValdarixActivity.kt:41) praseIntent " + "Invalid phoneNumber")
            finish()
        }
    }

    private fun addValdarixFragment() {
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        // toPhoneNumber is set by parseIntent, which onCreate calls before this method.
        val fragment = ValdarixCallFragment.createInstance(toPhoneNumber)
        fragmentTransaction.add(R.id.ring_out_fragment_container, fragment, "ValdarixCall")
        fragmentTransaction.commit()
    }

    companion object
}
