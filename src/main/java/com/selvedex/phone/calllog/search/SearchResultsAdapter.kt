/*
 * Adapts the search result object into call-log rows. It reads the row count and the record for
 * each position from the object, and stores each record as the tag of its row view. Shared click
 * listeners read that tag back and forward it, so one listener instance serves every row. Whoever
 * assigns viewModel must notify the adapter afterwards.
 */
package com.selvedex.phone.calllog.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IRcCalllogSearchViewModel
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter
import com.selvedex.phone.calllog.common.CallLogViewHolder

class SearchResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning this does not refresh the list by itself.
     */
    var viewModel: IRcCalllogSearchViewModel? = null

    var listener: AbstractCallLogAdapter.ItemClickListener? = null

    var menuListener: AbstractCallLogAdapter.ItemLongClickListener? = null
        private set

    /**
     * The view tag holds the bound record, which is passed on as the click data.
     */
    private val clickListener = View.OnClickListener { v ->
        listener?.onItemClick(v, v.tag)
    }

    /**
     * Returns true, so the long click is consumed even when no menuListener is set.
     */
    private val longClickListener = View.OnLongClickListener { v ->
        menuListener?.onItemLongClick(v, v.tag)
        true
    }

    private val actionClickListener = View.OnClickListener { v ->
        listener?.onCheckboxClick(v, v.tag)
    }

    // Required methods
    override fun getItemCount(): Int = viewModel?.count ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If there is no viewModel or no record for the row, the holder is left unchanged.
        val currentLog = viewModel?.rcCalllogForRowAtIndex(position, true) ?: return
        (holder as CallLogViewHolder).also {
            with(it) {
                itemView.tag = currentLog
                itemView.setOnClickListener(clickListener)
                itemView.setOnLongClickListener(longClickListener)
                // The detail area gets the same record, so its clicks go to onCheckboxClick.
                detailInfoContainer.tag = currentLog
                detailInfoContainer.setOnClickListener(actionClickListener)
                bindCallRecord(currentLog)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallLogViewHolder {
        return LayoutInflater.from(parent.context).inflate(
            R.layout.home_call_log_item,
            parent,
            false
        ).run {
            CallLogViewHolder(this)
        }
    }
}
