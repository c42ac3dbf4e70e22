/*
 * Lists suggested statuses in a bottom sheet, each row an icon text and a title, on top of
 * BottomItemAdapter. Rows of ITEM_TYPE_STATUS are inflated from suggest_status_item, filled with
 * the model's iconText and title, and send the tapped model to the callback; other view types go
 * to the base adapter.
 */
package app.bottomsheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.uikit.bottomsheet.BottomItemAdapter
import com.selvedex.uikit.bottomsheet.BottomItemModel

class SuggestStatusAdapter(
        models: List<BottomItemModel>,
        callback:(model: BottomItemModel) -> Unit)
    : BottomItemAdapter(models, callback) {
    companion object {
        private const val ITEM_TYPE_STATUS = 1
    }

    /**
     * Looks up both text views once when the row is created, so each bind only sets their text.
     */
    class SuggestStatusViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val statusEmoji: TextView = view.findViewById(R.id.statusEmoji)
        val statusText: TextView = view.findViewById(R.id.statusText)
    }

    override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {
        when (viewholder) {
            is SuggestStatusViewHolder -> {
                viewholder.apply {
                    statusEmoji.text = items[position].iconText
                    statusText.text = items[position].title
                    // The listener keeps the bound position and reads items at that index when the
                    // row is tapped.
                    itemView.setOnClickListener {
                        callback.invoke(items[position])
                    }
                }
            }
            else -> super.onBindViewHolder(viewholder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_STATUS -> {
                SuggestStatusViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.suggest_status_item, parent, false))
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * The same value for every position, matched by onCreateViewHolder.
     */
    override fun getExtraViewType(position: Int): Int {
        return ITEM_TYPE_STATUS
    }

}
