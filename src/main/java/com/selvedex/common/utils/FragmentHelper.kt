/*
 * Wraps FragmentManager transactions keyed by fragment tag. showOrAddFragment reuses the fragment
 * already under a tag, or creates one through the manager's FragmentFactory and adds it.
 * hideFragment and removeFragment do nothing when no fragment carries the tag. Each method builds
 * a single transaction and ends it through finish, which picks the commit call from the state-loss
 * and immediate flags.
 */
package com.selvedex.common.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/** Shows, hides and removes fragments by tag. */
object FragmentHelper {

    /**
     * The commitNow calls return Unit while commit returns a back-stack id; that id is dropped so
     * every branch yields Unit.
     */
    private fun FragmentTransaction.finish(allowStateLoss: Boolean, commitNow: Boolean) = when {
        commitNow && allowStateLoss -> commitNowAllowingStateLoss()
        commitNow -> commitNow()
        allowStateLoss -> { commitAllowingStateLoss(); Unit }
        else -> { commit(); Unit }
    }

    /** Shows the fragment tagged [tag], or adds a new [fragmentClass] to [containerId] under it. */
    @JvmStatic
    @JvmOverloads
    fun showOrAddFragment(
        fragmentManager: FragmentManager,
        fragmentClass: Class<out Fragment>,
        containerId: Int,
        tag: String,
        allowStateLoss: Boolean = false,
        addToBackStack: Boolean = false,
        commitNow: Boolean = false
    ): Fragment {
        val transaction = fragmentManager.beginTransaction()
        var fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = fragmentManager.fragmentFactory.instantiate(fragmentClass.classLoader!!, fragmentClass.name)
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        // The back stack is skipped when committing now, because commitNow rejects a transaction
        // that was added to the back stack.
        if (addToBackStack && !commitNow) transaction.addToBackStack(tag)
        transaction.finish(allowStateLoss, commitNow)
        return fragment
    }

    @JvmStatic
    @JvmOverloads
    fun hideFragment(fragmentManager: FragmentManager, tag: String, allowStateLoss: Boolean = false) {
        val fragment = fragmentManager.findFragmentByTag(tag) ?: return
        fragmentManager.beginTransaction().hide(fragment).finish(allowStateLoss, false)
    }

    @JvmStatic
    @JvmOverloads
    fun removeFragment(fragmentManager: FragmentManager, tag: String, allowStateLoss: Boolean = false) {
        val fragment = fragmentManager.findFragmentByTag(tag) ?: return
        fragmentManager.beginTransaction().remove(fragment).finish(allowStateLoss, false)
    }
}
