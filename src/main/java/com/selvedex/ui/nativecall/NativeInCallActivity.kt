/*
 * Full-screen in-call activity that hosts a single NativeCallFragment in
 * active_call_fragment_container, locked to portrait except on tablets. Between onStart and onStop
 * it tells NativeCallManager that it is visible. Back presses go to the fragment first. The
 * fragment reference is captured in onAttachFragment, so a fragment restored after recreation is
 * picked up even though showCallFragment runs only on a fresh creation.
 */
package com.selvedex.ui.nativecall

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.ui.phone.CallAnalytics
import com.selvedex.ui.phone.common.AbstractBaseCallActivity
import com.selvedex.uikit.utils.DeviceUtils

class NativeInCallActivity : AbstractBaseCallActivity() {
    companion object {
        /**
         * Extra read from the launching intent; it defaults to false.
         */
        private const val PROP_SHOW_KEYPAD = "show_keypad"
    }

    /**
     * Set by showCallFragment or by onAttachFragment, including when the manager reattaches a
     * restored fragment.
     */
    private var callFragment: NativeCallFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!DeviceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.active_call_activity)
        // After recreation the manager restores the fragment itself, so adding another here would
        // duplicate it.
        if (savedInstanceState == null) {
            showCallFragment()
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)

        if (fragment is NativeCallFragment) {
            callFragment = fragment
        }
    }

    override fun onBackPressed() {
        // A null callFragment also makes this comparison false, so default back handling runs only
        // when the fragment explicitly returns false.
        if (callFragment?.onBackPressed() == false) {
            super.onBackPressed()
        }
        // Tracked on every press, whoever handled it.
        CallAnalytics.trackBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        // Turns off the transition animation for re-delivery; Activity.onNewIntent does not
        // replace getIntent, so show_keypad is not re-read.
        overridePendingTransition(0, 0)
        super.onNewIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        NativeCallManager.getInstance().setActivityVisible(true)
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart so the manager's visible flag follows the activity's started state.
        NativeCallManager.getInstance().setActivityVisible(false)
    }

    private fun showCallFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = callFragment
        // The else branch shows a fragment that already exists instead of adding a second one.
        if (fragment == null) {
            val showKeypad = intent.getBooleanExtra(PROP_SHOW_KEYPAD, false)
            val newFragment = NativeCallFragment.newInstance(showKeypad)
            transaction.add(R.id.active_call_fragment_container, newFragment, "ActiveCallFragment")
            callFragment = newFragment
        } else {
            transaction.show(fragment)
        }

        transaction.commit()
    }
}
