/*
 * Shows the view model's voicemails as call-log rows. Binding stores the voicemail as the tag of
 * the row and of its detail container. The two shared click listeners read that tag back, sending
 * row taps to onItemClick and detail taps to onCheckboxClick.
 */
package dalvezo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IDalveZoViewModel
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter
import com.selvedex.phone.calllog.common.CallLogViewHolder

class DalveZoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: AbstractCallLogAdapter.ItemClickListener? = null

    var viewModel: IDalveZoViewModel? = null

    private val itemClickListener: View.OnClickListener = View.OnClickListener {
        listener?.onItemClick(it, it.tag)
    }

    private val callClickListener: View.OnClickListener = View.OnClickListener {
        listener?.onCheckboxClick(it, it.tag)
    }

    /**
     * With no view model the list is simply empty, not an error.
     */
    override fun getItemCount(): Int =
        viewModel?.count ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If there is no view model or no voicemail for the row, binding stops and the holder
        // keeps whatever it showed before.
        val voicemail = viewModel?.voicemailForRowAtIndex(position, true) ?: return
        // The cast holds because onCreateViewHolder always returns a CallLogViewHolder.
        val viewHolder = holder as CallLogViewHolder
        viewHolder.itemView.tag = voicemail
        viewHolder.itemView.setOnClickListener(itemClickListener)
        viewHolder.detailInfoContainer.tag = voicemail
        viewHolder.detailInfoContainer.setOnClickListener(callClickListener)
        viewHolder.bindVoicemail(voicemail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallLogViewHolder =
        CallLogViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.home_call_log_item, parent, false)
        )
}
