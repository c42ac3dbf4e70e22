/*
 * Holds the four child views of one bottom sheet row and fills them from a BottomItemModel in
 * bind, which the adapter calls for each bound position. Whether the model yields an icon decides
 * the container's start and end padding, and the title text that is finally set is reused as the
 * icon's content description.
 */
package com.selvedex.uikit.bottomsheet

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.setPaddingExt
import com.selvedex.widgets.icon.FontIconTextView
import app.resources6.ResourceIds4
import app.resources6.ResourceIds6

class BottomItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val container: LinearLayout = view.findViewById(ResourceIds6.container)

    private val iconView: ImageView = view.findViewById(ResourceIds6.icon)

    private val titleView: TextView = view.findViewById(ResourceIds6.title)

    private val trailingIconView: FontIconTextView = view.findViewById(ResourceIds6.trailing_icon)

    fun bind(model: BottomItemModel) {
        container.isSelected = model.isSelected
        // When getIcon returns a drawable, the icon is shown and the container's start and end
        // padding is set to 0. Otherwise the lambda after the elvis operator hides the icon and
        // applies the padding_start_end dimension.
        model.getIcon(iconView.context)?.let {
            iconView.visibility = VISIBLE
            iconView.setImageDrawable(it)
            container.setPaddingExt(paddingStartEnd = 0)
        } ?: {
            iconView.visibility = GONE
            container.setPaddingExt(paddingStartEnd = ResourceUtils.getDimensionPixel(itemView.context, ResourceIds4.padding_start_end))
        }()
        // A titleRes of 0 means there is no string resource, so the plain title text is shown
        // instead.
        if (model.titleRes == 0) {
            titleView.text = model.title
        } else {
            titleView.setText(model.titleRes)
        }
        // A trailingIconRes of 0 hides the trailing icon; any other value becomes the font icon's
        // text.
        if (model.trailingIconRes == 0) {
            trailingIconView.visibility = GONE
        } else {
            trailingIconView.visibility = VISIBLE
            trailingIconView.setText(model.trailingIconRes)
        }
        // Runs after the title is set, so the description matches whichever title source was
        // chosen above.
        iconView.contentDescription = titleView.text
    }
}
