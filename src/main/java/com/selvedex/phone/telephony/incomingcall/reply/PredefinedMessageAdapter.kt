/*
 * Shows a fixed array of reply texts as a RecyclerView list, one TextView row per string, on top
 * of ItemClickAdapter; getMessageAt lets a caller turn a clicked position back into its text.
 */
package com.selvedex.phone.telephony.incomingcall.reply

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.widgets.recyclerview.ItemClickAdapter

class PredefinedMessageAdapter(
    private val messages: Array<String>
) : ItemClickAdapter<RecyclerView.ViewHolder>() {

    class MessageViewHolder(textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemCount(): Int = messages.size

    fun getMessageAt(position: Int): String {
        // Returns an empty string instead of reading past the end when the array is empty or the
        // position is at or beyond its size, so position 3 of three messages gives "".
        return messages.takeIf { it.isNotEmpty() && position < it.size }?.get(position).orEmpty()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.reply_predefined_message_text_layout, parent, false) as TextView
        return MessageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // super runs first so the base adapter's binding happens before the text is set. The as?
        // cast below leaves non-TextView holders untouched, though rows made by onCreateViewHolder
        // are always TextViews.
        super.onBindViewHolder(holder, position)
        (holder.itemView as? TextView)?.text = messages[position]
    }
}
