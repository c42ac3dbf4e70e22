/*
 * Adapts a HomePageInfo to a pager item: the tab ordinal is its key, createTitle gives the
 * localized title while getTitle returns the page key, and the page info supplies the fragment.
 */
package com.selvedex.foundation.home.page

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.selvedex.widgets.viewpage.PagerItem

class HomePageItem(private val context: Context, val homePage: HomePageInfo, private val arguments: Bundle?) : PagerItem(context) {
    override fun getKeyHash(): Int {
        return homePage.tab.ordinal
    }

    override fun createTitle(): CharSequence {
        return context.getString(homePage.titleRes)
    }

    override fun getTitle(): String {
        return homePage.key
    }

    override fun createFragment(): Fragment {
        return homePage.createFragment()
    }
}
