/*
 * Shows a spinner of contact sources, each row with an icon and title, and reports the chosen
 * source to a listener. The list is the personal filter tab's supported sources with DEVICE
 * removed. supportSwitch decides whether the spinner is enabled and whether the closed view shows
 * its dropdown indicator. Its setter refreshes the adapter so visible rows are rebuilt.
 * contactSourceType reads and writes the selection through adapter positions. The inner adapter
 * keeps a ViewHolder in each row's tag for reuse, and it remembers the drop-down layout so closed
 * and open rows inflate different layouts.
 */
package com.selvedex.foundation.contacts.cloud.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.attofficeathand.android.R
import com.selvedex.core.common.ContactSourceUtil
import com.selvedex.core.common.EContactSourceType
import com.selvedex.widgets.icon.FontIconTextView
import app.contacts.ContactSourceHelper.getContactSourceIcon
import app.contacts.ContactSourceHelper.getContactSourceTitle

/**
 * The widget for selecting contact source.
 * It enables the dropdown based on the value of [supportSwitch].
 */
class ContactSourceWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), AdapterView.OnItemSelectedListener {

    private val spinner: Spinner
    private val adapter: ContactSourceAdapter

    private var contactSourceListener: ContactSourceChangedListener? = null

    /**
     * If true, it is dropdown list, fontView will be displayed.
     * If false, it is static text without dropdown.
     */
    var supportSwitch: Boolean = false
        set(value) {
            field = value
            // Forces getView to run again so filterFontView's visibility matches the new value.
            // Changing isEnabled alone would not redraw the closed row.
            adapter.notifyDataSetChanged()
            spinner.isEnabled = value
        }

    init {
        inflate(context, R.layout.cloud_contact_source_view, this)
        spinner = findViewById(R.id.spinner)
        adapter = ContactSourceAdapter(context, ContactSourceUtil.getSupportedContactSourceForPersonalFilterTab().filter { contactSourceType ->
            contactSourceType != EContactSourceType.DEVICE
        })
        // Must run before the dropdown opens, because the overridden setter is what gives
        // getDropDownView a non-zero layout to inflate.
        adapter.setDropDownViewResource(R.layout.filter_spinner_drop_down_view)

        // The property initializer sets supportSwitch's backing field without calling its setter,
        // so the spinner state is applied here by hand.
        spinner.isEnabled = supportSwitch
        spinner.adapter = adapter
        // A Spinner also reports its initial selection, so the listener can fire without any user
        // action.
        spinner.onItemSelectedListener = this
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only a non-null item is forwarded, and the listener gets the source at the tapped
        // position.
        adapter.getItem(position)?.let { contactSourceType ->
            contactSourceListener?.onContactSourceChanged(contactSourceType)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * The current source type
     */
    var contactSourceType: EContactSourceType
        get() {
            // Falls back to CLOUD when the adapter returns null for the selected position.
            return adapter.getItem(spinner.selectedItemPosition) ?: EContactSourceType.CLOUD
        }
        set(contactSourceType) {
            // The position is looked up in the adapter's list, so only sources kept in that list,
            // which excludes DEVICE, can be selected this way.
            spinner.setSelection(adapter.getPosition(contactSourceType))
        }

    /**
     * Set the listener notified when the selected source changes
     */
    fun setContactSourceChangedListener(changedListener: ContactSourceChangedListener) {
        this.contactSourceListener = changedListener
    }

    interface ContactSourceChangedListener {
        /**
         * Callback when spinner value changed
         */
        fun onContactSourceChanged(sourceType: EContactSourceType?)
    }

    /**
     * The item layout must contain the view with labelTextId, an R.id.icon ImageView and, because
     * getView looks it up on every call, an R.id.filterFontView.
     */
    inner class ContactSourceAdapter(
        context: Context,
        items: List<EContactSourceType> = arrayListOf(),
        @param:LayoutRes private val itemLayoutRes: Int = R.layout.contact_source_spinner_view,
        @param:IdRes private val labelTextId: Int = R.id.filterTextView)
        : ArrayAdapter<EContactSourceType>(context, itemLayoutRes, labelTextId, items) {

        private val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * Stays 0 until setDropDownViewResource is called, and getDropDownView inflates whatever
         * value is here.
         */
        private var dropDownLayoutRes = 0

        private fun createItemView(inflater: LayoutInflater, @LayoutRes layoutRes: Int, parent: ViewGroup): View {
            val itemView = inflater.inflate(layoutRes, parent, false)
            val holder = ViewHolder()
            holder.iconView = itemView.findViewById(R.id.icon)
            holder.labelView = itemView.findViewById(labelTextId)
            // Storing the holder in the tag lets a recycled convertView skip the findViewById
            // lookups.
            itemView.tag = holder
            return itemView
        }

        private fun bindItemView(inflater: LayoutInflater, position: Int, convertView: View?, parent: ViewGroup, @LayoutRes layoutRes: Int): View {
            // A null item yields an empty FrameLayout that has no holder.
            val contactSourceType = getItem(position) ?: return FrameLayout(context)

            // A recycled view is reused as is and only rebound, while a new one is inflated from
            // layoutRes.
            val itemView = convertView ?: createItemView(inflater, layoutRes, parent)
            val holder = itemView.tag as ViewHolder

            // The source icon is set as the view's background, not as its image content.
            holder.iconView?.let { iconView ->
                iconView.background = getContactSourceIcon(context, contactSourceType)
            }

            holder.labelView?.let { labelView ->
                labelView.text = getContactSourceTitle(context, contactSourceType)
            }

            return itemView
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return bindItemView(inflater, position, convertView, parent, dropDownLayoutRes)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = bindItemView(inflater, position, convertView, parent, itemLayoutRes)
            // GONE rather than INVISIBLE, so the static text row takes no space for the indicator.
            view.findViewById<FontIconTextView>(R.id.filterFontView).visibility = if (supportSwitch) View.VISIBLE else View.GONE
            return view
        }

        override fun setDropDownViewResource(@LayoutRes resource: Int) {
            super.setDropDownViewResource(resource)
            // The resource is kept here as well, because the overridden getDropDownView inflates
            // it through bindItemView instead of relying on ArrayAdapter's own drop-down view.
            dropDownLayoutRes = resource
        }

        private inner class ViewHolder {
            var iconView: ImageView? = null
            var labelView: TextView? = null
        }
    }
}
