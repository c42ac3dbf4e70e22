package contacts

/**
 * The contacts module, as other modules reach its service.
 */
interface ContactsRouteProvider {
    fun getContactsService(): ContactsService
}
