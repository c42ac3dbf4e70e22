package app.contacts

import android.content.Context
import com.selvedex.core.common.EContactSourceType
import com.selvedex.uikit.utils.IntentUtils

object SourceConnectionChecker {

    /** The directory of an account source: GOOGLE_DIRECTORY for GOOGLE, MICROSOFT_GAL for MICROSOFT. */
    @JvmStatic
    fun convertSourceType(sourceType: EContactSourceType): EContactSourceType = when (sourceType) {
        EContactSourceType.GOOGLE -> EContactSourceType.GOOGLE_DIRECTORY
        EContactSourceType.MICROSOFT -> EContactSourceType.MICROSOFT_GAL
        else -> sourceType
    }

    /** Opens an account's sign-in page in the browser. */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        IntentUtils.openUrlInBrowser(context, url)
    }
}
