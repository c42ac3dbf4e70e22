/*
 * Hosts the home page fragment and chooses the navigation item to open from extras that
 * createIntent sets. On a fresh start it builds the fragment with HomePageBuilder, passes the
 * whole extras bundle as its arguments and commits immediately. It then registers a one-shot
 * lifecycle callback that forwards the nested intent to the HomePageFragment once that fragment's
 * view exists. When the activity is recreated and the fragment is already restored, it skips all
 * of this and keeps the restored fragment.
 */
package com.selvedex.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.ui.home.page.HomePage
import com.selvedex.ui.home.page.HomePageBuilder
import com.selvedex.ui.home.page.HomePageFragment
import com.selvedex.ui.home.navigation.model.NavigationItemId
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class HomePageActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_page_fragment)
        // Both conditions are needed: with saved state but an empty container, the fragment is
        // built again.
        if (savedInstanceState != null
            && supportFragmentManager.findFragmentById(R.id.fragment_container) != null
        ) {
            return
        }
        // as? yields null when the extra is missing or has another type, and the builder receives
        // that null.
        val navigationItemId = intent.getSerializableExtra("nav_item_id") as? NavigationItemId
        val homePage = HomePageBuilder().withNavigationItemId(navigationItemId)
        val fragment = createHomeFragment(homePage, intent.extras)
        // Runs the replacement at once and does not throw if the state has already been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitNowAllowingStateLoss()
        // Hand the pending navigation intent to the home fragment once its view exists
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                    super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                    if (f is HomePageFragment) {
                        if (intent.hasExtra("selected_navigation_item_intent")) {
                            val selectedIntent = intent.getParcelableExtra<Intent>(
                                "selected_navigation_item_intent"
                            )
                            f.selectNavigationItem(selectedIntent)
                        }
                        // Unregistered even when the extra is absent, so later view recreations
                        // never select the item again.
                        supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            },
            true
        )
    }

    private fun createHomeFragment(homePage: HomePage, extras: Bundle?): Fragment {
        val fragment: Fragment = homePage.newFragment()
        // Every extra, including nav_item_id and the nested intent, becomes the fragment's
        // arguments.
        fragment.arguments = extras
        return fragment
    }

    override fun getActivityLayoutId() = 0

    companion object {
        @JvmStatic
        fun createIntent(context: Context, navigationItemId: NavigationItemId, intent: Intent?): Intent {
            val prefIntent = Intent(context, HomePageActivity::class.java)
            if (intent != null) {
                prefIntent.putExtra("selected_navigation_item_intent", intent)
            }
            prefIntent.putExtra("nav_item_id", navigationItemId)
            return prefIntent
        }
    }
}
