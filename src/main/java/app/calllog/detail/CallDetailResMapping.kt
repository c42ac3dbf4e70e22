/*
 * Maps call-log enum values to the display text, icon and colour of the call detail screen. Text
 * comes from the enum constant's name, and icons and colours choose among a few result types, with
 * a default for all the rest. Missed calls and failed outbound faxes get the danger colour.
 */
package app.calllog.detail

import android.content.Context
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.ECallResultType
import com.selvedex.core.ECompanyCallActionType
import com.selvedex.core.ECompanyCallResultType

object CallDetailResMapping {
    fun getResultTypeText(context: Context, type: ECompanyCallResultType): String = readable(type.name)

    fun getCallActionText(context: Context, type: ECompanyCallActionType): String = readable(type.name)

    fun getAvatarDrawable(type: ECallResultType): Int = when (type) {
        ECallResultType.INBOUND_FAX, ECallResultType.OUTBOUND_FAX -> R.drawable.notification_fax
        ECallResultType.FAILED_OUTBOUND_FAX -> R.drawable.notification_failfax
        ECallResultType.MISSEDCALL -> R.drawable.notification_missedcall
        ECallResultType.VOICEMAIL -> R.drawable.notification_voicemail
        else -> R.drawable.ic_incoming_call
    }

    fun getAvatarColor(context: Context, type: ECallResultType): Int = ContextCompat.getColor(
        context,
        if (type == ECallResultType.MISSEDCALL || type == ECallResultType.FAILED_OUTBOUND_FAX) R.color.colorDangerF02 else R.color.colorContentBrand
    )

    /**
     * Lowercases the name, turns underscores into spaces and capitalises the first letter; for
     * example, A_B_C becomes "A b c".
     */
    private fun readable(name: String): String =
        name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
}
