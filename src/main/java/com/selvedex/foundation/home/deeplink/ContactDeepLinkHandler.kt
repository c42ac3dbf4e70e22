/*
 * Handles contact deep-link intents by reading a "HandlerAction" string extra and opening either
 * favorite contacts or the cloud-contact creation screen through ContactNavigator. The companion
 * builders create intents with action "ACTION_CONTACT" and the matching extras, so the handler and
 * builders must agree on the key constants. An intent with a missing or unknown action does
 * nothing.
 */
package com.selvedex.foundation.home.deeplink

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.selvedex.foundation.contacts.ContactNavigator

class ContactDeepLinkHandler(
    private val activity: FragmentActivity
) : DeepLinkHandler {
    override fun handle(intent: Intent) {
        when (intent.getStringExtra(handlerActionKey)) {
            openQuickContactsAction -> {
                openQuickContacts()
            }
            newContactAction -> {
                handleNewContact(intent)
            }
        }
    }

    /**
     * The blank form is used only when both extras are absent. Intents from newContactIntent
     * always carry both keys, even with null values, so they take the else branch. There either
     * value may be null, and the number is passed before the name.
     */
    private fun handleNewContact(intent: Intent) {
        if (!intent.hasExtra(newContactNameKey) && !intent.hasExtra(newContactNumberKey)) {
            ContactNavigator.startCreateCloudContact(activity, "")
        } else {
            val name = intent.getStringExtra(newContactNameKey)
            val number = intent.getStringExtra(newContactNumberKey)
            ContactNavigator.startCreateCloudContactWithNameAndNumber(activity, number, name)
        }
    }

    private fun openQuickContacts() {
        ContactNavigator.startFavoriteContacts(activity)
    }

    companion object {
        private const val handlerActionKey = "HandlerAction"
        private const val openQuickContactsAction = "OpenQuickContacts"

        private const val newContactAction = "NewContact"
        private const val newContactNameKey = "NewContactName"
        private const val newContactNumberKey = "NewContactNumber"

        @JvmStatic
        fun newContactIntent(firstName: String?, phoneNumber: String?): Intent {
            return Intent().apply {
                action = "ACTION_CONTACT"
                putExtra(handlerActionKey, newContactAction)
                putExtra(newContactNameKey, firstName)
                putExtra(newContactNumberKey, phoneNumber)
            }
        }

        @JvmStatic
        fun openQuickContactsIntent(): Intent {
            return Intent().apply {
                action = "ACTION_CONTACT"
                putExtra(handlerActionKey, openQuickContactsAction)
            }
        }
    }
}
