/*
 * Shows forward targets as plain TextViews, one row per ForwardToItem, each with 16dp padding on
 * all sides.
 */
package app.calllog.detail

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ForwardToAdapter(private val items: List<ForwardToItem>) : RecyclerView.Adapter<ForwardToAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = TextView(parent.context)
        // Converts 16dp to pixels; at density 2.0 this gives 32 px, and toInt drops any fraction.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // A row with an empty name shows only the number; otherwise the name sits above the number
        // on two lines.
        holder.textView.text = if (item.name.isEmpty()) item.number else "${item.name}\n${item.number}"
    }
}
