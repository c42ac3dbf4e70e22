/*
 * Hosts one child page at a time inside morePageContentContainer and switches between them with
 * setMorePageFragment, which hides the previous child by its key and shows or adds the new one.
 * currentPage and morePageFragment always describe the child last shown. Navigation requests,
 * bottom sheet collapse and expand events and the auto-load check are all passed on to that child,
 * but only when it implements the matching type.
 */
package com.selvedex.foundation.home.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.common.utils.FragmentHelper
import com.selvedex.foundation.home.VisibilityListener
import com.selvedex.foundation.home.navigation.NavigationListener
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.foundation.home.page.HomePageInfo
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.bottomnavigationmorelayout.BottomNavigationMoreLayout

class HomeMoreContentPageFragment : AbstractHomePageFragment(), VisibilityListener, NavigationListener {

    private var morePageFragment: Fragment? = null
    /**
     * Stays null until the first switch, so the first call has no previous page to hide.
     */
    private var currentPage: HomePageInfo? = null

    /**
     * Asking for the page that is already current returns early, so its fragment is not shown
     * again. For example, switching from page A to page B hides the fragment tagged with A's key,
     * shows or adds one tagged with B's key, and then records B as current.
     */
    fun setMorePageFragment(toPage: HomePageInfo) {
        Logger2.log(TAG, "switch $currentPage to $toPage")
        if (currentPage == toPage) {
            return
        }
        currentPage?.let {
            FragmentHelper.hideFragment(childFragmentManager, it.key, true)
        }
        morePageFragment = FragmentHelper.showOrAddFragment(
            childFragmentManager,
            toPage.fragmentClass,
            R.id.morePageContentContainer,
            toPage.key,
            true,
            false,
            true
        )
        currentPage = toPage
    }

    /**
     * Returns true if the current child is an AbstractBaseFragment that wants to auto-load;
     * otherwise the result falls back to the base class.
     */
    override fun shouldAutoLoad(): Boolean {
        morePageFragment?.let {
            if (it is AbstractBaseFragment && it.shouldAutoLoad()) {
                return true
            }
        }
        return super.shouldAutoLoad()
    }

    /**
     * Does nothing when there is no child yet or the child does not implement NavigationListener.
     */
    override fun onNavigationRequested() {
        (morePageFragment as? NavigationListener)?.onNavigationRequested()
    }

    /**
     * Visibility changes are accepted but ignored.
     */
    override fun onVisibilityChanged(visible: Boolean) {}

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.home_more_page_fragment, container, false)
    }

    /**
     * The base class handles the event first, then the child receives it if it listens for bottom
     * navigation state.
     */
    override fun onBottomNavigationCollapsed(bottomSheet: View) {
        super.onBottomNavigationCollapsed(bottomSheet)
        (morePageFragment as? BottomNavigationMoreLayout.OnBottomNavigationMoreStateChangeListener)?.onBottomNavigationCollapsed(bottomSheet)
    }

    /**
     * Uses the same order as collapse: the base class first, then the listening child.
     */
    override fun onBottomNavigationExpanded(bottomSheet: View) {
        super.onBottomNavigationExpanded(bottomSheet)
        (morePageFragment as? BottomNavigationMoreLayout.OnBottomNavigationMoreStateChangeListener)?.onBottomNavigationExpanded(bottomSheet)
    }

    companion object {
        const val TAG = "HomeMoreContentPageFragment"
    }
}
