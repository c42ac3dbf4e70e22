/*
 * Lists presence-state choices in a bottom sheet by adding one row type to BottomItemAdapter. Each
 * row uses its BottomItemModel id as an EPrensenceState ordinal to pick the status icon, and fills
 * the title, optional description and checked mark. Rows of that type are inflated and bound here,
 * with taps sent to the shared callback; any other view type falls through to the base adapter.
 */
package app.bottomsheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.OptionItemBinding
import com.attofficeathand.android.R
import com.selvedex.common.presence.PresenceDrawableHelper
import com.selvedex.common.presence.toPresenceStatus
import com.selvedex.core.common.EPrensenceState
import com.selvedex.uikit.bottomsheet.BottomItemAdapter
import com.selvedex.uikit.bottomsheet.BottomItemModel

/**
 * Adapter for presence state
 */
class PresenceStateAdapter(
    models: List<BottomItemModel>,
    callback: (model: BottomItemModel) -> Unit
) : BottomItemAdapter(models, callback) {
    companion object {
        private const val ITEM_TYPE_PRESENCE = 1
    }

    class PresenceStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = OptionItemBinding.bind(itemView)

        /**
         * The id indexes EPrensenceState.values() directly, so it must lie within the enum's
         * ordinal range or the lookup throws. A descriptionRes of 0 means no description: the view
         * is hidden and its text cleared so a recycled row doesn't show an earlier row's text.
         */
        fun bind(listItem: BottomItemModel) {
            val drawableRes = PresenceDrawableHelper.getPresenceDrawableRes(
                EPrensenceState.values()[listItem.id].toPresenceStatus()
            )
            binding.icon.setImageResource(drawableRes)

            binding.caption.text = listItem.title

            if (listItem.descriptionRes != 0) {
                binding.description.visibility = View.VISIBLE
                binding.description.setText(listItem.descriptionRes)
            } else {
                binding.description.visibility = View.GONE
                binding.description.text = null
            }
            binding.checkedIcon.visibility =
                if (listItem.isChecked) View.VISIBLE else View.GONE
        }
    }

    override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {
        when (viewholder) {
            is PresenceStateViewHolder -> {
                viewholder.apply {
                    bind(items[position])
                    // The listener keeps the position from bind time and reads items at that index
                    // when tapped; the tag stores the same position on the row view.
                    itemView.setOnClickListener {
                        callback.invoke(items[position])
                    }
                    itemView.tag = position
                }
            }
            else -> super.onBindViewHolder(viewholder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_PRESENCE -> {
                PresenceStateViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.dialog_list_item_presence_state_view, parent, false)
                )
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Every position reports ITEM_TYPE_PRESENCE, which onCreateViewHolder matches to build a
     * PresenceStateViewHolder.
     */
    override fun getExtraViewType(position: Int): Int {
        return ITEM_TYPE_PRESENCE
    }
}
