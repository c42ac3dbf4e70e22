/*
 * Shows recommended feature rows in a RecyclerView. submitItems replaces the whole list and
 * redraws it, onBindViewHolder hands each item to its holder, and the holder fills the icon,
 * title, summary, beta tag and action button from resource ids. Rows with a button text send
 * clicks on the whole row to listener, with the item's feature id.
 */
package com.selvedex.foundation.settings.recommended

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FeatureItemBinding
import com.attofficeathand.android.R

class FeatureAdapter : RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder>() {

    /**
     * Private copy of the list, changed only through submitItems.
     */
    private val items = ArrayList<RecommendedFeatureItem>()
    /**
     * Read at click time, so it may be set after rows are bound; while it is null, clicks do
     * nothing.
     */
    var listener: OnFeatureClickListener? = null

    interface OnFeatureClickListener {
        fun onFeatureClick(itemId: RecommendedFeature)
    }

    /**
     * Inner so the click lambda can reach the adapter's listener.
     */
    inner class FeatureViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val binding = FeatureItemBinding.bind(view)

        fun bind(item: RecommendedFeatureItem) {
            binding.apply {
                featureBetaView.visibility = if (item.isBetaFeature) View.VISIBLE else View.GONE
                featureIcon.setImageResource(item.iconRes)
                featureTitleView.setText(item.titleRes)
                featureSummaryView.setText(item.summaryRes)

                // A buttonTextRes of 0 means no action. Only this branch attaches a click
                // listener, and it goes on the whole row, not on the button.
                if (item.buttonTextRes != 0) {
                    featureActionButton.visibility = View.VISIBLE
                    fontIconArrow.visibility = View.VISIBLE
                    featureActionButton.setText(item.buttonTextRes)
                    view.setOnClickListener { listener?.onFeatureClick(item.itemId) }
                } else {
                    featureActionButton.visibility = View.GONE
                    fontIconArrow.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recommened_feature_item, parent, false)
        return FeatureViewHolder(view)
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Replaces every item and calls notifyDataSetChanged, so all rows rebind; an empty list clears
     * the screen.
     */
    fun submitItems(itemList: List<RecommendedFeatureItem>) {
        items.clear()
        items.addAll(itemList)
        notifyDataSetChanged()
    }
}
