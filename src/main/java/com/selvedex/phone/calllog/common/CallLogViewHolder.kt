/*
 * Binds one recycled RecyclerView row to a fax, a call record or a voicemail, reusing the same set
 * of views for all three kinds. The constructor resolves every child view once, and each bind
 * method then overwrites the icon glyph and colours, the display name, the secondary (duration)
 * line and the time line. A single holder can show a fax, then a voicemail, then a call, so values
 * that a bind method leaves alone keep whatever the previous item set. The read-only accessors at
 * the end let outside code reach the child views, for example to attach listeners or show
 * selection.
 */
package com.selvedex.phone.calllog.common

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.ECallDirection
import com.selvedex.core.ECallStatus
import com.selvedex.core.EFaxReadStatus
import com.selvedex.core.EVoicemailReadStatus
import com.selvedex.core.ICallRecord
import com.selvedex.core.IFax
import com.selvedex.core.IVoicemail
import com.selvedex.core.RcFaxStatus
import com.selvedex.foundation.contacts.profile.ContactLabelHelper
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * All seven ids must exist in the inflated layout: the properties are non-null, so a missing view
 * fails when the holder is constructed rather than later during binding.
 */
class CallLogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val mIconView: FontIconTextView = view.findViewById(R.id.call_icon_view)
    private val mDisplayNameView: TextView = view.findViewById(R.id.display_name_text_view)
    private val mDetailInfoContainer: LinearLayout = view.findViewById(R.id.detail_info_container)
    private val mDurationView: TextView = view.findViewById(R.id.call_duration_text_view)
    private val mTimeView: TextView = view.findViewById(R.id.call_time_text_view)
    private val mCheckedView: View = view.findViewById(R.id.checked_view)
    private val mDetailInfoIconView: FontIconTextView = view.findViewById(R.id.detail_info_icon_view)

    val detailInfoIconView: FontIconTextView
        get() = mDetailInfoIconView

    /**
     * The icon is a font glyph chosen by a string resource. The colour resource is resolved
     * against the icon view's context each time it is called, so the current theme of that context
     * applies.
     */
    private fun setIconAndColor(@StringRes iconRes: Int, @ColorRes colorRes: Int) {
        mIconView.setText(iconRes)
        val color = ContextCompat.getColor(mIconView.context, colorRes)
        mIconView.setTextColor(color)
    }

    /**
     * Every branch sets the icon colour, the name colour and the typeface. This resets a row that
     * an unread item previously left bold or highlighted.
     */
    private fun applyFaxStatusStyle(fax: IFax) {
        val context = mIconView.context
        when {
            // Both conditions are required: an unread fax that is not inbound falls through to the
            // failed or neutral styling.
            fax.readStatus() == EFaxReadStatus.UNREAD && fax.rcFaxStatus == RcFaxStatus.INBOUND -> {
                val color = ContextCompat.getColor(context, R.color.colorInteractiveF01)

                mIconView.setTextColor(color)
                mDisplayNameView.setTextColor(color)
                mDisplayNameView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            fax.rcFaxStatus == RcFaxStatus.OUTBOUND_FAILED -> {
                val color = ContextCompat.getColor(context, R.color.colorDangerF02)

                mIconView.setTextColor(color)
                mDisplayNameView.setTextColor(color)
                mDisplayNameView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            else -> {
                val colorIcon = ContextCompat.getColor(context, R.color.colorNeutralF05)
                val colorDisplayName = ContextCompat.getColor(context, R.color.colorNeutralF06)

                mIconView.setTextColor(colorIcon)
                mDisplayNameView.setTextColor(colorDisplayName)
                mDisplayNameView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    /**
     * Styling runs first. The status switch below then sets the glyph, text and accessibility
     * label, and the time line is set last whatever the status.
     */
    fun bindFax(fax: IFax) {
        val context = itemView.context

        applyFaxStatusStyle(fax)

        // calculate recipient display name
        val recipient = StringBuilder()
        val receiverNames = fax.receiverNames
        // Joins the receiver names with ", ", for example ["Ann", "Bo"] gives "Ann, Bo". An empty
        // list gives an empty string.
        for (i in receiverNames.indices) {
            if (i == 0) {
                recipient.append(receiverNames[i])
            } else {
                recipient.append(", ").append(receiverNames[i])
            }
        }

        // This colour is applied before the status switch, so it is set for every status. Only
        // queued faxes get the interactive colour; all others get neutral.
        val color = if (fax.rcFaxStatus === RcFaxStatus.OUTBOUND_QUEUED) {
            R.color.colorInteractiveF01
        } else {
            R.color.colorNeutralF05
        }
        mDurationView.setTextColor(ContextCompat.getColor(context, color))

        // Statuses with no branch here keep the glyph, name and secondary text left by the
        // previous bind; only their colours and time are refreshed.
        when (fax.rcFaxStatus) {
            RcFaxStatus.INBOUND -> {
                mIconView.setText(R.string.icon_fax_inbound)
                mDisplayNameView.text = fax.fromCallerName
                // The page count both selects the plural form and fills it in, for example 1 gives
                // the singular form and 3 the plural form with 3.
                val pages = context.resources.getQuantityString(R.plurals.fax_page, fax.rcFaxPageCount, fax.rcFaxPageCount)
                mDurationView.text = context.getString(R.string.received_time, pages)
                mIconView.contentDescription = context.getString(R.string.accessibility_inbound_fax)
            }
            RcFaxStatus.OUTBOUND_DRAFT -> {
                mIconView.setText(R.string.icon_fax_edit)
                // Only drafts replace an empty recipient list with a placeholder; the other
                // outbound statuses show the empty joined string.
                mDisplayNameView.text = if (receiverNames.isEmpty()) {
                    context.getString(R.string.no_recipient)
                } else {
                    recipient.toString()
                }
                mDurationView.setText(R.string.draft)
                mIconView.contentDescription = context.getString(R.string.accessibility_outbound_fax)
            }
            RcFaxStatus.OUTBOUND_QUEUED -> {
                mIconView.setText(R.string.icon_fax_outbound)
                mDisplayNameView.text = recipient.toString()
                // A count of zero shows the plain sending text, without a page phrase.
                if (fax.rcFaxPageCount == 0) {
                    mDurationView.text = context.getString(R.string.sending)
                } else {
                    val pages = context.resources.getQuantityString(R.plurals.fax_page, fax.rcFaxPageCount, fax.rcFaxPageCount)
                    mDurationView.text = context.getString(R.string.sending_with_colon, pages)
                }
                mIconView.contentDescription = context.getString(R.string.accessibility_outbound_fax)
            }
            RcFaxStatus.OUTBOUND_FAILED -> {
                mIconView.setText(R.string.icon_fax_fail)
                mDisplayNameView.text = recipient.toString()
                mDurationView.setText(R.string.failed)
                mIconView.contentDescription = context.getString(R.string.accessibility_outbound_fax)
            }
            RcFaxStatus.OUTBOUND_SUCCESS -> {
                mIconView.setText(R.string.icon_fax_outbound)
                mDisplayNameView.text = recipient.toString()
                val pages = context.resources.getQuantityString(R.plurals.fax_page, fax.rcFaxPageCount, fax.rcFaxPageCount)
                mDurationView.text = context.getString(R.string.sent_with_colon, pages)
                mIconView.contentDescription = context.getString(R.string.accessibility_outbound_fax)
            }
            else -> {
            }
        }
        mTimeView.text = DurationFormatter.formatTime(fax.recordCreationTime(), context)
    }

    /**
     * The direction, and for inbound calls the status, choose the glyph, icon colour, name colour
     * and spoken label. Only an inbound call can be shown as missed.
     */
    fun bindCallRecord(callRecord: ICallRecord) {
        val context = itemView.context
        when (callRecord.callDirection()) {
            ECallDirection.INBOUND -> when (callRecord.callStatus()) {
                ECallStatus.MISSED -> {
                    setIconAndColor(R.string.icon_call_missedcall, R.color.colorDangerF02)
                    mIconView.contentDescription = context.getString(R.string.missed_call)

                    // update the display name color to danger color
                    mDisplayNameView.setTextColor(ContextCompat.getColor(context, R.color.colorDangerF02))
                }
                else -> {
                    setIconAndColor(R.string.icon_call_inbound, R.color.colorNeutralF05)
                    mIconView.contentDescription = context.getString(R.string.inbound_call)

                    // use the normal display name color for inbound calls that were not missed
                    mDisplayNameView.setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF06))
                }
            }
            ECallDirection.OUTBOUND -> {
                setIconAndColor(R.string.icon_call_outbound, R.color.colorNeutralF05)
                mIconView.contentDescription = context.getString(R.string.outbound_call)
                // use the normal display name color for Outbound call.
                mDisplayNameView.setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF06))
            }
            else -> {
            }
        }

        // Paging call logs hide the detail info icon
        if (callRecord.isPagingCallLog) {
            // The non-paging branch does not set a listener, so a listener cleared here stays
            // cleared on this recycled row until a caller sets one again. INVISIBLE keeps the
            // icon's space so the row layout does not shift.
            mDetailInfoContainer.setOnClickListener(null)
            mDetailInfoIconView.visibility = View.INVISIBLE
        } else {
            mDetailInfoIconView.visibility = View.VISIBLE
        }

        mDisplayNameView.text = callRecord.displayName
        val phoneTag = callRecord.phoneTag
        // The label is looked up for every record, even when the extension case below replaces it.
        val tagLabel = ContactLabelHelper.getInstance().getPhoneTagLabel(callRecord.contactType, phoneTag)
        // Records tagged "RC_EXT" show the callback number in local canonical form inside the
        // extension string instead of the contact label.
        val callLocation = if (phoneTag.tag == "RC_EXT") {
            context.getString(R.string.extension_with_number, PhoneNumberUtil2.getInstance().toLocalCanonical(callRecord.callbackNumber))
        } else {
            tagLabel
        }
        mDurationView.text = callLocation
        // Calls use their start time, whereas faxes use the record creation time.
        mTimeView.text = DurationFormatter.formatTime(callRecord.callStartTime, context)
    }

    fun bindVoicemail(voicemail: IVoicemail) {
        val context = mIconView.context
        // set icon and color depend on read status
        if (voicemail.readStatus() === EVoicemailReadStatus.UNREAD) {
            val interactiveF01Color = ContextCompat.getColor(context, R.color.colorInteractiveF01)
            mIconView.setTextColor(interactiveF01Color)
            mIconView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            mIconView.contentDescription = context.getString(R.string.accessibility_unread)
            mDisplayNameView.setTextColor(interactiveF01Color)
            mDisplayNameView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            val colorIcon = ContextCompat.getColor(context, R.color.colorNeutralF05)
            val colorDisplayName = ContextCompat.getColor(context, R.color.colorNeutralF06)
            mIconView.setTextColor(colorIcon)
            mDisplayNameView.setTextColor(colorDisplayName)
            mDisplayNameView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            mIconView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        // set icon text
        mIconView.setText(R.string.icon_call_voicemail)

        // set display name, duration, time
        mDisplayNameView.text = voicemail.fromCallerName
        val duration = DurationFormatter.formatDuration(voicemail.vmDuration(), true)
        mDurationView.text = duration
        // The spoken description is built from the already formatted duration text, so screen
        // readers hear the same value that is shown.
        mDurationView.contentDescription = context.getString(R.string.accessibility_total_time,
                AccessibilityUtils.getDurationDescription(context, duration))
        mTimeView.text = DurationFormatter.formatDateTime(voicemail.creationTime, false, context)
    }

    /**
     * These accessors expose the child views unchanged; none of the bind methods touch the checked
     * view, so its state is managed entirely from outside.
     */
    val detailInfoContainer: LinearLayout
        get() = mDetailInfoContainer

    val displayNameView: TextView
        get() = mDisplayNameView

    val durationView: TextView
        get() = mDurationView

    val iconView: FontIconTextView
        get() = mIconView

    val timeView: TextView
        get() = mTimeView

    val checkedView: View
        get() = mCheckedView
}
