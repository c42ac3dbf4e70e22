/*
 * Flattens the view model's emoji categories into one grid list, with one section per category.
 * Each section's last row is padded with blank Emoji items, so every section begins at column 0.
 * rebuildSections precomputes each section's start position and a section index for every
 * position, and getItem maps a position back to its category and offset. The SectionIndexer
 * methods expose that mapping, and sections are recomputed only in init and when setColumnCount
 * changes the count.
 */
package com.selvedex.foundation.emoji.picker

import android.widget.SectionIndexer
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.EEmojiCategory
import com.selvedex.core.Emoji
import com.selvedex.core.IEmojiPickerController
import com.selvedex.core.IEmojiPickerViewModel
import multitype.core.ItemList

class EmojiSectionAdapter : ItemList, SectionIndexer {

  companion object {
    const val DEFAULT_COLUMN_COUNT = 9
    const val FREQUENTLY_ROW_COUNT = 3
  }

  private val uiController: IEmojiPickerController by lazy {
    IEmojiPickerController.create()
  }

  /**
   * Reading this during construction forces the lazy controller at once, so it must stay declared
   * after uiController.
   */
  private val viewModel: IEmojiPickerViewModel = uiController.emojiPickerViewModel

  /**
   * Emoji categories of the view model, or an empty list if it has none.
   */
  val categories: ArrayList<EEmojiCategory>
    get() = viewModel.categories ?: ArrayList()

  private var columnCount = DEFAULT_COLUMN_COUNT

  /**
   * Number of emoji categories.
   */
  val categoryCount: Int
    get() = categories.size

  private fun getVisibleEmojiCount(category: EEmojiCategory): Int {
    // For example, FREQUENTLY with 9 columns is capped at 27, so a count of 40 becomes 27, while
    // other categories are not capped.
    return viewModel.getEmojiCount(category).coerceAtMost(getCategoryLimit(category))
  }

  private fun getCategoryLimit(category: EEmojiCategory): Int {
    return if (category == EEmojiCategory.FREQUENTLY) columnCount * FREQUENTLY_ROW_COUNT else Int.MAX_VALUE
  }

  fun getCategoryAt(position: Int): EEmojiCategory? {
    // Indexes the list directly, so an index outside 0 until categoryCount throws instead of
    // returning null.
    return categories[position]
  }

  private var itemCount = 0
  /**
   * Pairs each category with the adapter position of its first item.
   */
  private val sectionStarts = ArrayList<Pair<EEmojiCategory, Int>>()
  /**
   * Holds one section index per adapter position, so its size equals itemCount.
   */
  private val sectionIndexByPosition = ArrayList<Int>()

  /**
   * This block sits after columnCount and the section lists so they are initialized before
   * rebuildSections fills them.
   */
  init {
    rebuildSections()
  }

  private fun rebuildSections() {
    val starts = ArrayList<Pair<EEmojiCategory, Int>>()
    val indexMap = ArrayList<Int>()
    var totalCount = 0

    categories.forEachIndexed { section, category ->
      val realCount = getVisibleEmojiCount(category)

      // Number of empty slots needed to fill the last row of the category.
      val emptyCount = (realCount % columnCount).let {
        // For example, 20 emojis in 9 columns leave a remainder of 2, so 7 blanks are added and
        // the section becomes 27 items, which is 3 full rows.
        if (it == 0) 0 else columnCount - it
      }

      // Record current section min position, used to scroll the RecyclerView.
      starts.add(Pair(category, totalCount))
      // Create all position index slots
      val sectionItemCount = realCount + emptyCount
      repeat(sectionItemCount) {
        indexMap.add(section)
      }
      totalCount += sectionItemCount
    }

    // The results are built in locals and copied in only at the end.
    sectionStarts.clear()
    sectionStarts.addAll(starts)
    sectionIndexByPosition.clear()
    sectionIndexByPosition.addAll(indexMap)
    itemCount = totalCount
  }

  override fun getItem(position: Int): Any? {
    val section = getSectionForPosition(position)
    val category = getCategoryAt(section) ?: return null
    // Get position relative to the section minimum position.
    val relativePosition = position - getPositionForSection(section)
    // Positions in the padding of the last row, at or past the visible count, get a blank filler.
    return if (relativePosition >= getVisibleEmojiCount(category)) {
      // Use empty Emoji to fill blank.
      Emoji(0, "", "", "")
    } else {
      viewModel.getEmoji(relativePosition, 0, category)
    }
  }

  override fun getItemCount(): Int {
    return itemCount
  }

  override fun getSectionForPosition(position: Int): Int {
    // Positions past the end return NO_POSITION instead of throwing.
    if (position >= sectionIndexByPosition.size) {
      return RecyclerView.NO_POSITION
    }
    return sectionIndexByPosition[position]
  }

  override fun getPositionForSection(sectionIndex: Int): Int {
    // sectionIndex must be in 0 until categoryCount.
    return sectionStarts[sectionIndex].second
  }

  override fun getSections(): Array<out Any> {
    // The categories serve as the section objects, which TabLayoutMediator passes to tab
    // configuration as indexEntry.
    return categories.toTypedArray<Any>()
  }

  fun getColumnCount(): Int {
    return columnCount
  }

  fun setColumnCount(columnCount: Int) {
    // Setting the same value skips the rebuild.
    if (this.columnCount != columnCount) {
      this.columnCount = columnCount
      rebuildSections()
    }
  }
}
