/*
 * Lists fax search results, taken from an IFaxSearchViewModel assigned from outside, as call-log
 * style rows. Each row bound with a fax stores that fax as the tag of the row and of its detail
 * container. Two shared click listeners read the fax back from the clicked view and pass it to the
 * callback.
 */
package com.selvedex.phone.fax.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IFaxSearchViewModel
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter
import com.selvedex.phone.calllog.common.CallLogViewHolder

class FaxSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var searchViewModel: IFaxSearchViewModel? = null
    var callback: AbstractCallLogAdapter.ItemClickListener? = null

    private val itemClickListener = View.OnClickListener {
        callback?.onItemClick(it, it.tag)
    }
    private val callClickListener = View.OnClickListener {
        callback?.onCheckboxClick(it, it.tag)
    }

    override fun getItemCount(): Int {
        // Zero rows until a search model is assigned.
        return searchViewModel?.count ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val fax = searchViewModel?.faxForRowAtIndex(position, true) ?: return
        // The cast holds because onCreateViewHolder only creates CallLogViewHolder.
        val viewHolder = holder as CallLogViewHolder
        viewHolder.itemView.tag = fax
        viewHolder.itemView.setOnClickListener(itemClickListener)
        viewHolder.detailInfoContainer.tag = fax
        // Taps on the detail container go to onCheckboxClick instead of onItemClick.
        viewHolder.detailInfoContainer.setOnClickListener(callClickListener)
        viewHolder.bindFax(fax)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallLogViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.home_call_log_item,
            parent, false
        )
        return CallLogViewHolder(view)
    }
}
