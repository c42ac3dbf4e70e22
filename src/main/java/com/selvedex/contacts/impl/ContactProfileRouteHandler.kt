/*
 * Maps a contact-profile route request to an Intent that opens ContactProfileActivity, carrying
 * the contact id and contact type as bundled arguments.
 */
package com.selvedex.contacts.impl

import android.content.Intent
import com.selvedex.core.EContactType
import com.selvedex.foundation.contacts.profile.ContactProfileActivity
import com.selvedex.foundation.contacts.profile.ContactProfileArgs
import com.selvedex.uikit.router.RouteRequest
import routing.IntentRouteHandler

class ContactProfileRouteHandler : IntentRouteHandler() {

    override fun createIntent(request: RouteRequest): Intent {
        val intent = Intent(request.context, ContactProfileActivity::class.java)

        val args = ContactProfileArgs()
            .setContactId(request.params.getLong("extra_contact_id"))
            .setContactType(
                EContactType.valueOf(
                    request.params
                        .getString("extra_contact_type", EContactType.GLIP.name)
                )
            )

        intent.putExtras(args.toBundle())
        return intent
    }
}
