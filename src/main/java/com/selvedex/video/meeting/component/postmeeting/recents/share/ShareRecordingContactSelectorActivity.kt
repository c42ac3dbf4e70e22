/*
 * Reuses the invite-participants picker, but on submit it hides the keyboard and copies every
 * contact token in the autocomplete view into "selected_contacts". It then finishes with
 * RESULT_OK, so ShareRecordingActivity can read the contacts in onActivityResult.
 */
package com.selvedex.video.meeting.component.postmeeting.recents.share

import android.app.Activity
import android.content.Intent
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.video.meeting.component.inmeeting.invite.InviteParticipantsActivity
import com.selvedex.widgets.tokenautocomplete.Contact

class ShareRecordingContactSelectorActivity : InviteParticipantsActivity() {
    override fun onSubmit() {
        KeyboardUtil.hideKeyboardFromWindow(this, mContactsAutoCompleteView.windowToken)

        val intent = Intent()
        intent.putParcelableArrayListExtra(
            "selected_contacts",
            ArrayList<Contact>(mContactsAutoCompleteView.objects)
        )
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
