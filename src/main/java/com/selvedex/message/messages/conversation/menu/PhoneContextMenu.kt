/*
 * Offers call, copy and contact actions for a phone number long-pressed in a post. showMenu must
 * run before handleMenuItem, because it sets the lateinit phoneNumber that every action reads.
 * handleMenuItem takes only items whose group id matches this instance, dispatches on the fixed
 * ids and reports whether it consumed the click.
 */
package com.selvedex.message.messages.conversation.menu

import android.app.Activity
import android.view.ContextMenu
import android.view.MenuItem
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeHandler2
import com.selvedex.foundation.contacts.common.ContactSourceDialog
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.ToastUtils

class PhoneContextMenu(private val activity: Activity) {

    /**
     * Reading this before showMenu has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneNumber: String

    // Group id that tells this menu's items apart from other context menus
    val menuGroupId = hashCode()

    fun showMenu(menu: ContextMenu, phoneNumber: String) {
        // Every "tel:" in the string is removed, so "tel:12345" is stored as "12345". Dialing adds
        // the prefix back, while copying and contact actions use the bare number.
        this.phoneNumber = phoneNumber.replace("tel:", "")

        menu.clear()
        menu.add(
            menuGroupId,
            CALL_ID,
            0,
            activity.resources.getString(R.string.call)
        )
        menu.add(
            menuGroupId,
            COPY_ID,
            0,
            activity.resources.getString(R.string.copy_phone_number)
        )
        menu.add(
            menuGroupId,
            ADD_CONTACT_ID,
            0,
            activity.resources.getString(R.string.add_to_existing_contact)
        )
        menu.add(
            menuGroupId,
            CREATE_CONTACT_ID,
            0,
            activity.resources.getString(R.string.create_new_contact)
        )
    }

    fun handleMenuItem(item: MenuItem): Boolean {
        // Returning false lets the caller offer the item to other menus. Any item in this group
        // returns true, even an id not matched below.
        if (item.groupId != menuGroupId) return false

        when (item.itemId) {
            CALL_ID -> dialPhoneNumber()
            COPY_ID -> copyPhoneNumber()
            ADD_CONTACT_ID -> addToExistingContact()
            CREATE_CONTACT_ID -> createNewContact()
        }

        return true
    }

    /**
     * Both contact actions build the same ContactSourceDialog and differ only in the method they
     * call on it.
     */
    private fun addToExistingContact() {
        ContactSourceDialog(
            activity,
            phoneNumber,
            "long press a number in post"
        ).addToExistingContact()
    }

    private fun dialPhoneNumber() {
        // Rebuilds the tel: URI and hands it to SchemeHandler2 for routing.
        SchemeHandler2.route(activity, "tel:$phoneNumber", null)
    }

    private fun copyPhoneNumber() {
        IntentUtils.copyToClipboard(activity, phoneNumber)
        ToastUtils.showToastShort(activity, R.string.text_copied)
    }

    private fun createNewContact() {
        ContactSourceDialog(
            activity,
            phoneNumber,
            "long press a number in post"
        ).createNewContact()
    }

    /**
     * Item ids set in showMenu and matched in handleMenuItem; the group id keeps them apart from
     * other menus' ids.
     */
    companion object {
        const val CALL_ID = 1
        const val COPY_ID = 2
        const val ADD_CONTACT_ID = 3
        const val CREATE_CONTACT_ID = 4
    }
}
