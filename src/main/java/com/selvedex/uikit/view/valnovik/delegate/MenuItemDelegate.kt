/*
 * Renders ValnoVikItem entries as font-icon buttons in the menu row, sized from each item's
 * iconSize dimension. Clicks go straight to clickListener, with no animation. Each bind builds a
 * fresh circular background from the button's own text colors, faded to low alpha and wrapped in a
 * brand-colored ripple. The item's enabled flag is mapped onto the selected state, which picks the
 * circle's color.
 */
package com.selvedex.uikit.view.valnovik.delegate

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.uikit.view.valnovik.ValnoVikDelegate
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.uikit.view.valnovik.item.ValnoVikItem
import com.selvedex.widgets.button.FontIconButton
import multitype.core.ItemViewDelegate

/**
 * Shows a ValnoVikItem as a font-icon button whose label resource is the glyph text.
 */
class MenuItemDelegate : ItemViewDelegate<ValnoVikItem, MenuItemDelegate.ViewHolder>(),
    ValnoVikDelegate {

    var clickListener: MenuItemClickListener? = null

    override fun measureWidth(context: Context): Int {
        val view = createView(context)
        view.measure(0, 0)
        return view.measuredWidth
    }

    private fun createView(context: Context, parent: ViewGroup? = null): View {
        return LayoutInflater.from(context).inflate(
            R.layout.snake_menu_item,
            parent,
            false
        )
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(createView(context, parent))
    }

    override fun bindViewHolder(holder: ViewHolder, position: Int, item: ValnoVikItem) {
        holder.iconView.apply {
            setText(item.labelRes)
            // iconSize is a dimension resource id; it is resolved to whole pixels and applied in
            // px units, so no further scaling happens.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimensionPixelSize(item.iconSize).toFloat()
            )
            // Rebuilt on every bind from the current textColors, so a reused holder never keeps a
            // previous item's background.
            background = createBackground(context, textColors)
            // Here selected stands for enabled: the state list built below colors the circle by
            // state_selected.
            isSelected = item.enabled
            contentDescription = item.description
        }
        holder.itemView.setOnClickListener {
            clickListener?.onItemClick(position, item)
        }
    }

    interface MenuItemClickListener {
        /**
         * Typed as SnackItem while bind passes a ValnoVikItem, which compiles only because
         * ValnoVikItem is a SnackItem subtype.
         */
        fun onItemClick(position: Int, item: SnackItem)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: FontIconButton = itemView.findViewById(R.id.icon)
    }

    companion object {
        private const val BACKGROUND_ALPHA = 0.06f

        private fun createBackground(context: Context, list: ColorStateList): Drawable {
            // 0.06 of 255 is 15.3, which is truncated to alpha 15 and applied to every color in
            // the list.
            val alphaList = list.withAlpha((255 * BACKGROUND_ALPHA).toInt())
            return createRippleBackground(context, alphaList)
        }

        private fun createRippleBackground(context: Context, list: ColorStateList): Drawable {
            val stateDrawable = StateListDrawable()
            // StateListDrawable uses the first set that matches, so order matters: unselected and
            // unpressed first, then any other unselected state (pressed), then selected.
            val statesNSeq1 = intArrayOf(
                -android.R.attr.state_selected,
                -android.R.attr.state_pressed
            ) // Normal
            val statesNSeq2 = intArrayOf(-android.R.attr.state_selected) // Normal
            val statesSelected = intArrayOf(android.R.attr.state_selected) // Selected
            val selectedState = ContextCompat.getColor(
                context,
                R.color.brand
            )
            // The ripple color is the brand color in each of the three listed states.
            val colorStateList = ColorStateList(
                arrayOf(statesNSeq1, statesNSeq2, statesSelected),
                intArrayOf(selectedState, selectedState, selectedState)
            )
            // The white oval mask only limits the ripple to a circle; its own color is never
            // drawn.
            val mask = GradientDrawable()
            mask.shape = GradientDrawable.OVAL
            mask.setColor(Color.WHITE)
            // Each state's circle takes the faded text color for that state, or the list's default
            // color when none matches.
            listOf(statesNSeq1, statesNSeq2, statesSelected).forEach { stateSet ->
                val color = list.getColorForState(stateSet, list.defaultColor)
                val stateBackground = GradientDrawable()
                stateBackground.shape = GradientDrawable.OVAL
                stateBackground.setColor(color)
                stateDrawable.addState(stateSet, stateBackground)
            }
            return RippleDrawable(colorStateList, stateDrawable, mask)
        }
    }
}
