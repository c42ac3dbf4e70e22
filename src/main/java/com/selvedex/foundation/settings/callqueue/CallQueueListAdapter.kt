/*
 * Shows call queues as a list of checkboxes and writes each toggle back into the bound view model.
 * The list goes in through setItems and comes back from getItems as the same instance, so any
 * accept-calls flags changed in onCheckedChanged are visible to whoever holds that list. Each
 * holder binds a name and a checked state, and passes the adapter itself as the checked-change
 * listener, which finds the row through a position tag.
 */
package com.selvedex.foundation.settings.callqueue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.ICallQueuePresenceViewModel
import com.selvedex.foundation.settings.SettingsAnalytics

/**
 * RecycleViewAdapter, used to display call queue list
 */
class CallQueueListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    CompoundButton.OnCheckedChangeListener {
    /**
     * Null until setItems is called; every reader treats null as an empty list, so getItemCount
     * returns 0.
     */
    private var items: ArrayList<ICallQueuePresenceViewModel>? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    fun getItems(): ArrayList<ICallQueuePresenceViewModel>? {
        return items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallQueueViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.manage_queue_list_item, parent, false)
        return CallQueueViewHolder(rootView)
    }

    fun setItems(items: ArrayList<ICallQueuePresenceViewModel>?) {
        this.items = items
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items?.get(position)?.let {
            (holder as? CallQueueViewHolder)?.bind(it, position, this)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A missing or non-Int tag ends the handler without changing any item or logging
        // analytics.
        val position = buttonView?.getTag(R.id.list_item_position_tag) as? Int
        position ?: return
        items?.get(position)?.setAcceptCalls(isChecked)
        SettingsAnalytics.logManageQueuesSetting(isChecked)
    }

    inner class CallQueueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkBox: CheckBox = itemView.findViewById(R.id.manageQueueCheckBox)

        fun bind(
            candidate: ICallQueuePresenceViewModel,
            position: Int,
            listener: CompoundButton.OnCheckedChangeListener
        ) {
            // Stores the adapter position under list_item_position_tag, the key that
            // onCheckedChanged looks up.
            itemView.setTag(R.id.list_item_position_tag, position)
            checkBox.text = candidate.name()
            checkBox.isChecked = candidate.acceptCalls()
            checkBox.setOnCheckedChangeListener(listener)
        }
    }
}
