/*
 * Hosts the call screen. On first creation it adds a NativeCallFragment, built from the
 * show_keypad extra, to the container in the active_call_activity layout. callFragment holds that
 * fragment, and onAttachFragment also sets it, so a fragment the system restores is tracked
 * without adding a second one. Between onStart and onStop the manager's muted flag is true. Every
 * back press is reported to analytics, but it only reaches the default handling when a fragment
 * exists and its shouldAutoLoad() returns false.
 */
package com.selvedex.phone.telephony.nativecall

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import call.launcher.CallAnalyticsTracker
import com.selvedex.uikit.base.activity.BaseUnlockScreenActivity
import com.selvedex.uikit.utils.ResourceUtils

class NativeInCallActivity : BaseUnlockScreenActivity() {
    private var callFragment: NativeCallFragment? = null

    private fun showCallFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        if (callFragment == null) {
            val showKeypad = intent.getBooleanExtra(SHOW_KEYPAD_EXTRA, false)
            val fragment = NativeCallFragment.FACTORY.newInstance(showKeypad)
            transaction.add(R.id.active_call_fragment_container, fragment, "ActiveCallFragment")
            callFragment = fragment
        } else {
            transaction.show(callFragment!!)
        }
        transaction.commit()
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is NativeCallFragment) {
            callFragment = fragment
        }
    }

    override fun onBackPressed() {
        // With no fragment, or with a fragment whose shouldAutoLoad() is true, the back press is
        // swallowed and only tracked.
        callFragment?.takeIf { !it.shouldAutoLoad() }?.let {
            super.onBackPressed()
        }
        CallAnalyticsTracker.trackBackTapped()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!ResourceUtils.isTablet(this)) {
            // Lock in portrait orientation for smart phones
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.active_call_activity)
        // Skipped on restore because the fragment manager re-adds the saved fragment itself;
        // adding one here as well would create a duplicate.
        if (savedInstanceState == null) {
            showCallFragment()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // Skip the transition animation
        overridePendingTransition(0, 0)
        super.onNewIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the flag is true only while this activity is started.
        NativeCallManager.instance.muted = true
    }

    override fun onStop() {
        super.onStop()
        NativeCallManager.instance.muted = false
    }

    companion object {
        const val SHOW_KEYPAD_EXTRA = "show_keypad"
    }
}
