/*
 * Binds a title-and-summary row whose summary opens or closes according to the state kept in
 * ItemExpandStatusProvider. Taps on the title or arrow go to the shared listener, which can read
 * the row position from the tag set in setItemPosition. bindItem reads that same tag from the root
 * view, so setItemPosition must run before bindItem.
 */
package com.selvedex.foundation.settings.whatsnew

import android.view.View
import androidx.core.view.isVisible
import app.binding.WhatsNewItemBinding
import app.whatsnew.WhatsNewItem
import com.attofficeathand.android.R

internal class ExpandableItemViewHolder(
    bind: WhatsNewItemBinding,
    onClickListener: View.OnClickListener,
    private val expandStatusProvider: ItemExpandStatusProvider
) : WhatsNewItemViewHolder(bind.root) {

    private val arrowView = bind.arrowIcon
    private val titleView = bind.titleText
    private val summaryView = bind.summaryText

    init {
        titleView.setOnClickListener(onClickListener)
        arrowView.setOnClickListener(onClickListener)
    }

    override fun setItemPosition(position: Int) {
        super.setItemPosition(position)
        titleView.setTag(R.id.list_item_position_tag, position)
        arrowView.setTag(R.id.list_item_position_tag, position)
    }

    override fun bindItem(whatsNewItem: WhatsNewItem) {
        titleView.text = whatsNewItem.title
        summaryView.text = whatsNewItem.summary
        // An unset tag is null here, and the cast to Int would throw.
        val currentPosition = view.getTag(R.id.list_item_position_tag) as Int
        // An expanded row shows its summary with the down-arrow icon; a collapsed row hides the
        // summary and shows the next icon.
        if (expandStatusProvider.isExpanded(currentPosition)) {
            arrowView.setText(R.string.icon_transcript_search_down)
            summaryView.isVisible = true
        } else {
            arrowView.setText(R.string.icon_next_2)
            summaryView.isVisible = false
        }
    }
}
