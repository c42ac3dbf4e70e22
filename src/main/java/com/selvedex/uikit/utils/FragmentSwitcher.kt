package com.selvedex.uikit.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.selvedex.widgets.viewpage.PagerItem

/**
 * Shows one fragment at a time in a container: switching hides the current one and shows (or
 * first adds) the one with the given tag.
 */
class FragmentSwitcher(private val fragmentManager: FragmentManager, private val containerId: Int) {
    var currentFragment: Fragment? = null
        private set

    fun switchTo(tag: String, fragmentClass: Class<out Fragment>, args: Bundle? = null): Fragment = switch(tag) {
        fragmentManager.fragmentFactory.instantiate(fragmentClass.classLoader!!, fragmentClass.name).apply { args?.let { arguments = it } }
    }

    /**
     * Shows the page of a tab item, tagged with its title; extras are added to the page's
     * arguments when it is first created. False when that page is already the one shown.
     */
    fun show(item: PagerItem, extras: Bundle? = null): Boolean {
        if (currentFragment != null && currentFragment?.tag == item.title) {
            return false
        }
        switch(item.title) {
            item.fragment.apply { extras?.let { arguments = (arguments ?: Bundle()).apply { putAll(it) } } }
        }
        return true
    }

    private fun switch(tag: String, create: () -> Fragment): Fragment {
        val transaction = fragmentManager.beginTransaction()
        currentFragment?.let { transaction.hide(it) }
        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = create()
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        currentFragment = fragment
        return fragment
    }
}
