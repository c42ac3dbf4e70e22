package app.layout

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R

/** A gap before every item of the speaker strip but the first: above it when [vertical], else to its left. */
class SpeakerListItemDecoration(private val vertical: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        val gap = view.resources.getDimensionPixelSize(R.dimen.dimen_2dp)
        if (vertical) outRect.top = gap else outRect.left = gap
    }
}
