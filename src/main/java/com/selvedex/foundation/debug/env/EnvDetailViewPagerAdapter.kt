/*
 * Builds a two-tab pager whose first page is an EditEnvFragment made with the user id and edit
 * mode, and whose second is an EnvHostFragment made with its no-argument constructor. Page
 * positions follow the order of fragmentClasses, and that order also fixes the two cached indices
 * and the tab titles. The fragment manager assigns the fragment tags, so instantiateItem records
 * each page's tag by position. getFragmentAt, editFragment and hostFragment find fragments through
 * that record and return null for a page that has not been instantiated yet.
 */
package com.selvedex.foundation.debug.env

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.attofficeathand.android.R

/**
 * A ViewPager adapter with 2 fragments, one to edit the ENV and one showing the ENV host.
 */
class EnvDetailViewPagerAdapter(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val userId: Long,
    private val envEditMode: EnvEditMode
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Order here is page order: index 0 is the edit page and index 1 the host page.
     */
    private val fragmentClasses = listOf(
        EditEnvFragment::class.java,
        EnvHostFragment::class.java
    )

    private val fragmentTags = SparseArray<String>(fragmentClasses.size)
    /**
     * Both indices are resolved once from fragmentClasses, so reordering that list moves the
     * indices and the titles with it; an index is null only if its class is absent from the list.
     */
    private val hostFragmentIndex = if (fragmentClasses.contains(EnvHostFragment::class.java)) fragmentClasses.indexOf(EnvHostFragment::class.java) else null
    private val editFragmentIndex = if (fragmentClasses.contains(EditEnvFragment::class.java)) fragmentClasses.indexOf(EditEnvFragment::class.java) else null

    val editFragment: EditEnvFragment?
        get() {
            val idx = editFragmentIndex ?: return null
            return getFragmentAt(idx) as? EditEnvFragment
        }

    val hostFragment: EnvHostFragment?
        get() {
            val idx = hostFragmentIndex ?: return null
            return getFragmentAt(idx) as? EnvHostFragment
        }

    fun getFragmentAt(position: Int): Fragment? {
        // A position that has not gone through instantiateItem has no tag yet, so this returns
        // null instead of creating the fragment.
        val tag = fragmentTags[position] ?: return null
        return fragmentManager.findFragmentByTag(tag)
    }

    override fun getCount(): Int = fragmentClasses.size

    override fun getItem(position: Int): Fragment {
        val clazz = fragmentClasses[position]
        if (clazz == EditEnvFragment::class.java) {
            return EditEnvFragment.newInstance(userId, envEditMode)
        }
        return clazz.newInstance()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            // editFragmentIndex is nullable and here equals 0, so position 0 gets the detail title
            // and every other position, here only 1, gets the web title.
            editFragmentIndex -> {
                context.getString(R.string.detail_tab_title)
            }

            else -> {
                context.getString(R.string.web_tab_title)
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super returns either the fragment the manager already holds for this position, such as
        // one restored after recreation, or a new one from getItem; recording its tag in both
        // cases keeps getFragmentAt working either way.
        val item = super.instantiateItem(container, position)
        val fr = item as? Fragment
        val tag = fr?.tag
        if (tag != null) {
            fragmentTags.put(position, tag)
        }
        return item
    }
}
