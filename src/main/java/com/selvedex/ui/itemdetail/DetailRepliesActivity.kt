/*
 * Shows one item's detail as swipeable pages with tabs. onCreate reads the scheme, ids and
 * requested DetailType from the launching Intent, then builds the pages, links them to the tabs
 * and labels each tab for accessibility, in that order. The adapter built in initViewPager is
 * shared state that setTabDescriptions and getCurrentFragment read later, so it must be built
 * first. Pages are generated only for the "task:" scheme. A matching edit result or the toolbar's
 * home button closes the screen.
 */
package com.selvedex.ui.itemdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.attofficeathand.android.R
import com.selvedex.ui.app.option.ActivityConfigOption
import com.selvedex.ui.home.pages.PageItemsGenerator
import com.selvedex.ui.utils.ViewPagerTabLinker
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.google.android.material.tabs.TabLayout

class DetailRepliesActivity : AbstractBaseActivity() {
    private var scheme: String? = null
    private var modelId: Long = 0
    private var groupId: Long = 0
    private var detailType: DetailType? = DetailType.DETAIL
    private lateinit var pagerAdapter: DetailPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_detail_activity)
        setActivityOption(ActivityConfigOption(1))

        val intent = intent
        if (intent != null) {
            scheme = intent.getStringExtra("scheme")
            modelId = intent.getLongExtra("model_id", 0)
            groupId = intent.getLongExtra("group_id", 0)
            // If the extra is absent or is not a DetailType, the safe cast yields null and
            // replaces the DETAIL default, so getPositionOfType then receives null.
            detailType =
                intent.getSerializableExtra("detail_type") as? DetailType
        }

        initViewPager()
        setupTabs()
        setTabDescriptions()
    }

    /**
     * Initialize [ViewPager] and the [DetailPagerAdapter] object
     */
    private fun initViewPager() {
        // Build the pages for this item
        val fragments = loadFragments()
        pagerAdapter = DetailPagerAdapter(supportFragmentManager, fragments)

        // Attach the adapter and select the page for the requested detail type
        findViewById<ViewPager>(R.id.viewpager)?.let { pager ->
            pager.adapter = pagerAdapter
            // Opens on the page that matches the requested detail type rather than on the first
            // page.
            pager.currentItem = pagerAdapter.getPositionOfType(detailType)
        }

        // Link view pager with tabs
        ViewPagerTabLinker.link(
            findViewById<ViewPager>(R.id.viewpager),
            findViewById<TabLayout>(R.id.tabs)
        )
    }

    /**
     * Initialize fragments for the pages depending on the scheme of the item
     */
    private fun loadFragments(): List<DetailFragment>? {
        // Any scheme other than "task:", including null, leaves this null, and the adapter is then
        // built with a null page list.
        var fragments: List<DetailFragment>? = null
        when (scheme) {
            "task:" -> fragments =
                PageItemsGenerator.createPages(baseContext, groupId, modelId)
        }
        return fragments
    }

    /**
     * Setup the tabs and the viewpager
     */
    private fun setupTabs() {
        // setupWithViewPager fills the TabLayout with one tab per adapter page, titled from the
        // adapter, so it must follow initViewPager and come before setTabDescriptions.
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
    }

    /**
     * Set accessibility content description to tabs
     */
    private fun setTabDescriptions() {
        val pagesCount = pagerAdapter.count
        // Loop through the tabs
        for (i in 0 until pagesCount) {
            // Stops at the first missing tab, so later tabs are left without a description.
            val tab = findViewById<TabLayout>(R.id.tabs).getTabAt(i) ?: return
            // Combines the page title with its 1-based position and the total; for example, with 3
            // pages, index 1 gets its title, 2 and 3.
            tab.contentDescription =
                getString(
                    R.string.accessibility_tab_item,
                    pagerAdapter.getPageTitle(i).toString(),
                    i + 1,
                    pagesCount
                )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 with RESULT_OK is handled here. An edit_status of -1 closes the
        // screen, while null data or any other status does nothing and does not reach super. All
        // other results go to the base class.
        if (Activity.RESULT_OK == resultCode && requestCode == 1) {
            if (data != null
                && data.getIntExtra("edit_status", 0) == -1
            ) {
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getAppBarLayoutId(): Int {
        return R.layout.task_detail_app_bar_view
    }

    override fun getCurrentFragment(): Fragment? {
        val selectedItemPosition = findViewById<ViewPager>(R.id.viewpager).currentItem
        // Returns the adapter's item for the page the pager currently shows.
        return pagerAdapter.getItem(selectedItemPosition)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var isProcessed = false
        when (item.itemId) {
            // Back button in home toolbar
            android.R.id.home -> {
                finish()
                isProcessed = true
            }
            else -> isProcessed = super.onOptionsItemSelected(item)
        }
        return isProcessed
    }

    companion object
}
