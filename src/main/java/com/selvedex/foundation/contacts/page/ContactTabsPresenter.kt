/*
 * Decides which contact tabs the view shows. Company and guest directory totals come from two
 * contact controllers, and the others-tab decision comes from tabsUi. Each result sets a ready
 * flag, and the view is updated only once all three flags are set. loadContacts starts this work,
 * and destroy releases all three controllers.
 */
package com.selvedex.foundation.contacts.page

import com.selvedex.core.EContactQueryType
import com.selvedex.core.ICompanyContactViewModelDelegate
import com.selvedex.core.IContactTabsUiController
import com.selvedex.core.IContactTabsViewModelDelegate
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2

class ContactTabsPresenter(
    private val view: ContactTabsView? = null
) : IContactTabsViewModelDelegate() {

    private val tag = "ContactTabsPresenter"

    /**
     * Each show flag is paired with a ready flag that updateTabsIfReady checks; once ready, the
     * flag stays set for the life of this presenter.
     */
    private var showCompanyTab = false

    private var companyReady = false

    private var showGuestTab = false

    private var guestReady = false

    private var othersTabEnabled = false

    private var othersReady = false

    /**
     * Created lazily, on first use in checkOthersTab or destroy, so calling destroy without
     * loadContacts still creates it before releasing it.
     */
    private val tabsUi: IContactTabsUiController by lazy {
        ControllerFacade.createContactTabsUi(
            this,
            view
        )
    }

    private val companyDelegate: ICompanyContactViewModelDelegate = object : ICompanyContactViewModelDelegate() {
        override fun onCompanyContactsListDataUpdate() {
            // Non-Phoenix accounts ignore these updates, because loadContacts has already set
            // their flags directly.
            if (RcAccountUtils.isPhoenixAccount()) {
                Logger2.log(
                    tag,
                    "(ContactTabsPresenter.kt:34) onCompanyContactsListDataUpdate company totalCount = ${companyUiController?.viewModel?.totalCount}"
                )
                val totalCount = companyUiController?.viewModel?.totalCount ?: 0
                // The company tab needs more than one contact: a total of 1 hides it and 2 shows
                // it, and a missing view model counts as 0.
                showCompanyTab = totalCount > 1
                companyReady = true
                updateTabsIfReady()
            }
        }
    }
    /**
     * The delegate is declared first because the controller is constructed with it.
     */
    private val companyUiController =
        ControllerFacade.createCompanyContactUi(
            companyDelegate,
            EContactQueryType.DIRECTORY_CONTACT
        )

    private val guestDelegate: ICompanyContactViewModelDelegate = object : ICompanyContactViewModelDelegate() {
        override fun onCompanyContactsListDataUpdate() {
            if (RcAccountUtils.isPhoenixAccount()) {
                Logger2.log(
                    tag,
                    "(ContactTabsPresenter.kt:46) onCompanyContactsListDataUpdate guest totalCount = ${guestUiController?.viewModel?.totalCount}"
                )
                val totalCount = guestUiController?.viewModel?.totalCount ?: 0
                // Unlike the company tab, a single guest is enough to show the guest tab.
                showGuestTab = totalCount > 0
                guestReady = true
                updateTabsIfReady()
            }
        }
    }
    private val guestUiController =
        ControllerFacade.createCompanyContactUi(
            guestDelegate,
            EContactQueryType.GUEST_CONTACT
        )

    private fun loadCompanyTabContacts() {
        companyUiController.loadCompanyContacts()
    }

    private fun loadGuestTabContacts() {
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(
                RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY
            )
        ) {
            guestUiController.loadCompanyContacts()
        } else {
            // Without the messaging permission, no guest query is made; the guest tab is marked
            // ready with showGuestTab still false, so it never blocks the update.
            guestReady = true
        }
    }

    private fun checkOthersTab() {
        tabsUi.shouldShowOthersTab()
    }

    // The tabs are updated only after the company, guest and others results have all arrived.
    private fun updateTabsIfReady() {
        if (companyReady && guestReady && othersReady) {
            // Each later controller callback resends the full tab state to the view, since the
            // ready flags stay true.
            view?.updateContactsTab(showCompanyTab, showGuestTab, othersTabEnabled)
        }
    }

    fun loadContacts() {
        if (RcAccountUtils.isPhoenixAccount()) {
            loadCompanyTabContacts()
            loadGuestTabContacts()
        } else {
            // Non-Phoenix accounts show both tabs without loading anything.
            companyReady = true
            guestReady = true
            showCompanyTab = true
            showGuestTab = true
        }
        // Always runs, so the view is updated only after onShowOthersTab arrives, whatever the
        // account type.
        checkOthersTab()
    }

    fun destroy() {
        tabsUi.onDestroy()
        companyUiController.onDestroy()
        guestUiController.onDestroy()
    }

    /**
     * This is the only place othersReady is set, so without this callback the view is never
     * updated.
     */
    override fun onShowOthersTab(enabled: Boolean) {
        Logger2.log(tag, "(ContactTabsPresenter.kt:88) onShowOthersTab enabled = $enabled")
        othersTabEnabled = enabled
        othersReady = true
        updateTabsIfReady()
    }

}
