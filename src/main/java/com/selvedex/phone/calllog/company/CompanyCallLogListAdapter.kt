/*
 * Binds company call log rows for a RecyclerView, reading items and the count from a
 * CompanyCallDataSource instead of holding its own list. For each row, bindItem picks an icon
 * glyph, colors and an accessibility label from the call result type. It prefixes the display name
 * with a from or to label according to call direction. It then fills the secondary line with a
 * phone tag label or an extension number, and the time line with the formatted start time. Three
 * private extension helpers on CallLogViewHolder keep those per-type branches short.
 */
package com.selvedex.phone.calllog.company

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.ECallDirection
import com.selvedex.core.ECallResultType
import com.selvedex.core.IItemRcCompanyCall
import com.selvedex.foundation.contacts.profile.ContactLabelHelper
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter
import com.selvedex.phone.calllog.common.CallLogViewHolder
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.TimeFormat

/**
 * List adapter to list company callLog(s)
 */
class CompanyCallLogListAdapter(
    private val listViewModel: CompanyCallDataSource
) : AbstractCallLogAdapter<IItemRcCompanyCall>() {

    private val tag = "CompanyCallLogListAdapter"

    /**
     * Nullable because the data source may return null, as ViewModelCallLogProvider does when it
     * has no view model.
     */
    override fun getItem(position: Int): IItemRcCompanyCall? {
        return listViewModel.getItem(position)
    }

    override fun getIdOf(item: IItemRcCompanyCall): Long {
        return item.id
    }

    override fun getItemCount(): Int {
        return listViewModel.getItemCount()
    }

    override fun getSelectableIds(): ArrayList<Long> {
        return ArrayList()
    }

    override fun getPositionOf(id: Long?): Int {
        return 0
    }

    /**
     * iconView is a text view whose icon is a glyph held in a string resource, so setText draws
     * the icon and setTextColor tints it.
     */
    private fun CallLogViewHolder.setTitleAndColor(@StringRes titleId: Int, @ColorRes colorId: Int) {
        with(iconView) {
            setText(titleId)
            setTextColor(ContextCompat.getColor(context, colorId))
        }
    }

    private fun CallLogViewHolder.setAccessibilityLabel(@StringRes resId: Int) {
        iconView.contentDescription = itemView.context.getString(resId)
    }

    /**
     * Tints displayNameView. Missed calls pass the same danger color here as for the icon, so the
     * name and the glyph match.
     */
    private fun CallLogViewHolder.setIconColor(@ColorRes colorId: Int) {
        with(displayNameView) {
            setTextColor(ContextCompat.getColor(context, colorId))
        }
    }

    override fun bindItem(holder: CallLogViewHolder, callLog: IItemRcCompanyCall) {
        when (callLog.callResultType()) {
            ECallResultType.OUTGOINGCALL -> {
                holder.setTitleAndColor(R.string.icon_call_outbound, R.color.colorNeutralF05)
                holder.setIconColor(R.color.colorNeutralF06)
                holder.setAccessibilityLabel(R.string.outbound_call)
            }
            ECallResultType.MISSEDCALL -> {
                holder.setTitleAndColor(R.string.icon_call_missedcall, R.color.colorDangerF02)
                holder.setIconColor(R.color.colorDangerF02)
                holder.setAccessibilityLabel(R.string.missed_call)
            }
            ECallResultType.INCOMMINGCALL -> {
                holder.setTitleAndColor(R.string.icon_call_inbound, R.color.colorNeutralF05)
                holder.setIconColor(R.color.colorNeutralF06)
                holder.setAccessibilityLabel(R.string.inbound_call)
            }
            ECallResultType.INBOUND_FAX -> {
                holder.setTitleAndColor(R.string.icon_fax_inbound, R.color.colorNeutralF05)
                holder.setIconColor(R.color.colorNeutralF06)
                holder.setAccessibilityLabel(R.string.accessibility_inbound_fax)
            }
            ECallResultType.OUTBOUND_FAX -> {
                holder.setTitleAndColor(R.string.icon_fax_outbound, R.color.colorNeutralF05)
                holder.setIconColor(R.color.colorNeutralF06)
                holder.setAccessibilityLabel(R.string.accessibility_outbound_fax)
            }
            else -> {
                // Unknown result types only get logged. The icon, colors and content description
                // keep whatever the recycled holder showed for its previous row.
                Logger.log(
                    tag,
                    "(CompanyCallLogListAdapter.kt:68) bindView " + "BindView wrong type: ${callLog.callResultType()}"
                )
            }
        }

        val context = holder.itemView.context
        // Inbound calls read as from_colon plus the name, and outbound calls as to_colon plus the
        // name, through the same format string. Any other direction shows the bare name.
        holder.displayNameView.text = when (callLog.callDirection()) {
            ECallDirection.INBOUND -> {
                String.format(
                    context.getString(R.string.from_to_name_format),
                    context.getString(R.string.from_colon),
                    callLog.listDisplayName
                )
            }
            ECallDirection.OUTBOUND -> {
                String.format(
                    context.getString(R.string.from_to_name_format),
                    context.getString(R.string.to_colon),
                    callLog.listDisplayName
                )
            }
            else -> {
                callLog.listDisplayName
            }
        }

        val tagInfo = callLog.listPhoneTagInfo
        // The label is chosen from the contact type together with the phone tag info.
        var durationText = ContactLabelHelper.getInstance().getPhoneTagLabel(callLog.listContactType, tagInfo)
        // Extensions show the extension number instead of the phone tag label
        if (tagInfo.tag == "RC_EXT") {
            durationText = context.getString(R.string.extension_with_number, callLog.listCallbackNumber)
        }
        holder.durationView.text = durationText

        holder.timeView.text = TimeFormat.formatTime(callLog.callStartTime, false, context)
    }
}
