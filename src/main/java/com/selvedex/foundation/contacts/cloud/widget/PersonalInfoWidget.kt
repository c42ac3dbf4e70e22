/*
 * Edits a contact's first, last, middle and nicknames and shows its avatar, inside a LinearLayout
 * that serves as a ContactView. Construction inflates the layout, binds the avatar, the first and
 * last name fields and the expand icon, caps the name lengths and wires the icon's click. The
 * middle and nickname fields start null and are inflated from view stubs on the first expand;
 * after that they are only shown or hidden. setData fills the view from an IContact, and
 * updateContact writes the edited text back to one.
 */
package com.selvedex.foundation.contacts.cloud.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.LinearLayout
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.IContact
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import text.StringUtils

class PersonalInfoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ContactView {
    private val avatarView: AvatarView
    private val firstNameField: EditText
    private val lastNameField: EditText
    /**
     * Stays null until the first expand, and while null, updateContact leaves the contact's middle
     * name untouched.
     */
    private var middleNameField: EditText? = null
    private var nickNameField: EditText? = null
    private val expandIcon: FontIconTextView

    init {
        // The layout is inflated into this view first so the lookups below can find its children.
        inflate(context, R.layout.cloud_contact_personal_info_view, this)
        avatarView = findViewById(R.id.iv_avatar)
        firstNameField = findViewById(R.id.et_first_name)
        lastNameField = findViewById(R.id.et_last_name)
        expandIcon = findViewById(R.id.expand)
        // Until setData runs, the avatar has no image or initials and uses palette colour 0.
        setDefaultAvatar()
        limitFirstNameLength()
        limitLastNameLength()
        setupExpandListener()
    }

    private fun hideExtraFields() {
        middleNameField?.visibility = View.GONE
        nickNameField?.visibility = View.GONE
        // onExpandClicked reads this icon text as the toggle state, so the text set here and in
        // showExtraFields must match whether the fields are visible.
        expandIcon.setText(R.string.icon_arrow_down)
        expandIcon.contentDescription = context.getString(R.string.accessibility_font_icon_show_more)
    }

    private fun setDefaultAvatar() {
        avatarView.setAvatarImage(
            AvatarType.INDIVIDUAL_AVATAR,
            null,
            null,
            AvatarColorPalette.getColor2(context, 0L)
        )
    }

    private fun setupExpandListener() {
        expandIcon.setOnClickListener { onExpandClicked(this, it) }
    }

    // The icon text tells whether the extra fields are currently expanded
    private fun onExpandClicked(widget: PersonalInfoWidget, view: View?) {
        // Any other text, including whatever the layout sets at start, leads to showing the
        // fields.
        if (widget.expandIcon.text.toString() == widget.context.getString(R.string.icon_arrow_up)) {
            widget.hideExtraFields()
        } else {
            widget.showExtraFields()
        }
    }

    private fun limitFirstNameLength() {
        // Assigning the array replaces any filters the layout set; input past 64 characters is cut
        // off.
        firstNameField.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(64)
        )
    }

    private fun limitLastNameLength() {
        lastNameField.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(64)
        )
    }

    private fun inflateMiddleNameField() {
        // Once inflated, the stub is gone from the hierarchy, so a repeat call finds null and only
        // looks up the existing EditText.
        findViewById<ViewStub?>(R.id.stub_middle_name)?.inflate()
        middleNameField = findViewById<EditText>(R.id.et_middle_name).also {
            it.setHint(R.string.middle_name)
            it.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(32)
            )
        }
    }

    private fun inflateNickNameField() {
        findViewById<ViewStub?>(R.id.stub_nick_name)?.inflate()
        nickNameField = findViewById<EditText>(R.id.et_nick_name).also {
            it.setHint(R.string.nick_name)
            it.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(32)
            )
        }
    }

    private fun showExtraFields() {
        // The first show inflates the stub; later shows just make the existing field visible
        // again.
        middleNameField?.let {
            it.visibility = View.VISIBLE
        } ?: run {
            inflateMiddleNameField()
        }
        nickNameField?.let {
            it.visibility = View.VISIBLE
        } ?: run {
            inflateNickNameField()
        }
        expandIcon.setText(R.string.icon_arrow_up)
        expandIcon.contentDescription = context.getString(R.string.accessibility_font_icon_hide_more)
    }

    fun setFirstName(name: String) {
        firstNameField.setText(name)
    }

    override fun setData(data: IContact) {
        firstNameField.setText(data.firstName)
        // Puts the cursor after the last character, so "Ann" leaves it at position 3.
        firstNameField.setSelection(data.firstName.length)
        firstNameField.requestFocus()
        lastNameField.setText(data.lastName)
        val avatarType = ContactUtils.getAvatarType(data.type)
        avatarView.setAvatarImage(
            avatarType,
            null,
            data.initialsAvatarName,
            AvatarColorPalette.getColor2(context, data.headshotColor)
        )
        // Expands if either extra name is non-empty; with middle "" and nick "Al" both fields
        // appear and both are set.
        if (!data.middleName.isNullOrEmpty() || !data.nickName.isNullOrEmpty()) {
            showExtraFields()
            middleNameField?.setText(data.middleName)
            nickNameField?.setText(data.nickName)
        }
    }

    override fun updateContact(contact: IContact) {
        // A null Editable stores null; otherwise the text is passed through StringUtils.trim.
        contact.firstName = firstNameField.text?.toString()?.let { StringUtils.trim(it).toString() }
        contact.lastName = lastNameField.text?.toString()?.let { StringUtils.trim(it).toString() }
        // Only inflated fields are written back, so a contact whose extra fields were never shown
        // keeps its existing middle name and nickname.
        middleNameField?.let {
            contact.middleName = StringUtils.trim(it.text.toString()).toString()
        }
        nickNameField?.let {
            contact.nickName = StringUtils.trim(it.text.toString()).toString()
        }
    }
}
