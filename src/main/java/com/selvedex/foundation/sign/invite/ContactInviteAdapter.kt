/*
 * Shows the rows of a ContactInviteListData in a RecyclerView. The adapter keeps only the current
 * list data and the click listener. Each row's content is looked up through getItem when it is
 * bound, and the listener is handed to each holder when that holder is created.
 */
package com.selvedex.foundation.sign.invite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R

internal class ContactInviteAdapter : RecyclerView.Adapter<ContactInviteViewHolder>() {

    private var listener: ContactClickListener? = null
    private var listData: ContactInviteListData? = null

    override fun getItemCount(): Int {
        // A null list data gives an empty list rather than an error.
        return listData?.count ?: 0
    }

    override fun onBindViewHolder(holder: ContactInviteViewHolder, position: Int) {
        // A null item (index out of range or no model) leaves the holder showing whatever it was
        // last bound to.
        listData?.getItem(position)?.let { data ->
            holder.bind(data)
        }
    }

    /**
     * The listener is captured here, so setListener must be called before holders are created;
     * holders that already exist keep the old listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactInviteViewHolder {
        return ContactInviteViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.phoenix_invite_contact_holder, parent, false),
            listener
        )
    }

    /**
     * Redraws every row, since the new list data carries no diff against the old one; passing null
     * empties the list.
     */
    fun setListData(data: ContactInviteListData?) {
        listData = data
        notifyDataSetChanged()
    }

    fun setListener(listener: ContactClickListener?) {
        this.listener = listener
    }
}
