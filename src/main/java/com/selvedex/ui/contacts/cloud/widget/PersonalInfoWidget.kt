/*
 * Edits a contact's name fields and shows its avatar. First and last name are always present,
 * while middle name and nickname live in view stubs that are inflated the first time the details
 * are expanded. After that, expanding and collapsing only changes their visibility. Which of the
 * two states the toggle is in comes from the icon text on the expand button. Because the optional
 * fields may not exist yet, `applyToContact` writes them only after they have been inflated.
 */
package com.selvedex.ui.contacts.cloud.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.LinearLayout
import com.attofficeathand.android.R
import com.appdynamics.eumagent.runtime.c_2
import com.selvedex.core.IContact
import com.selvedex.ui.contacts.ContactUtils
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView

class PersonalInfoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ContactAddressView {

    private val avatarView: AvatarView
    private val firstNameEditText: EditText
    private val lastNameEditText: EditText
    private val expandButton: FontIconTextView
    /**
     * Stays null until the details are expanded for the first time. The same holds for
     * `nickNameEditText`.
     */
    private var middleNameEditText: EditText? = null
    private var nickNameEditText: EditText? = null

    init {
        inflate(context, R.layout.cloud_contact_personal_info_view, this)

        avatarView = findViewById(R.id.iv_avatar)
        firstNameEditText = findViewById(R.id.et_first_name)
        lastNameEditText = findViewById(R.id.et_last_name)
        expandButton = findViewById(R.id.expand)

        setupAvatar()
        setupFirstNameFilter()
        setupLastNameFilter()
        setupExpandToggle()
    }

    private fun setupAvatar() {
        // Shows an individual avatar with no initials until `setData` supplies the contact's real
        // avatar details.
        avatarView.setAvatar(AvatarType.INDIVIDUAL_AVATAR, null, null, 0)
    }

    private fun setupFirstNameFilter() {
        with(firstNameEditText) {
            filters = arrayOf(InputFilter.LengthFilter(64))
        }
    }

    private fun setupLastNameFilter() {
        with(lastNameEditText) {
            filters = arrayOf(InputFilter.LengthFilter(64))
        }
    }

    private fun setupExpandToggle() {
        c_2.a(expandButton, View.OnClickListener {
            // The current state is read from the button's icon text: the up arrow means the fields
            // are expanded, so a click collapses them.
            if (expandButton.text.toString() == context.getString(R.string.icon_arrow_up)) {
                collapseDetails()
            } else {
                expandDetails()
            }
        })
    }

    private fun inflateMiddleName() {
        // The safe call tolerates a missing stub, because once a ViewStub is inflated it is
        // replaced in the layout and can no longer be found by its id.
        findViewById<ViewStub>(R.id.stub_middle_name)?.inflate()

        middleNameEditText = findViewById<EditText>(R.id.et_middle_name).apply {
            setHint(R.string.middle_name)
            filters = arrayOf(InputFilter.LengthFilter(32))
        }
    }

    private fun inflateNickName() {
        findViewById<ViewStub>(R.id.stub_nick_name)?.inflate()

        nickNameEditText = findViewById<EditText>(R.id.et_nick_name).apply {
            setHint(R.string.nick_name)
            filters = arrayOf(InputFilter.LengthFilter(32))
        }
    }

    /**
     * Inflates each optional field on first use and only makes it visible on later calls. It then
     * switches the button to the up icon and the "hide more" accessibility label.
     */
    private fun expandDetails() {
        if (middleNameEditText != null) {
            middleNameEditText?.visibility = View.VISIBLE
        } else {
            inflateMiddleName()
        }

        if (nickNameEditText != null) {
            nickNameEditText?.visibility = View.VISIBLE
        } else {
            inflateNickName()
        }

        expandButton.setText(R.string.icon_arrow_up)
        expandButton.contentDescription = context.getString(R.string.accessibility_font_icon_hide_more)
    }

    /**
     * GONE removes the fields from the layout entirely, but their text is kept and is still saved
     * by `applyToContact`.
     */
    private fun collapseDetails() {
        middleNameEditText?.visibility = View.GONE
        nickNameEditText?.visibility = View.GONE

        expandButton.setText(R.string.icon_arrow_down)
        expandButton.contentDescription = context.getString(R.string.accessibility_font_icon_show_more)
    }

    /**
     * Middle name and nickname are written only when their fields exist. If the details were never
     * expanded, the contact's existing values for those two are left untouched.
     */
    override fun applyToContact(contact: IContact) {
        contact.firstName = firstNameEditText.text?.toString()?.trim()
        contact.lastName = lastNameEditText.text?.toString()?.trim()

        middleNameEditText?.let {
            contact.middleName = it.text.toString().trim()
        }

        nickNameEditText?.let {
            contact.nickName = it.text.toString().trim()
        }
    }

    /**
     * Places the cursor at the end of the first name and gives that field focus. The optional
     * fields are expanded and filled only when the contact has a middle name or a nickname.
     * Otherwise the fields stay uninflated, and `applyToContact` then leaves those values as they
     * are.
     */
    override fun setData(contact: IContact) {
        with(firstNameEditText) {
            setText(contact.firstName)
            setSelection(contact.firstName.length)
            requestFocus()
        }

        lastNameEditText.setText(contact.lastName)

        val avatarType = ContactUtils.getAvatarType(contact.type)
        avatarView.setAvatar(avatarType, null, contact.initialsAvatarName, contact.headshotColor)

        if (contact.middleName.isNullOrEmpty() && contact.nickName.isNullOrEmpty()) {
            return
        }

        expandDetails()
        middleNameEditText?.setText(contact.middleName)
        nickNameEditText?.setText(contact.nickName)
    }

    /**
     * Sets only the text. The cursor, focus and avatar stay as they are.
     */
    fun setFirstName(name: String) {
        firstNameEditText.setText(name)
    }
}
