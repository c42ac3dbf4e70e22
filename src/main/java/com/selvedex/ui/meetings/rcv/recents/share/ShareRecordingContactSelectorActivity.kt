/*
 * Contact picker for the share screen. It searches contacts of one type and lets the user gather
 * them in the autocomplete field. It then returns them as a parcelable list under
 * "selected_contacts" with RESULT_OK.
 */
package com.selvedex.ui.meetings.rcv.recents.share

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.EContactType
import com.selvedex.ui.contacts.person.select.ContactSearcher
import com.selvedex.ui.contacts.person.select.ContactsSelectorActivity
import com.selvedex.ui.contacts.person.select.SelectableContactsAdapter
import com.selvedex.uikit.utils.KeyboardUtils

class ShareRecordingContactSelectorActivity : ContactsSelectorActivity() {
    override fun createPresenter() {
        presenter = ContactSearcher(this, EContactType.GLIP_CONTACT)
    }

    override fun createContactAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> =
        super.createContactAdapter().also {
            if (it is SelectableContactsAdapter) {
                // Rows are made non-clickable when the adapter supports it; other adapter types
                // pass through unchanged.
                it.setItemClickable(false)
            }
        }

    /**
     * Completing is allowed only once at least one contact has been selected.
     */
    override fun canComplete(): Boolean = hasSelectedContacts()

    override fun submit() {
        // The keyboard is hidden using the field's window token before the activity finishes.
        KeyboardUtils.hideKeyboard(this, mContactsAutoCompleteView.windowToken)

        val intent = Intent()
        // The field's current objects are copied into an ArrayList, the type this extra requires.
        intent.putParcelableArrayListExtra(
            "selected_contacts",
            ArrayList(
                mContactsAutoCompleteView.objects
            )
        )
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun getHintResId(): Int = R.string.enter_names
}
