/*
 * Shows a profile in view or edit mode inside an EditProfileFragment, configured from intent
 * extras for contact id, edit permission and source. The source is also added to this screen's
 * tracking event.
 */
package com.selvedex.foundation.contacts.profile

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import app.crumb.ModelProvider
import analytics.TrackingEvent

class EditProfileActivity : AbstractBaseActivity(), ModelProvider {

    private var profileFragment: EditProfileFragment? = null
    private var source: String? = null

    override fun getFragment(): Fragment? {
        return profileFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isAllowEdit = intent.getBooleanExtra(EXTRA_ALLOW_EDIT, false)
        source = intent.getStringExtra(EXTRA_SOURCE)
        setTitle(if (isAllowEdit) R.string.edit_profile else R.string.view_profile)

        // Reuses the fragment the FragmentManager restored after recreation; a new one is created
        // only when none exists, with contact id -1 if the extra is missing.
        profileFragment = supportFragmentManager.findFragmentById(R.id.content_container_view) as EditProfileFragment?
        if (profileFragment == null) {
            val contactId = intent.getLongExtra(EXTRA_CONTACT_ID, -1L)
            profileFragment = EditProfileFragment.newInstance(contactId, isAllowEdit, source).apply {
                supportFragmentManager.beginTransaction()
                    .add(R.id.content_container_view, this@apply, "EditProfileFragment")
                    .commit()
            }
        }
    }

    override fun getAuthInfo(): TrackingEvent? {
        // Adds the source extra under the key "source" when one was passed; a null base event
        // stays null.
        return super.getAuthInfo()?.apply {
            source?.let {
                put(EXTRA_SOURCE, it)
            }
        }
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("My Profile", "Glip_Mobile_contacts_editProfileScreen")
    }

    companion object {
        const val TAB_AVATAR = "Avatar"
        const val TAB_NAME = "Name"
        const val TAB_CONTACTS = "Contacts"
        /**
         * Intent extra keys that onCreate reads.
         */
        const val EXTRA_CONTACT_ID = "contact_id"
        const val EXTRA_ALLOW_EDIT = "allow_edit"
        const val EXTRA_SOURCE = "source"
    }
}
