/*
 * Shows one recent search keyword. The text view is looked up once at construction, and each bind
 * writes the keyword as its text, its tag and its accessibility description.
 */
package search.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.message.messages.content.model.ItemContentModel

class RecentSearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        const val layoutRes = R.layout.home_recent_search_item
    }

    private val keywordView: TextView

    fun bind(model: ItemContentModel) {
        // Because of the plain cast, an empty models list or a first value that is null or not a
        // String throws here.
        val keyword = model.models.firstOrNull()?.value as String
        keywordView.text = keyword
        itemView.tag = keyword
        itemView.contentDescription = keyword
    }

    init {
        keywordView = view.findViewById(R.id.search_keyword)
    }
}
