/*
 * Bridges a ViewHolderAdapter into an Android ArrayAdapter for spinners. At construction it copies
 * every item into the ArrayAdapter's own list. After that it inflates rows and keeps a
 * SpinnerViewHolder in each row's tag, so recycled rows skip holder creation. The closed spinner
 * uses the text holder callbacks, and the drop-down list uses the count holder callbacks.
 */
package com.selvedex.uikit.view.spinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * The list is filled once, from getItemCount and getItem, so later changes to filterSpinner's
 * items do not reach ArrayAdapter's list.
 */
class FilterSpinnerAdapter<T>(context: Context, @LayoutRes private val layoutRes: Int, @IdRes private val textViewId: Int, private val filterSpinner: ViewHolderAdapter<T, SpinnerViewHolder>) : ArrayAdapter<T>(context, layoutRes, textViewId, mutableListOf<T>().apply {
    for (i in 0 until filterSpinner.getItemCount()) {
        add(filterSpinner.getItem(i))
    }
}) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    @LayoutRes
    private var dropDownLayoutRes: Int = layoutRes

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var contentView = convertView
        if (contentView == null) {
            contentView = inflater.inflate(dropDownLayoutRes, parent, false)
            // The holder is stored as the view's tag only when the view is first inflated, and
            // recycled views reuse it.
            contentView.tag = filterSpinner.createCountViewHolder(contentView).apply {
                this?.position = position
            }
        }
        return contentView.apply {
            (tag as SpinnerViewHolder).apply {
                // Position is reassigned on every bind because a recycled view may now show a
                // different row.
                this.position = position
                filterSpinner.bindCountViewHolder(this, position)
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var contentView = convertView
        if (contentView == null) {
            contentView = inflater.inflate(layoutRes, parent, false)
            contentView.tag = filterSpinner.createTextViewHolder(contentView)
        }
        return contentView.apply {
            (tag as SpinnerViewHolder).apply {
                this.position = position
                filterSpinner.bindTextViewHolder(this, position)
            }
        }
    }

    override fun setDropDownViewResource(resource: Int) {
        super.setDropDownViewResource(resource)
        // ArrayAdapter keeps its drop-down layout in a private field, so a copy is kept here for
        // getDropDownView to inflate.
        dropDownLayoutRes = resource
    }
}
