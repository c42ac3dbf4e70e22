package com.selvedex.foundation.contacts.selection.selector

import android.content.Intent
import android.os.Bundle
import call.launcher.CallLauncher
import com.attofficeathand.android.R
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.common.RegexUtils
import com.selvedex.core.common.Validator
import com.selvedex.foundation.contacts.selection.AbstractContactSelectionActivity
import com.selvedex.foundation.contacts.selection.ContactMatcher
import com.selvedex.foundation.contacts.selection.ContactSelectionConfig
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.foundation.contacts.selection.SelectionMode
import app.binding.ContactsToolbarBinding
import app.binding.FragmentContainerBinding
import drawable.DrawableUtils.getIconDrawable

/**
 * Single-selection picker for the number an active call goes to. The chosen contact's number, or
 * the number the dialpad returns, goes back to the caller as its result.
 */
class TransferContactSelectorActivity : AbstractContactSelectionActivity() {
    private lateinit var appBarViewBinding: ContactsToolbarBinding

    private lateinit var contentViewBinding: FragmentContainerBinding

    override fun onNextSelected() {
        val contact = selectedContacts?.firstOrNull() ?: return
        setResult(RESULT_OK, Intent().putExtra(CallLauncher.KEY_ASK_FIRST_NUMBER, contact.phone))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override val fragmentContainerId: Int
        get() = R.id.fragment_container

    override fun getContentLayoutId(): Int = R.layout.add_call_contacts_selector_content_view

    override fun createSelectionConfig() = ContactSelectionConfig(
        contactType = EContactQueryType.ALL_CONTACT_WITHOUT_PAGING,
        feature = EUnifiedContactSelectorFeature.MULTI_PARTY_CONFERENCE,
        validation = object : ContactMatcher {
            override fun matches(text: String, extra: Any?) = Validator.validate(RegexUtils.phoneRegexText(), text)
        },
        chooseType = SelectionMode.SINGLE,
        sourceType = SelectionAction.TRANSFER_CALL
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentViewBinding = FragmentContainerBinding.bind(contentView)
        appBarViewBinding = ContactsToolbarBinding.bind(appBarView)
        contentViewBinding.addCallFab.apply {
            setImageDrawable(getIconDrawable(this@TransferContactSelectorActivity, R.string.icon_new_call))
            setOnFabClickListener { CallLauncher.startTransferDialpad(this@TransferContactSelectorActivity) }
        }
        appBarViewBinding.contactAutoCompleteView.setHint(R.string.member)
    }

    override fun canProceed() = appBarViewBinding.contactAutoCompleteView.objects.isNotEmpty()
}
