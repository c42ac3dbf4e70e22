/*
 * Hosts one home page fragment, chosen from the navigation item name in the launching intent, and
 * passes an optional nested intent on to that fragment. onCreate looks the page up in
 * HomePageRegistry and builds the fragment with the nested intent's extras as its arguments. It
 * then swaps the fragment into the container synchronously. A one-shot lifecycle callback hands
 * the nested intent to the first AbstractHomePageFragment that resumes, then removes the extra and
 * unregisters itself. The companion builds the launching intent carrying both extras.
 */
package com.selvedex.foundation.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.common.utils.NavigationItemIdUtil
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.foundation.home.page.HomePageInfo
import com.selvedex.foundation.home.page.HomePageRegistry
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.SnackbarUtils
import com.selvedex.uikit.utils.SnackbarUtils.SnackbarType
import navigation.HomeTab

open class HomePageActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_page_fragment)
        if (savedInstanceState != null) {
            // On recreation, if the container already holds a restored fragment, this skips
            // building a new page, setting currentFragment and registering the callback.
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) {
                // The fragment was already restored from the saved state.
                return
            }
        }
        val navigationItemId = NavigationItemIdUtil.convertToNavigationItemId(intent.getStringExtra(navItemIdExtra))
        val homePageInfo = HomePageRegistry().findPage(navigationItemId)
        // The nested intent's extras become the fragment's arguments. With no nested intent, the
        // arguments are null.
        val homePageExtra = if (intent.hasExtra("selected_navigation_item_intent")) {
            (intent?.getParcelableExtra<Intent>("selected_navigation_item_intent"))?.extras
        } else {
            null
        }
        val fragment = createHomePageFragment(homePageInfo, homePageExtra)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
            .commitNowAllowingStateLoss()
        currentFragment = fragment
        // Passing true registers recursively, so resumes of child fragments also reach this
        // callback. Only an AbstractHomePageFragment triggers the handoff.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                if (f is AbstractHomePageFragment) {
                    if (intent.hasExtra("selected_navigation_item_intent")) {
                        val home_intent = intent.getParcelableExtra<Intent>("selected_navigation_item_intent")
                        f.handleNewIntent(home_intent)
                        // Removing the extra after delivery keeps a later resume from handing the
                        // same nested intent to the fragment again.
                        intent.removeExtra("selected_navigation_item_intent")
                    }
                    if (f is VisibilityListener) {
                        (f as VisibilityListener).onVisibilityChanged(true)
                    }
                    // Unregistering inside the callback makes the handoff happen once, on the
                    // first matching resume.
                    supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                }
            }
        }, true)
    }

    /**
     * Assigned only in onCreate's fresh-creation path. getContentFragment returns it, and the
     * snackbar anchor is looked up through it.
     */
    private var currentFragment: Fragment? = null

    private fun createHomePageFragment(homePage: HomePageInfo, bundle: Bundle?): Fragment {
        val fragment = homePage.createFragment()
        fragment.arguments = bundle
        return fragment
    }

    private fun showSnackbarOnFragment(type: SnackbarType, messageRes: Int) {
        val view = getContentFragment()?.view
        // The snackbar anchors to the first child of the fragment's root. It gets null when there
        // is no view or the root is not a ViewGroup.
        val rootView: View? = if (view is ViewGroup) view.getChildAt(0) else null
        SnackbarUtils.makeSnackbar(rootView, type, messageRes, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes 4 and 5 are consumed here: RESULT_OK shows the draft-saved snackbar, and
        // any other result is dropped without reaching super. Every other code goes to super.
        if (requestCode != 4 &&
            requestCode != 5
        ) {
            super.onActivityResult(requestCode, resultCode, data)
        } else if (resultCode == Activity.RESULT_OK) {
            showSnackbarOnFragment(SnackbarType.SUCCESS, R.string.draft_saved)
        }
    }

    override fun getContentFragment() = currentFragment

    fun getActivityConfig(): Int = 0

    companion object {
        const val navItemIdExtra = "nav_item_id_name"

        @JvmStatic
        fun createIntent(context: Context, navigationItemId: HomeTab, intent: Intent?): Intent {
            val homePageActivityIntent = Intent(context, HomePageActivity::class.java)
            if (intent != null) {
                homePageActivityIntent.putExtra("selected_navigation_item_intent", intent)
            }
            homePageActivityIntent.putExtra(navItemIdExtra, navigationItemId.name)
            return homePageActivityIntent
        }
    }
}
