package contacts

/**
 * Told when a contact selection list has loaded; the flag says whether it holds contacts to pick.
 */
interface ContactSelectionListener {
    fun onContactsLoaded(hasContacts: Boolean)
}
