/*
 * Turns a caller-ID item's raw title key into a localized label. If no key matches, the raw title
 * is shown as it is.
 */
@file:JvmName("CallerIdTitleKt")

package app.ui.helpers

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.phone.telephony.ICallerIdItem

fun ICallerIdItem.getCallerIdTitle(context: Context?): String {
    // Without a context no string resources can be read, so the raw key is returned unchanged.
    if (context == null) {
        return title()
    }

    when (title()) {
        "MainCompanyNumber" -> {
            return context.getString(R.string.main_company_number)
        }
        "AdditionalCompanyNumber" -> {
            return context.getString(R.string.additional_company_number)
        }
        "CompanyFaxNumber" -> {
            return context.getString(R.string.company_fax_number)
        }
        "DirectNumber" -> {
            return context.getString(R.string.direct_number)
        }
        "ForwardedNumber" -> {
            return context.getString(R.string.forwarded_number)
        }
        "BusinessMobileNumber", "Business Mobile" -> {
            return context.getString(R.string.business_mobile)
        }
        "ContactCenterNumber" -> {
            return context.getString(R.string.contact_center_number)
        }
        "CompanyNumber" -> {
            return context.getString(R.string.company_number)
        }
        "ConferencingNumber" -> {
            return context.getString(R.string.conferencing_number)
        }
        "Blocked" -> {
            return context.getString(R.string.blocked)
        }
        "ForwardedCompanyNumber" -> {
            return context.getString(R.string.forwarded_company_number)
        }
        else -> {
            // Any key not listed above comes back as-is rather than failing, so unexpected titles
            // still display.
            return title()
        }
    }
}
