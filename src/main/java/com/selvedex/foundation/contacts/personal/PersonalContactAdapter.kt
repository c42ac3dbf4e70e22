/*
 * Binds personal contact rows in a sectioned list. For each position it reads the IContact and
 * fills the avatar, the name, an optional subtitle and an optional source icon. It then rebuilds
 * the row's accessibility description from those views. A missing item is reported to Crashlytics
 * and the log with the section and model counts, and the row's views are left untouched.
 */
package com.selvedex.foundation.contacts.personal

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.IContact
import com.selvedex.foundation.app.thirdparty.FirebaseCrashlyticsSdk
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.contacts.common.AbstractContactsListAdapter
import com.selvedex.foundation.contacts.common.ContactsDataSource
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.utils.AccessibilityUtils
import app.contacts.ContactSourceHelper

class PersonalContactAdapter(context: Context?, private val contactModel: ContactsDataSource?) :
    AbstractContactsListAdapter(context, contactModel) {

    override fun bindItem(viewHolder: ContactViewHolder, position: Int) {
        // A null item takes the reporting path below. An item that is not an IContact would make
        // the cast throw.
        val contact = getItem(position) as IContact?
        if (contact == null) {
            // Collects the position, its section mapping and the model's counts and sections, so
            // that a gap between adapter and model can be seen in the report.
            val detailsException = StringBuilder()
                .append("position: ")
                .append(position)
                .append(" section: ")
                .append(getSectionForPosition(position))
                .append(" positionForSection: ")
                .append(getPositionForSection(position))
                .append(" model getTotalCount: ")
                .append(contactModel?.getCount())
                .append(" model getSectionsCount: ")
                .append(contactModel?.getSectionCount())
                .append(" model getSections: ")
                .append(contactModel?.getSections()).toString()
            FirebaseCrashlyticsSdk.recordException(RuntimeException(detailsException))
            Logger2.log(
                TAG,
                StringBuffer().append("(PersonalContactListAdapter.kt:42) bindView ")
                    .append("contact is null,  $detailsException .").toString()
            )
            // Returns before any view is set, so the holder keeps whatever it last showed.
            return
        }

        // The contact key identifies the contact's image to the avatar view. The initials and
        // palette color come from the contact itself.
        val contactKey = ContactUtil.contactKey(contact)
        viewHolder.avatarView.setAvatarImage(
            ContactUtils.getAvatarType(contact.type),
            contactKey,
            contact.initialsAvatarName,
            AvatarColorPalette.getColor2(viewHolder.avatarView.context, contact.headshotColor)
        )

        viewHolder.mainTextView.text = contact.displayName
        val contactNote = contact.subtitle
        // TextUtils.isEmpty is true for both null and an empty string, and either hides the
        // summary line.
        if (TextUtils.isEmpty(contactNote)) {
            viewHolder.summaryTextView.visibility = View.GONE
        } else {
            viewHolder.summaryTextView.visibility = View.VISIBLE
            viewHolder.summaryTextView.text = contactNote
        }

        // The source icon can be null for a source type, and then the icon view is hidden.
        val sourceIcon = ContactSourceHelper.getContactSourceIcon(viewHolder.rootView.context, ContactUtil.toSourceType(contact.type), R.dimen.font_icon_x_medium_size)
        if (sourceIcon != null) {
            viewHolder.sourceIconView.contentDescription = ContactSourceHelper.getAccessibilityContactsSource(viewHolder.rootView.context, ContactUtil.toSourceType(contact.type))
            viewHolder.sourceIconView.background = sourceIcon
            viewHolder.sourceIconView.visibility = View.VISIBLE
        } else {
            viewHolder.sourceIconView.visibility = View.GONE
        }
        // Must run last, because the description is built from the texts and views set above.
        updateContentDescription(viewHolder)
    }

    fun updateContentDescription(holder: ContactViewHolder) {
        // The summary's spoken description is its text passed through spaceOutDigits. The row
        // description then combines the name, avatar, summary and source icon.
        holder.summaryTextView?.let {
            it.contentDescription = AccessibilityUtils.spaceOutDigits(it.text)
        }
        holder.rootView.contentDescription = AccessibilityUtils.buildViewsDescription(
            holder.mainTextView,
            holder.avatarView,
            holder.summaryTextView,
            holder.sourceIconView
        )
    }

    companion object {
        /**
         * Tag used for the Logger2 message written when a null contact is bound.
         */
        const val TAG = "PersonalContactListAdapter"
    }
}
