/*
 * Hosts the call screen. It reads the target number from the intent and strips its spaces,
 * finishes when the result is empty, and adds ValdarixFragment with that number on first creation.
 */
package com.selvedex.phone.telephony.valdarix

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.HtmlTextUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils

class ValdarixActivity : AbstractBaseActivity() {

    companion object {
        private const val TAG = "ValdarixActivity"
        const val EXTRA_PHONE_NUMBER = "PHONE_NUMBER"
    }

    private var phoneNumber: String? = null

    private fun parsePhoneNumberIntent() {
        phoneNumber = HtmlTextUtils.removeSpaces(intent.getStringExtra(EXTRA_PHONE_NUMBER))
        if (TextUtils.isEmpty(phoneNumber)) {
            Logger2.e(TAG, "praseIntent Invalid phoneNumber")
            finish()
        }
    }

    private fun addValdarixFragment() {
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        ft.add(R.id.ring_out_fragment_container, ValdarixFragment.newInstance(phoneNumber), "ValdarixCall")
        ft.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced only when getBoolean2 returns false; otherwise orientation is left
        // unchanged.
        if (!ResourceUtils.getBoolean2(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.ring_out_activity)
        parsePhoneNumberIntent()

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (null == savedInstanceState) {
            addValdarixFragment()
        }
    }

    override fun getStatusBarColor(): Int = 0
}
