/*
 * Turns enum values and feature flags into the page model lists that the home screens show, and
 * the functions keep no state between calls. Enabled contact and search tabs always come out in
 * one fixed order, whatever the order of the flag parameters.
 */
package com.selvedex.phone.fax.filter

import android.content.Context
import com.selvedex.core.EGroupQueryType
import com.selvedex.foundation.contacts.page.ContactTabPage
import com.selvedex.foundation.contacts.page.ContactTabType
import com.selvedex.foundation.contacts.page.SearchTabPage
import com.selvedex.message.messages.conversations.GroupQueryPage
import com.selvedex.phone.fax.FaxFilterItem
import com.selvedex.phone.fax.FaxFilterType
import com.selvedex.phone.telephony.hud.HudPage
import phone.calllog.tab.CallLogTab
import phone.calllog.tab.CallLogType

/** Builds the tab lists of the home pages: fax filters, call log filters, HUD, conversation and contact tabs. */
object FaxFilterFactory {
    /** One item per FaxFilterType, in declaration order, so an ordinal indexes its item. */
    @JvmStatic
    fun generateFaxFilterItems(context: Context): MutableList<FaxFilterItem> =
        FaxFilterType.values().mapTo(mutableListOf()) { FaxFilterItem(context, it) }

    /**
     * One tab per CallLogType, in declaration order.
     */
    internal fun generateCallLogsFilterItems(context: Context): List<CallLogTab> =
        CallLogType.values().map { CallLogTab(context, it) }

    /**
     * With a null context no HUD page is built; otherwise the extensions page is the only one.
     */
    @JvmStatic
    fun createHudPages(context: Context?): List<HudPage> =
        if (context == null) emptyList() else listOf(HudPage(context, HudPage.PageType.EXTENSIONS))

    /**
     * A null context gives an empty list; otherwise there is one page per query type, in the given
     * order, duplicates included.
     */
    @JvmStatic
    fun createPages(context: Context?, types: List<EGroupQueryType>): List<GroupQueryPage> =
        if (context == null) emptyList() else types.map { GroupQueryPage(context, it) }

    /**
     * Tabs come out as COMPANY, DEVICE, GUEST, TEAM, OTHERS minus the disabled ones, so with only
     * the company and group flags set the result is [COMPANY, TEAM]; the context, even when null,
     * is passed to each page.
     */
    @JvmStatic
    fun createContactPages(
        context: Context?,
        isCompanyTabEnabled: Boolean,
        isGuestTabEnabled: Boolean,
        isOthersTabEnabled: Boolean,
        isPersonalTabEnable: Boolean,
        isGroupTabEnable: Boolean
    ): List<ContactTabPage> = listOfNotNull(
        ContactTabType.COMPANY.takeIf { isCompanyTabEnabled },
        ContactTabType.DEVICE.takeIf { isPersonalTabEnable },
        ContactTabType.GUEST.takeIf { isGuestTabEnabled },
        ContactTabType.TEAM.takeIf { isGroupTabEnable },
        ContactTabType.OTHERS.takeIf { isOthersTabEnabled }
    ).map { ContactTabPage(context, it) }

    /**
     * The same fixed order, applied to the three searchable types.
     */
    @JvmStatic
    fun createSearchPages(
        context: Context?,
        isCompanyTabEnabled: Boolean,
        isGuestTabEnabled: Boolean,
        isOthersTabEnabled: Boolean
    ): List<SearchTabPage> = listOfNotNull(
        ContactTabType.COMPANY.takeIf { isCompanyTabEnabled },
        ContactTabType.GUEST.takeIf { isGuestTabEnabled },
        ContactTabType.OTHERS.takeIf { isOthersTabEnabled }
    ).map { SearchTabPage(context, it) }
}
