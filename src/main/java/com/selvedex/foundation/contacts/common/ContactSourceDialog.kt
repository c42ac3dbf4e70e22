/*
 * Starts creating a new contact for a phone number in a chosen storage location, or adding the
 * number to an existing contact, and logs analytics for each action. createNewContact uses the
 * stored saving location when one is set. Otherwise it drops NONE from the available locations and
 * either saves straight away when one option remains or shows an AlertDialog backed by
 * SourceAdapter, whose click passes the chosen type to saveToSource. saveToSource sends DEVICE and
 * every other type to different navigator calls, each paired with its own analytics event.
 */
package com.selvedex.foundation.contacts.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.contacts.ContactSourceHelper
import com.attofficeathand.android.R
import com.selvedex.core.common.ContactSourceUtil
import com.selvedex.core.common.EContactSourceType
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator

class ContactSourceDialog(
    private val context: Context,
    private val phoneNumber: String,
    private val source: String
) {

    fun createNewContact() {
        val savedSource = ContactSourceUtil.getCurrentSavingLocation()
        // NONE means no stored location, so the location comes from the available list instead.
        if (savedSource == EContactSourceType.NONE) {
            val optionsList = ContactSourceUtil.getAvailableSavingLocations().filter {
                it != EContactSourceType.NONE
            }
            // With exactly one option no dialog is shown; for example, available [NONE, DEVICE]
            // filters to [DEVICE] and goes directly to the device save. An empty list falls
            // through to the dialog with no rows.
            if (optionsList.size == 1) {
                saveToSource(optionsList[0])
            } else {
                val adapter = SourceAdapter(context, optionsList)
                // The click index "which" is used directly as an adapter position, and the adapter
                // keeps the order of optionsList, so it maps back to the tapped type.
                AlertDialog.Builder(context)
                    .setTitle(R.string.choose_contact_source)
                    .setAdapter(adapter) { _, which ->
                        saveToSource(adapter.getItem(which).contactSourceType)
                    }.create().show()
            }
        } else {
            saveToSource(savedSource)
        }
        // This runs right after the save starts or the dialog is shown, so the tap is logged even
        // if the user dismisses the dialog without picking.
        source.let { ContactAnalytics.logCreateNewContactTapped(it) }
    }

    fun addToExistingContact() {
        ContactNavigator.startAddNumberToContact(context, phoneNumber)
        ContactAnalytics.logAddToContactsAction(source, "add to existing contact")
    }

    private fun saveToSource(type: EContactSourceType) {
        // DEVICE opens a resolvable intent with only the number; every other type passes the type
        // to the cloud contact screen.
        if (type == EContactSourceType.DEVICE) {
            saveToDevice()
        } else {
            saveToNonDeviceSource(type)
        }
    }

    private fun saveToNonDeviceSource(type: EContactSourceType) {
        ContactNavigator.startCreateCloudContactWithSource(context, phoneNumber, type)
        ContactAnalytics.logCreateNewContactSource(source, type)
    }

    private fun saveToDevice() {
        ContactNavigator.startResolvableContactIntent(context, phoneNumber)
        ContactAnalytics.logCreateNewContactSource(source, EContactSourceType.DEVICE)
    }

    class SourceAdapter(
        val context: Context,
        contactSourceTypes: List<EContactSourceType>
    ) : BaseAdapter() {

        /**
         * Icons and titles are resolved once per type here, so getView only binds stored values.
         */
        private val items: List<ContactSourceModel> = contactSourceTypes.map {
            ContactSourceModel(
                it, ContactSourceHelper.getContactSourceIcon(context, it),
                ContactSourceHelper.getAccessibilityContactsSource(context, it)
            )
        }
        private val inflater = LayoutInflater.from(context)

        override fun getCount() = items.size

        override fun getItem(position: Int) = items[position]

        override fun getItemId(position: Int) = position.toLong()

        /**
         * Inflates a row only when no view is offered for reuse, then sets the model's icon as the
         * background when present and its title as the text.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = convertView
                ?: inflater.inflate(R.layout.create_contact_source_item, null, false)
            var holder: ViewHolder? = convertView?.tag as? ViewHolder
            if (holder == null) {
                holder = ViewHolder().apply {
                    icon = view.findViewById(com.appsflyer.R.id.icon)
                    title = view.findViewById(com.appsflyer.R.id.title)
                }
            }
            val model = getItem(position)
            if (model.iconDrawable != null)
                holder.icon?.setBackground(model.iconDrawable)
            holder.title?.text = model.title

            return view
        }

        class ViewHolder {
            var icon: ImageView? = null
            var title: TextView? = null
        }
    }

    data class ContactSourceModel(
        val contactSourceType: EContactSourceType,
        val iconDrawable: Drawable?,
        val title: String
    )
}
