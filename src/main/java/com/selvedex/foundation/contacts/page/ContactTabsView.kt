/*
 * Receives the tab visibility; device and team default to shown, because the presenter passes only
 * the first three flags.
 */
package com.selvedex.foundation.contacts.page

import base.BaseView

interface ContactTabsView : BaseView {

    fun updateContactsTab(
        showCompanyTab: Boolean,
        showGuestTab: Boolean,
        showOthersTab: Boolean,
        showDeviceTab: Boolean = true,
        showTeamTab: Boolean = true
    )

}
