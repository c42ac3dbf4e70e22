/*
 * Removes a batch of fragments from a FragmentManager in one transaction, and also removes each
 * one from the manager's private created-menus list through reflection. removeFragments loops over
 * the list, queues each removal and calls the reflective helper for it, then commits once at the
 * end.
 */
package com.selvedex.foundation.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.selvedex.uikit.utils.Logger2

object FragmentLeakUtil {
    const val TAG = "FragmentLeakUtil"

    // Drops the fragment from the FragmentManager's private "mCreatedMenus" list through reflection.
    private fun removeFromMCreatedMenus(fragmentManager: FragmentManager, fragment: Fragment) {
        try {
            val fieldMCreatedMenus = fragmentManager.javaClass.getDeclaredField("mCreatedMenus")
            fieldMCreatedMenus.isAccessible = true
            // The safe cast gives null if the field holds some other type, and the removal is then
            // skipped. A missing field or a failed access is caught and logged, not thrown.
            val mCreatedMenus = fieldMCreatedMenus[fragmentManager] as? ArrayList<Fragment>
            mCreatedMenus?.remove(fragment)
        } catch (e: Exception) {
            Logger2.error(TAG, "(FragmentLeakUtil.kt:40) removeFormFiledMCreateMenus error when removeFromFieldMCreateMenus.", e)
        }
    }

    @JvmStatic
    fun removeFragments(manager: FragmentManager, fragments: List<Fragment>) {
        // Returns before opening a transaction, so an empty list never commits anything.
        if (fragments.isNullOrEmpty()) {
            return
        }
        val transaction = manager.beginTransaction()
        for (fragment in fragments) {
            transaction.remove(fragment)
            removeFromMCreatedMenus(manager, fragment)
            val message = "${fragment.javaClass.name} has been removed"
            Logger2.debug(TAG, "(FragmentLeakUtil.kt:25) removeFragmentsFromFragmentManager $message")
        }
        // Commits synchronously even after state has been saved, so the fragments are detached by
        // the time this returns.
        transaction.commitNowAllowingStateLoss()
    }
}
