/*
 * Runs an action once, on the first resume of a fragment whose class matches exactly, then removes
 * its own callback.
 */
package com.selvedex.common.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Execute action when expected fragment resumed.
 */
inline fun FragmentManager.onFragmentOfClassResumed(
    targetFragmentClass: Class<out Fragment>,
    crossinline action: (Fragment) -> Unit
) {
    val callback = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
            super.onFragmentResumed(fm, fragment)
            // Exact class comparison, so subclasses of the target do not match.
            if (fragment.javaClass == targetFragmentClass) {
                action(fragment)
                this@onFragmentOfClassResumed.unregisterFragmentLifecycleCallbacks(this)
            }
        }
    }
    // Recursive registration also covers fragments in child managers.
    this.registerFragmentLifecycleCallbacks(callback, true)
}
