package app.contacts

import android.content.Context
import accountstatus.AuthStatusItem
import accountstatus.ScopeGroupsItem
import accountstatus.SyncStatusItem
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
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

    /** A source is connected when its auth status is CONNECTED and it holds the CONTACTS scope. */
    @JvmStatic
    fun isConnected(
        authStatus: Map<EContactSourceType, AuthStatusItem>?,
        scopeGroups: Map<EContactSourceType, ScopeGroupsItem>?,
        syncStatus: Map<EContactSourceType, SyncStatusItem>?,
        sourceType: EContactSourceType
    ): Boolean = authStatus?.get(sourceType)?.status() == EAuthStatus.CONNECTED &&
        scopeGroups?.get(sourceType)?.scopeGroups()?.contains(EScopeGroup.CONTACTS) == true

    /** The banner that asks to connect a source shows while the source is not connected. */
    @JvmStatic
    fun shouldShowBanner(
        authStatus: Map<EContactSourceType, AuthStatusItem>?,
        scopeGroups: Map<EContactSourceType, ScopeGroupsItem>?,
        syncStatus: Map<EContactSourceType, SyncStatusItem>?,
        sourceType: EContactSourceType
    ): Boolean = !isConnected(authStatus, scopeGroups, syncStatus, sourceType)
}
