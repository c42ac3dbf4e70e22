package com.selvedex.contacts.selection

import android.app.Activity
import android.content.Intent
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.foundation.contacts.selection.AbstractContactSelectionActivity
import com.selvedex.foundation.contacts.selection.ContactSelectionConfig
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.widgets.tokenautocomplete.Contact

/**
 * Picks the alternative hosts of a meeting (route /contacts/addZoomHost). The hosts already chosen
 * come in and the new choice goes back under "selected_contacts".
 */
class AddHostContactSelectionActivity : AbstractContactSelectionActivity() {

    override fun createSelectionConfig() = ContactSelectionConfig(
        EContactQueryType.GLIP_CONTACT,
        EUnifiedContactSelectorFeature.ADD_ALTERNATIVE_HOST,
        preSelectedContacts = intent.getParcelableArrayListExtra<Contact>("selected_contacts"),
        sourceType = SelectionAction.ADD_HOST
    )

    override fun onNextSelected() {
        setResult(Activity.RESULT_OK, Intent().putExtra("selected_contacts", ArrayList(selectedContacts)))
        finish()
    }
}
