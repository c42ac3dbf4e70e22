/*
 * Binds a key-feature card with an image, title and summary. Tapping the card passes the listener
 * the position from the root view's tag, or 0 when the tag is absent or not an Int. The card's
 * views are passed along as shared-transition views.
 */
package com.selvedex.foundation.settings.whatsnew

import androidx.core.view.isVisible
import app.binding.WhatsNewKeyItemBinding
import app.whatsnew.WhatsNewItem
import com.attofficeathand.android.R

internal class KeyFeatureViewHolder(
    bind: WhatsNewKeyItemBinding,
    onKeyFeatureClickListener: OnKeyFeatureClickListener
) : WhatsNewItemViewHolder(bind.root) {

    private val imageView = bind.keyFeatureImage
    private val titleView = bind.keyFeatureTitle
    private val summaryView = bind.keyFeatureSummary

    init {
        bind.root.setOnClickListener {
            onKeyFeatureClickListener.onFeatureClicked(
                it.getTag(R.id.list_item_position_tag) as? Int ?: 0,
                bind.keyFeatureTitle,
                bind.keyFeatureImage,
                bind.keyFeatureSummary,
                bind.keyFeatureDescription,
                bind.keyFeatureButton
            )
        }
    }

    override fun bindItem(whatsNewItem: WhatsNewItem) {
        titleView.text = whatsNewItem.title
        summaryView.text = whatsNewItem.summary
        // A picture id of 0 means the item has no image, so the view is hidden instead of given a
        // resource.
        if (whatsNewItem.picture == 0) {
            imageView.isVisible = false
        } else {
            imageView.setImageResource(whatsNewItem.picture)
            imageView.isVisible = true
        }
    }
}
