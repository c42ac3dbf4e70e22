/*
 * Contact list adapter for choosing someone to call out to. It keeps the invite adapter's binding
 * and adds a second line with one phone number and its type label. The number shown is the first
 * RC_MOBILE entry or, failing that, the first RC_DID entry. A contact with neither has the line
 * hidden.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout.callout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.video.meeting.component.inmeeting.invite.InviteParticipantAdapter
import com.selvedex.widgets.utils.AccessibilityUtils
import app.meeting.util.MeetingUtil

class CallOutContactAdapter(selected: LongArray? = null) :
    InviteParticipantAdapter(selected) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.contacts_selector_list_item_two_line,
            parent,
            false
        )
        // Each row gets the checkbox accessibility delegate.
        AccessibilityUtils.setCheckBoxAccessibilityDelegate(view)

        return ContactSelectorAdapter.ItemViewHolder(view)
    }

    override fun bindItem(holder: ContactSelectorAdapter.ItemViewHolder, item: Any?) {
        super.bindItem(holder, item)

        // Without a viewModel only the base binding is applied and the info line is left
        // untouched.
        viewModel ?: return
        val contact = item as IRcvContact

        val mobilePhone = contact.phoneNumbers.find {
            // Exact type match; entries that are null or have a null type never match.
            it?.type?.contentEquals("RC_MOBILE") == true
        }

        // Fall back to the direct number when there is no mobile number
        val phoneNumber = mobilePhone ?: contact.phoneNumbers.find {
            it?.type?.contentEquals("RC_DID") == true
        }

        if (phoneNumber == null) {
            // Both branches set visibility because RecyclerView reuses holders, and a row could
            // otherwise keep a previous contact's line.
            holder.infoView.visibility = View.GONE
        } else {
            val context = holder.infoView.context
            val typeLabel = MeetingUtil.getPhoneNumberTypeLabel(context, phoneNumber.type)
            val displayText =
                context.getString(R.string.phone_type_with_number, typeLabel, phoneNumber.data)

            holder.infoView.text = displayText
            holder.infoView.visibility = View.VISIBLE
        }
    }
}
