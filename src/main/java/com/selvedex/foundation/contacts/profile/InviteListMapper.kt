/*
 * Maps contact emails and phone numbers to rows for ProfileDataSelectorDialog. It also filters
 * emails and picks the string resource for the invite message.
 */
package com.selvedex.foundation.contacts.profile

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.IEmailAddress
import com.selvedex.core.IPhoneNumberItemViewModel

object InviteListMapper {

    @JvmStatic
    fun getInviteMessage(emails: ArrayList<IEmailAddress>): Int {
        // Two or more emails pick the plural message; zero or one picks the single one.
        return if (emails.size > 1) {
            R.string.profile_invite_message_multiple_content
        } else {
            R.string.profile_invite_message_single_content
        }
    }

    @JvmStatic
    fun toInviteItems(emails: List<IEmailAddress>, context: Context): List<ProfileDataSelectorDialog.Data> {
        return emails.map {
            // Only invited addresses get the localized label; all others get an empty label.
            val label = if (it.isInvited) context.getString(R.string.invited) else ""
            ProfileDataSelectorDialog.Data(it.data, label)
        }
    }

    @JvmStatic
    fun toPhoneItems(phoneNumber: ArrayList<IPhoneNumberItemViewModel>): List<ProfileDataSelectorDialog.Data> {
        return phoneNumber.map {
            ProfileDataSelectorDialog.Data(it.localCanonical, "")
        }
    }

    @JvmStatic
    fun filterRegisteredEmails(emails: ArrayList<IEmailAddress>): List<IEmailAddress> {
        // Keeps emails whose contactId is above 0, so ids of 0 or below are dropped.
        return emails.filter { it.contactId > 0 }
    }
}
