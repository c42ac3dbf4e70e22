/*
 * Call-out dial screen. A logged-in user can open a contact picker, and the picked name and number
 * come back to fill the name field and start dialing through CallOutPresenter. For users who are
 * not logged in, the picker button stays hidden. Only REQUEST_CODE_SELECT_PEOPLE results are
 * handled here; every other result goes only to the base class.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout.callout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding.CallMeOutDialBinding
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.video.meeting.component.inmeeting.callmeout.AbstractRcvCallMeOutActivity
import com.selvedex.widgets.button.FontIconButton

class RcvCallOutActivity : AbstractRcvCallMeOutActivity() {

    private var binding: CallMeOutDialBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nameEditText?.requestFocus()
    }

    override fun createPresenter(meetingId: String): CallOutPresenter {
        return CallOutPresenter(this, meetingId)
    }

    override fun injectDependencies() {
        binding = CallMeOutDialBinding.bind(contentView)
    }

    override fun initViews() {
        super.initViews()
        // The picker is offered only to logged-in users; otherwise the button gets no click
        // listener.
        callOutButton?.run {
            if (CommonProfileInformation.isLoggedIn()) {
                setOnClickListener {
                    hideKeyboard()
                    // The picker is started with the meeting id, empty invite text and load_phones
                    // set to true.
                    startActivityForResult(
                        Intent(this@RcvCallOutActivity, RcvCallOutInviteParticipantActivity::class.java).also {
                            it.putExtra("meeting_id", meetingId)
                            it.putExtra("invite_text", "")
                            it.putExtra("load_phones", true)
                        },
                        REQUEST_CODE_SELECT_PEOPLE
                    )
                }
                visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE, so the button still takes up its layout space.
                visibility = View.INVISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SELECT_PEOPLE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing name becomes empty text. phoneNumber may be null when the chosen
                    // contact had no dialable number, and it is passed to dialNumber as is.
                    nameEditText?.setText(data?.getStringExtra("name").orEmpty())
                    (presenter as CallOutPresenter).dialNumber(this, data?.getStringExtra("phoneNumber"))
                }
            }
        }
    }

    override fun getContentLayoutId() = R.layout.meetings_call_out_activity

    /**
     * Backed by the select-person button in the binding.
     */
    private val callOutButton: FontIconButton?
        get() {
            return binding?.selectPersonButton
        }

    companion object {
        private const val REQUEST_CODE_SELECT_PEOPLE = 1
    }
}
