/*
 * A single-choice contact selector used to transfer a call. The selection config lists all
 * contacts without paging, accepts typed text only when it matches the phone pattern, and tags the
 * session as a call transfer. Next is allowed once the autocomplete field holds a token, and it
 * returns the first selected contact's phone under KEY_TRANSFER_NUMBER. An OK result from a screen
 * launched from here, such as the transfer dialpad opened by the floating button, is passed on
 * unchanged and closes this screen too.
 */
package com.selvedex.foundation.contacts.selection.selector

import android.content.Intent
import android.os.Bundle
import call.launcher.CallLauncher
import com.attofficeathand.android.R
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.common.RegexUtils
import com.selvedex.core.common.Validator
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.contacts.selection.AbstractContactSelectionActivity
import com.selvedex.foundation.contacts.selection.ContactMatcher
import com.selvedex.foundation.contacts.selection.ContactSelectionConfig
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.foundation.contacts.selection.SelectionMode
import com.selvedex.widgets.utils.FabUtils
import app.crumb.ModelProvider
import app.binding.ContactsToolbarBinding
import app.binding.FragmentContainerBinding
import drawable.DrawableUtils.getIconDrawable

/**
 * Picks the contact that the active call is transferred to; the number goes back to the call
 * screen as TRANSFER_NUMBER. The floating button opens the transfer dialpad, whose result is
 * handed back the same way.
 */
class TransferContactSelectorActivity : AbstractContactSelectionActivity(), ModelProvider {
    private lateinit var appBarViewBinding: ContactsToolbarBinding

    private lateinit var contentViewBinding: FragmentContainerBinding

    override fun onNextSelected() {
        // Only the first selected contact is used; with no selection the screen stays open.
        val contact = selectedContacts.firstOrNull() ?: return
        setResult(RESULT_OK, Intent().putExtra(CallLauncher.KEY_TRANSFER_NUMBER, contact.phone))
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result other than OK keeps the selector open, so another contact can still be picked.
        if (resultCode == RESULT_OK) {
            // The data is passed on as is, so the extras set by the launched screen reach this
            // screen's caller.
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.add_call_contacts_selector_content_view
    }

    override fun createSelectionConfig() = ContactSelectionConfig(
        contactType = EContactQueryType.ALL_CONTACT_WITHOUT_PAGING,
        feature = EUnifiedContactSelectorFeature.MULTI_PARTY_CONFERENCE,
        validation = object : ContactMatcher {
            // The extra argument is ignored; only the typed text is checked against the phone
            // pattern.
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
            FabUtils.setup(this, 0, null)
        }
        appBarViewBinding.contactAutoCompleteView.setHint(R.string.member)
    }

    /**
     * Proceeding depends on the tokens in the autocomplete field, not on selectedContacts.
     */
    override fun canProceed() = appBarViewBinding.contactAutoCompleteView.objects.isNotEmpty()

    /**
     * Labels this screen "Transfer Call" under "Phone" for the crumb model.
     */
    override fun getModel() = CrumbModel("Phone", "Transfer Call")
}
