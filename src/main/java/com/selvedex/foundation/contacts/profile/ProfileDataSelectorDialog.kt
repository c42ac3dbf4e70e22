/*
 * Shows an AlertDialog with a title, a message, Cancel, and a confirm button that passes the
 * chosen index to the callback. The list of Data rows appears only when there are at least two
 * items. Tapping a row moves selectedIndex and redraws every row. The adapter and the confirm
 * button share selectedIndex, so confirm reports whatever row was last tapped. Because it starts
 * at 0, a dialog with zero or one item always confirms index 0.
 */
package com.selvedex.foundation.contacts.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.widgets.utils.AccessibilityUtils

class ProfileDataSelectorDialog(
    private val context: Context,
    val items: List<Data>?,
    @StringRes private val title: Int,
    private val message: String,
    @StringRes confirm: Int,
    private val callback: ((Int) -> Unit)?
) {

    /**
     * Defaults to 0, so the first row shows as selected before any tap.
     */
    var selectedIndex = 0

    /**
     * data object that contains title and sub-title
     */
    data class Data(val title: String, val subTitle: String)

    private inner class SelectorAdapter internal constructor(private val context: Context) :
        RecyclerView.Adapter<SelectorAdapter.SelectorViewHolder>() {

        override fun getItemCount(): Int = items?.size ?: 0

        /**
         * A selected row gets isSelected and a visible check mark. A null or empty subtitle hides
         * its view. Only unselected rows get a content description, built from title and subtitle;
         * the selected row's description is empty.
         */
        override fun onBindViewHolder(holder: SelectorViewHolder, position: Int) {
            val item = items?.get(position)
            holder.titleView.text = item?.title
            holder.itemView.isSelected = selectedIndex == position
            holder.checkedView.visibility = if (selectedIndex == position) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val subTitle = item?.subTitle
            holder.subTitleView.isVisible = !subTitle.isNullOrEmpty()
            holder.subTitleView.text = if (subTitle.isNullOrEmpty()) "" else subTitle
            holder.itemView.contentDescription = if (!holder.itemView.isSelected) {
                holder.itemView.context.getString(
                    R.string.accessibility_not_selected_item,
                    AccessibilityUtils.buildViewsDescription(holder.titleView, holder.subTitleView)
                )
            } else {
                ""
            }

            // The click captures the position at bind time. notifyDataSetChanged rebinds every
            // row, so the previously selected row loses its check mark.
            holder.itemView.setOnClickListener {
                selectedIndex = position
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SelectorViewHolder {
            val view = LayoutInflater.from(context).inflate(
                R.layout.profile_invite_item,
                parent,
                false
            )
            return SelectorViewHolder(view)
        }

        inner class SelectorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.title_view)
            val subTitleView: TextView = itemView.findViewById(R.id.sub_title_view)
            val checkedView: View = itemView.findViewById(R.id.checked_view)
        }
    }

    /**
     * Although nullable, the builder is always assigned here, so the safe calls in init and show
     * always reach it.
     */
    private var dialogBuilder: AlertDialog.Builder? = AlertDialog.Builder(context)
        .setTitle(title)
        .setNegativeButton(R.string.cancel, null)

    init {
        // For example, two items give true and the adapter is attached. One item gives false, so
        // the recycler gets no adapter and shows nothing.
        val showRecyclerView = (items?.size ?: 0) > 1
        val view = View.inflate(context, R.layout.profile_data_selector_dialog_view, null)
        val hintView = view.findViewById<TextView>(R.id.message_view)
        hintView.text = message

        val adapter = SelectorAdapter(context)
        if (showRecyclerView) {
            view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }

        dialogBuilder?.setView(view)
        // Reads selectedIndex when the button is clicked, not when the dialog is built.
        dialogBuilder?.setPositiveButton(confirm) { _, _ ->
            callback?.invoke(selectedIndex)
        }
    }

    fun show() {
        dialogBuilder?.show()
    }
}
