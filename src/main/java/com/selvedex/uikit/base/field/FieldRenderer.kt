package com.selvedex.uikit.base.field

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.annotation.LayoutRes
import drawable.DrawableUtils
import app.resources6.AppResourceIds
import resources.ColorIds
import resources.DimenIds
import resources.StringIds
import resources.ViewIds

/**
 * View renderer of [AbstractField]
 *
 * @param layoutRes common UI container layout, shared by all [AbstractField] subclasses
 */
abstract class FieldRenderer @JvmOverloads constructor(
    @LayoutRes private val layoutRes: Int = AppResourceIds.field_container
) {

    /**
     * UI container layout, specific to this [FieldRenderer]
     */
    @get:LayoutRes
    protected abstract val customLayoutRes: Int

    /**
     * Binds [FieldViewHolder] with [AbstractField]
     *
     * @param viewHolder common container UI
     * @param field ViewModel bound to [viewHolder]
     */
    fun bind(viewHolder: FieldViewHolder, field: AbstractField) {
        // A full bind uses the shared empty payload list, so bindCustomView falls back to
        // bindView.
        onBindViewHolder(viewHolder, field)
    }

    /**
     * Bind [FieldViewHolder] with [AbstractField], with payloads to support partial updates
     *
     * @param viewHolder common container UI
     * @param field ViewModel bound to [viewHolder]
     * @param payloads payloads of partial updates to [viewHolder]
     */
    fun onBindViewHolder(viewHolder: FieldViewHolder, field: AbstractField, payloads: List<Any> = emptyPayloads) {
        // A positive stringResId is used as the icon asset. Without it, only highlighted fields
        // get the warning icon, and 0 means no icon.
        val iconResId =
            if (field.stringResId > 0) {
                // icon is supplied by [field]
                field.stringResId
            } else {
                // use the warning icon if [field] is highlighted. Otherwise, don't set any icon asset
                if (field.isHighlighted) StringIds.circle_warning_fill else 0
            }
        if (viewHolder.iconView != null) {
            // A colorResId of -1 selects the default neutral colour.
            if (iconResId > 0) {
                val drawable = DrawableUtils.createIconDrawable(
                    viewHolder.itemView.context,
                    iconResId,
                    DimenIds.icon_size,
                    if (field.colorResId != -1) field.colorResId else ColorIds.neutral08
                )
                viewHolder.iconView!!.setImageDrawable(drawable)
            } else {
                // The drawable is cleared explicitly so an icon from an earlier bind of this
                // holder does not stay visible.
                viewHolder.iconView!!.setImageDrawable(null)
            }
        }
        // The divider is shown only for mandatory fields.
        viewHolder.dividerView.visibility = if (field.isMandatory) View.VISIBLE else View.GONE
        bindCustomView(viewHolder.contentView, field, payloads)
    }

    /**
     * Creates new instance of [FieldViewHolder]
     *
     * @param parent parent view of the new [FieldViewHolder]
     */
    fun createViewHolder(parent: ViewGroup): FieldViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(layoutRes, parent, false)
        val containerView = itemView as ViewGroup
        // The container's ViewStub is swapped for this renderer's own layout. It is inflated once
        // for each view holder.
        val viewStub = containerView.findViewById<ViewStub>(ViewIds.containerView)
        viewStub.layoutResource = customLayoutRes
        val customView = viewStub.inflate()
        val viewHolder = FieldViewHolder(containerView, customView, this)
        onViewHolderCreated(viewHolder)
        return viewHolder
    }

    /**
     * Callback for newly created [FieldViewHolder]
     */
    protected open fun onViewHolderCreated(viewHolder: FieldViewHolder) {
        // do nothing
    }

    /**
     * Bind [customView] with [AbstractField], to be overridden in all implementation classes
     *
     * @param customView UI container created by [customLayoutRes]
     * @param field ViewModel bound to [customView]
     */
    protected abstract fun bindView(customView: View, field: AbstractField)

    /**
     * Binds [customView] with [AbstractField], with payloads to support partial updates
     *
     * @param customView UI container created by [customLayoutRes]
     * @param field ViewModel bound to [customView]
     * @param payloads payloads of partial updates to [customView]
     */
    protected open fun bindCustomView(customView: View, field: AbstractField, payloads: List<Any>) {
        // by default, just call full binding methods [bindView]
        bindView(customView, field)
    }

    companion object {
        /**
         * One shared list, so default binds do not allocate a new empty list each time.
         */
        private val emptyPayloads = emptyList<Any>()
    }
}
