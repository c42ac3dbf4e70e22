/*
 * Registers the contacts feature: on initialization it binds the ContactsService interface to
 * ContactsServiceImpl and maps two route paths, one to a handler and one straight to an activity.
 */
package com.selvedex.contacts.impl

import com.selvedex.contacts.selection.AddHostContactSelectionActivity
import com.selvedex.uikit.router.registerActivityClass
import com.selvedex.uikit.router.registerHandler
import contacts.ContactsRouteProvider
import contacts.ContactsService
import app.modules.ModuleBase

class ContactsModule : ModuleBase(), ContactsRouteProvider {

    /**
     * Resolved through getApi, which relies on the binding made in onInitialize.
     */
    override fun getContactsService(): ContactsService = getApi(ContactsService::class) as ContactsService

    override fun onInitialize() {
        super.onInitialize()
        bindImpl(ContactsService::class, ContactsServiceImpl::class)
        registerHandler("/contacts/contactProfile", ContactProfileRouteHandler())
        registerActivityClass(
            "/contacts/addZoomHost", AddHostContactSelectionActivity::class.java
        )
    }
}
