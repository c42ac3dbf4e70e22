/*
 * Displays country name strings in a list with pinned section headers and a check mark for each
 * name found in selectedItems. setItems counts items per bucket label into sectionMap, whose
 * insertion order defines the section indices used by getSections, getPositionForSection and
 * getSectionForPosition. Rows are bound through a reused view holder, and toggleItem or selectOnly
 * change the selection and refresh the list.
 */
package app.meeting.ixvalor

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.video.meeting.zoom.dialincountries.i18n.CountryIndexer
import com.selvedex.widgets.listview.PinnedHeaderListAdapter

class IxvaLorCountriesSelectorAdapter(context: Context) : PinnedHeaderListAdapter(context) {
    private var items: MutableList<String> = ArrayList()
    private val countryRepository by lazy { CountryIndexer.getInstance() }
    /**
     * Maps each bucket label to its item count in first-seen order. The position arithmetic only
     * matches the list when items sharing a label sit next to each other.
     */
    private val sectionMap = LinkedHashMap<String, Int>()
    /**
     * Compared by string equality against row text, so entries must match items exactly.
     */
    var selectedItems: MutableList<String> = ArrayList()

    /**
     * 设置数据源
     */
    fun setItems(newItems: MutableList<String>) {
        items = newItems
        buildSectionMap()
        setSectionIndexer(this)
        notifyDataSetChanged()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var itemViewHolder: ItemViewHolder?
        var view2: View? = view
        if (view == null) {
            view2 = LayoutInflater.from(viewGroup.context)
                .inflate(ItemViewHolder.layoutId, viewGroup, false)
            itemViewHolder = ItemViewHolder(view2)
            view2.tag = itemViewHolder
        } else {
            // Recycled rows carry the holder that was stored in their tag when they were first
            // inflated.
            itemViewHolder = view.tag as ItemViewHolder?
        }
        bindSectionHeader(itemViewHolder!!.sectionHeaderView, i)
        bindItem(itemViewHolder, i)
        return view2!!
    }

    private fun bindSectionHeader(sectionHeaderView: TextView, i: Int) {
        val item = getRowEntity(i)
        if (!TextUtils.isEmpty(item.header)) {
            sectionHeaderView.text = item.header
            sectionHeaderView.visibility = View.VISIBLE
            return
        }
        sectionHeaderView.text = ""
        // INVISIBLE, unlike GONE, keeps the header's layout space, so rows without a header still
        // reserve it.
        sectionHeaderView.visibility = View.INVISIBLE
    }

    private fun bindItem(itemViewHolder: ItemViewHolder, i: Int) {
        // Positions past the end give null and leave the row unbound.
        val item = getItem(i) ?: return
        val context = itemViewHolder.countryNameView.context?: return
        itemViewHolder.countryNameView.text = item
        val isSelected = selectedItems.contains(item)
        itemViewHolder.checkedView.visibility =
            if (isSelected) {
                View.VISIBLE
            } else {
                View.GONE
            }
        itemViewHolder.countryNameView.apply {
            this.isSelected = isSelected
            // The row text is passed as the format argument of the selected or not-selected
            // accessibility string.
            contentDescription = context.getString(
                if (isSelected) {
                    R.string.accessibility_selected_item
                } else {
                    R.string.accessibility_not_selected_item
                },
                text
            )
        }
    }

    override fun getItem(i: Int): String? {
        return items.getOrNull(i)
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun createPinnedHeaderView(context: Context, parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.common_pinned_header_view, parent, false)
    }

    override fun configurePinnedHeaderView(view: View, s: String) {
        val textView = view as TextView
        if (!TextUtils.isEmpty(s)) {
            textView.text = s
            textView.visibility = View.VISIBLE
        } else {
            textView.text = ""
            textView.visibility = View.GONE
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getSections(): Array<Any?> {
        return sectionMap.keys.toTypedArray<Any?>()
    }

    /**
     * 返回该分组之前所有分组的条目数之和
     */
    override fun getPositionForSection(i: Int): Int {
        // Here value is the section index and key is its item count. With counts 3, 2, 4 and
        // section 2, the loop adds 3 and 2 and returns 5; a section past the end returns -1.
        var index = 0
        for ((value, key) in sectionMap.values.withIndex()) {
            if (value >= i) {
                return index
            }
            index += key
        }
        return -1
    }

    override fun getSectionForPosition(i: Int): Int {
        // Subtracts each section's count until the remainder goes negative. With counts 3, 2, 4,
        // position 4 becomes 1 and then -1, giving section 1; positions from 9 on give -1.
        var index = i
        for ((sectionIndex, sectionCount) in sectionMap.values.withIndex()) {
            index -= sectionCount
            if (index < 0) {
                return sectionIndex
            }
        }
        return -1
    }

    fun toggleItem(index: Int) {
        toggleSelection(getItem(index).toString())
        notifyDataSetChanged()
    }

    fun selectOnly(index: Int) {
        selectedItems.clear()
        // Single choice: any earlier selection is dropped before the new name is added.
        selectedItems.add(getItem(index).toString())
        notifyDataSetChanged()
    }

    /**
     * 构建 section map（按分组标签统计条目数）
     */
    private fun buildSectionMap() {
        items.forEach {
            val key = resolveCountryName(it)
            sectionMap[key] = (sectionMap[key]?:0) + 1
        }
    }

    private fun resolveCountryName(iso3166Alpha2: String): String {
        // Names whose label can't be resolved, including when no indexer instance is available,
        // fall into the "..." bucket.
        return countryRepository?.getBucketLabel(iso3166Alpha2) ?: "..."
    }

    /**
     * 切换选中状态
     */
    private fun toggleSelection(item: String) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item)
        } else {
            selectedItems.add(item)
        }
    }

    private class ItemViewHolder(view: View) {
        val countryNameView: TextView = view.findViewById(R.id.ixvalor_country_name)
        val checkedView: TextView = view.findViewById(R.id.checked_view)
        val sectionHeaderView: TextView = view.findViewById(R.id.section_header_view)

        companion object {
            val layoutId = R.layout.dial_in_countries_selector_item
        }
    }
}
