/*
 * Hosts a tabbed detail screen whose pages come from a pager adapter built from intent extras. The
 * extras choose the scheme, model id, group id and starting tab. onCreate sets the order: views
 * are bound, extras read, the pager built, tabs linked, then accessibility descriptions set. Only
 * the task scheme yields page items. A child screen that reports a successful edit closes the
 * activity.
 */
package com.selvedex.message.itemdetail

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.common.utils.ViewPagerTabLinker
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.EnumExtras
import com.google.android.material.tabs.TabLayout
import app.binding.TabbedToolbarBinding
import app.binding.ViewPagerBinding
import factory.FaxFilterFactory

class DetailRepliesActivity : AbstractBaseActivity() {
    /**
     * Lazy because the binding is assigned in onCreate; reading the pager before then would fail
     * on the uninitialised lateinit.
     */
    private val viewPagerLazy = lazy { contentViewBinding.pager }

    private val viewPager: ViewPager
        get() = viewPagerLazy.value

    private val tabLayoutLazy = lazy { appBarBinding.tabs }

    private val tabLayout: TabLayout
        get() = tabLayoutLazy.value

    private lateinit var pagerAdapter: DetailRepliesPagerAdapter

    private var scheme: String? = null

    private var modelId: Long = 0

    private var groupId: Long = 0

    /**
     * Stays DETAIL unless the intent carries another type, and picks the page opened first.
     */
    private var detailType: DetailType = DetailType.DETAIL

    private lateinit var appBarBinding: TabbedToolbarBinding

    private lateinit var contentViewBinding: ViewPagerBinding

    protected override fun getAppBarLayoutId(): Int {
        return R.layout.task_detail_app_bar_view
    }

    private fun setupTabsWithViewPager() {
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Gives each tab a description built from its title, position and the total; with 2 tabs the
     * first gets position 1 of 2 and the second 2 of 2.
     */
    private fun setTabDescriptions() {
        val tabCount = pagerAdapter.count
        if (tabCount > 0) {
            var i = 0
            do {
                val tabNumber = i + 1
                // Stops at the first missing tab, so later tabs keep no description.
                val currentTab = tabLayout.getTabAt(i) ?: return
                currentTab.contentDescription = getString(
                    R.string.accessibility_tab_item,
                    pagerAdapter.getPageTitle(i).toString(),
                    tabNumber,
                    tabCount
                )
                if (tabNumber < tabCount) {
                    i = tabNumber
                } else {
                    return
                }
            } while (true)
        }
    }

    private fun initViewPager() {
        pagerAdapter = DetailRepliesPagerAdapter(
            supportFragmentManager,
            loadTabItems()
        )
        viewPager.adapter = pagerAdapter
        // indexOfType falls back to 0 when no page has the type, so the first page opens instead.
        viewPager.currentItem = pagerAdapter.indexOfType(detailType)
        ViewPagerTabLinker.bindTabsToPager(viewPager, tabLayout)
    }

    /**
     * Any scheme other than "task:", or none, gives a null list to the adapter.
     */
    private fun loadTabItems(): List<DetailRepliesItem>? {
        return if (scheme == "task:") {
            FaxFilterFactory.createDetailItems(baseContext, groupId, modelId)
        } else null
    }

    override fun getCurrentFragment(): Fragment? {
        val currentItem = viewPager.currentItem
        return pagerAdapter.getItem(currentItem)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful edit request is handled here; everything else goes to the superclass.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT) {
            // Closes only when the result data reports edit_status equal to RESULT_OK; a missing
            // extra reads as 0 and leaves the screen open.
            if (data != null && data.getIntExtra("edit_status", 0) == RESULT_OK) {
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_detail_activity)
        setBannerController(BannerController(AldaNix.bannerDurationB))
        // Must run before initViewPager, because the lazy pager and tab getters read these
        // bindings.
        contentViewBinding = ViewPagerBinding.bind(contentView)
        appBarBinding = TabbedToolbarBinding.bind(appBarView)
        val argumentsIntent = intent
        if (argumentsIntent != null) {
            scheme = argumentsIntent.getStringExtra(SCHEME_KEY)
            modelId = argumentsIntent.getLongExtra(MODEL_ID_KEY, 0)
            groupId = argumentsIntent.getLongExtra(GROUP_ID_KEY, 0)
            // Falls back to DETAIL when the extra is absent.
            detailType = EnumExtras.getEnumExtra(argumentsIntent, DetailType::class.java, DETAIL_TYPE_KEY) ?: DetailType.DETAIL
        }
        initViewPager()
        setupTabsWithViewPager()
        // Runs last, since descriptions need both the adapter's page titles and the tabs created
        // from it.
        setTabDescriptions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val REQUEST_CODE_EDIT: Int = 1
        const val DETAIL_TYPE_KEY = "detail_type"
        const val SCHEME_KEY = "scheme"
        const val MODEL_ID_KEY = "model_id"
        const val GROUP_ID_KEY = "group_id"

    }
}
