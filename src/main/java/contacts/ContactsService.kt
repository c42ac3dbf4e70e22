/*
 * Declares what other modules ask of contacts: matching by extension IDs through a callback, a
 * phone-number tag lookup, and a listener-based selection load that can be disposed.
 */
package contacts

import com.selvedex.widgets.tokenautocomplete.Contact
import kotlinx.coroutines.DisposableHandle

/**
 * What the contacts module offers other modules.
 */
interface ContactsService {
    fun matchContactsByExtensionIds(extensionIdList: ArrayList<String>, callback: (ArrayList<Contact>) -> Unit)

    fun getPhoneNumberTag(phoneNumberType: String): String

    fun loadContactSelection(loadGlipOnly: Boolean, listener: ContactSelectionListener): DisposableHandle
}
