package app.ui.helpers

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.phone.telephony.CallerIdType
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * Helper for caller id formatting operations
 */
object CallerIdFormatter {
    /**
     * Formats the default caller id.
     *
     * For the main company number the account extension number is appended.
     *
     * @param context - The context
     * @return returns an empty string if blocked, else the formatted default caller id.
     */
    @JvmStatic
    fun formatDefaultCallerId(context: Context): String {
        val carrierNumberUi =
            ControllerFacade.createCarrierNumberUiController()
        val callerId = carrierNumberUi.getDefaultCallerId()
        // A blocked caller id yields an empty string, so no number is formatted.
        if (callerId?.type() == CallerIdType.BLOCK) {
            return ""
        }
        // A missing caller id continues as an empty number instead of returning early.
        val phoneNumber = callerId?.phoneNumber() ?: ""
        val formattedNumber = carrierNumberUi.formatNumber(phoneNumber)
        val hasExtension = callerId?.type() == CallerIdType.MAIN_COMPANY_NUMBER
        // The extension is appended only for the main company number, and only when formatting
        // produced text.
        if (formattedNumber.isNotEmpty() && hasExtension) {
            return context.getString(
                R.string.phone_number_with_extension,
                formattedNumber,
                carrierNumberUi.getAccountExtensionNumber()
            )
        }
        return formattedNumber
    }
}
