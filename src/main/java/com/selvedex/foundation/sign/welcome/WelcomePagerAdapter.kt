/*
 * Serves a fixed list of prebuilt page views to a ViewPager; each page's key object is the view
 * itself, which is added to the container on instantiate and removed on destroy.
 */
package com.selvedex.foundation.sign.welcome

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.attofficeathand.android.R

class WelcomePagerAdapter(private val pageList: ArrayList<View>) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any) = (view == obj)

    override fun getCount() = pageList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(pageList[position])
        return pageList[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(pageList[position])
    }

    /**
     * Every page must contain illustrationImageView, otherwise the lookup returns null and setting
     * visibility throws.
     */
    fun setIllustrationVisible(visible: Boolean) {
        for (page in pageList) {
            page.findViewById<ImageView>(R.id.illustrationImageView).visibility =
                if (visible) View.VISIBLE else View.GONE
        }
    }
}
