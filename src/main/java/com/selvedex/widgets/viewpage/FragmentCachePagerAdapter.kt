package com.selvedex.widgets.viewpage

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter that keeps its fragments in the fragment manager and looks them up again
 * by their fragment tag.
 */
open class FragmentCachePagerAdapter<T : PagerItem>(
    private val fragmentManager: FragmentManager,
    items: List<T>? = mutableListOf()
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val items: MutableList<T> = mutableListOf()
    private var container: ViewGroup? = null

    init {
        addItems(items)
    }

    private fun addItems(list: List<T>?) {
        // A null list throws here; the default is an empty list.
        items.addAll(list!!)
        notifyDataSetChanged()
    }

    /**
     * Uses the same tag format FragmentPagerAdapter gives the fragments it adds, so
     * findFragmentByTag finds them. Before startUpdate sets container, the id part is 0.
     */
    private fun makeFragmentTag(id: Long): String = "android:switcher:${container?.id ?: 0}:$id"

    fun getTagForItem(pageItem: PagerItem): String = makeFragmentTag(pageItem.keyHash.toLong())

    /**
     * get existing fragment from the fragment manager
     * @param position target position
     * @return null or specific fragment
     */
    fun getExistingFragment(position: Int): Fragment? =
        if (position >= items.size) null else fragmentManager.findFragmentByTag(getTagAt(position))

    fun getItemAt(position: Int): T? = if (position >= items.size) null else items[position]

    fun getItems(): List<T> = items

    /**
     * Tags are keyed by keyHash, so items with equal keyHash share one fragment tag.
     */
    fun getTagAt(position: Int): String? =
        if (position >= items.size) null else makeFragmentTag(getItemId(position))

    override fun getCount(): Int = items.size

    /**
     * Reuses a fragment still held by the fragment manager before creating a new one.
     */
    override fun getItem(position: Int): Fragment =
        (getExistingFragment(position) ?: getItemAt(position)!!.createFragment())!!

    override fun getItemId(position: Int): Long = getItemAt(position)!!.keyHash.toLong()

    /**
     * find the position of the fragment by its tag, or POSITION_NONE when it is not found
     */
    override fun getItemPosition(`object`: Any): Int {
        // After setItems, a fragment whose tag still matches moves to its item's new index, and
        // one with no match is dropped.
        val fragment = `object` as Fragment
        val tag = fragment.tag
        val res = (0 until items.size).firstOrNull { i -> getTagAt(i) == tag } ?: POSITION_NONE
        return if (res == POSITION_NONE) {
            // POSITION_NONE makes the view pager remove the fragment and bind it again
            POSITION_NONE
        } else res
    }

    override fun getPageTitle(position: Int): CharSequence? = getItemAt(position)?.createTitle()

    fun setItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun startUpdate(container: ViewGroup) {
        super.startUpdate(container)
        this.container = container
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }
}
