/*
 * Shows a list of delegates, each row with a name, an avatar and a hidden spinner that acts as a
 * one-entry action menu. setDelegates replaces the list and redraws all rows. Long-pressing a row
 * opens its spinner. Choosing the visible entry calls selectionListener with that row's position,
 * then the spinner returns to a hidden placeholder so the same entry can be chosen again.
 */
package com.selvedex.video.settings.delegates

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AdapterView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.core.rcv.IRecentsParticipantModel
import com.selvedex.widgets.image.AvatarType

internal class RcvDelegatesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setDelegates is first called, so the count is 0 before then.
     */
    private var items: List<IRecentsParticipantModel>? = null
    /**
     * Gets the adapter position that was bound when the row's spinner entry was chosen.
     */
    var selectionListener: (position: Int) -> Unit = {}

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * The id is the position, so it follows the row slot rather than the delegate in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setDelegates(delegates: List<IRecentsParticipantModel>) {
        items = delegates
        notifyDataSetChanged()
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ContactSelectorAdapter.ItemViewHolder) {
            return
        }
        val item = items?.getOrNull(position)
        item?.let {
            holder.nameView.text = it.fullName
            holder.avatarView.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                it.getHeadshotUrlWithSize(192),
                it.initialsAvatarName,
                AvatarColorPalette.getColor2(holder.avatarView.context, it.headshotColor)
            )
        }
        // This cast holds because onCreateViewHolder only creates RcvDelegateViewHolder.
        val viewHolder = holder as RcvDelegateViewHolder
        val spinner = viewHolder.spinner
        val spinnerArrayAdapter = SpinnerArrayAdapter(spinner.context, R.layout.rcv_delegates_spinner_item)
        // Two entries are added, but SpinnerArrayAdapter hides the last one, so the drop-down
        // shows one remove entry and the second serves as the placeholder.
        spinnerArrayAdapter.add(spinner.context.getString(R.string.remove))
        spinnerArrayAdapter.add(spinner.context.getString(R.string.remove))
        spinner.adapter = spinnerArrayAdapter
        // The adapter count is 1 (2 - 1), so this selects index 1, the hidden placeholder, and
        // nothing visible starts selected.
        spinner.setSelection(spinner.adapter.count)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, selectedItemPosition: Int, id: Long) {
                // Only index 0 is below the count of 1; re-selecting the placeholder at index 1 is
                // ignored.
                if (selectedItemPosition < spinner.adapter.count) {
                    selectionListener(position)
                    // Going back to the placeholder means choosing index 0 again still counts as a
                    // change and fires the listener.
                    spinner.setSelection(spinner.adapter.count)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing.
            }
        }
        // The click result from performClick becomes this listener's consumed flag.
        holder.itemView.setOnLongClickListener {
            spinner.performClick()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val contentView = inflater.inflate(R.layout.rcv_delegates_list_item, parent, false)
        return RcvDelegateViewHolder(contentView)
    }

    internal class RcvDelegateViewHolder(itemView: View) : ContactSelectorAdapter.ItemViewHolder(itemView) {
        val spinner: Spinner

        init {
            spinner = itemView.findViewById(R.id.spinner)
        }
    }

    // The last item is hidden from the drop-down and serves as the unselected placeholder
    class SpinnerArrayAdapter(context: Context, resource: Int) :
        ArrayAdapter<String?>(context, resource) {
        /**
         * For example, with 2 added strings the spinner sees a count of 1.
         */
        override fun getCount(): Int {
            return super.getCount() - 1
        }
    }
}
