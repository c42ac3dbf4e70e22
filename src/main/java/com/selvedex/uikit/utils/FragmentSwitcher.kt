package com.selvedex.uikit.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows one fragment at a time in a container: switching hides the current one and shows (or
 * first adds) the one with the given tag.
 */
class FragmentSwitcher(private val fragmentManager: FragmentManager, private val containerId: Int) {
    var currentFragment: Fragment? = null
        private set

    fun switchTo(tag: String, fragmentClass: Class<out Fragment>): Fragment {
        val transaction = fragmentManager.beginTransaction()
        currentFragment?.let { transaction.hide(it) }
        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = fragmentManager.fragmentFactory.instantiate(fragmentClass.classLoader!!, fragmentClass.name)
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        currentFragment = fragment
        return fragment
    }
}
