package contacts

import app.modules.ModuleRegistry

/**
 * The contacts module's service, or null while the "contacts" module is not loaded.
 */
object ContactsServiceProvider {
    @JvmStatic
    fun get(): ContactsService? = ModuleRegistry.getModule<ContactsRouteProvider>("contacts")?.getContactsService()
}
