/*
 * Contract a page fulfils so banner providers can check visibility and attach banners to its
 * container.
 */
package com.selvedex.common.banner

import android.view.ViewGroup
import com.selvedex.uikit.base.activity.ActivityHost

interface BannerHost {
    fun isVisible(id: Long): Boolean
    val host: ActivityHost?
    val container: ViewGroup?
    fun attach(item: BannerItem)
}
