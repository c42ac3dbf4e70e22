/*
 * A contact picker for one phone contact to add as a call, opened in single-selection mode over
 * all contacts without paging. Typed text is checked by a phone-number filter before it becomes a
 * selection. A floating button opens the dialpad instead. On "next", a single call is started to
 * the first selected contact, and the screen closes without animation once the call listener
 * reports true. Both view bindings are set in onCreate, and the button setup and the hint read
 * them, so that order must hold.
 */
package com.selvedex.foundation.contacts.selection.selector

import android.os.Bundle
import call.launcher.CallLauncher
import com.attofficeathand.android.R
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.common.RegexUtils
import com.selvedex.core.common.Validator
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.selection.AbstractContactSelectionActivity
import com.selvedex.foundation.contacts.selection.ContactMatcher
import com.selvedex.foundation.contacts.selection.ContactSelectionConfig
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.foundation.contacts.selection.SelectionMode
import com.selvedex.phone.telephony.makecall.MakeCallFlagListener
import com.selvedex.settings.base.SettingsRegistry
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.fab.TouchOutSideCancelableFAB
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView
import com.selvedex.widgets.utils.FabUtils
import app.crumb.ModelProvider
import app.binding.ContactsToolbarBinding
import app.binding.FragmentContainerBinding
import drawable.DrawableUtils.getIconDrawable

class AddCallContactSelectorActivity : AbstractContactSelectionActivity(), ModelProvider {
    /**
     * Handed to the selection config as its validation, so every typed entry passes through this
     * phone check.
     */
    private val contactFilter: ContactMatcher = ContactPhoneFilter()

    /**
     * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var appBarViewBinding: ContactsToolbarBinding

    private lateinit var contentViewBinding: FragmentContainerBinding

    private fun getAddCallFab(): TouchOutSideCancelableFAB {
        return contentViewBinding.addCallFab
    }

    private fun setupFab() {
        getAddCallFab().apply {
            setImageDrawable(getIconDrawable(this@AddCallContactSelectorActivity, R.string.icon_new_call))
            setOnFabClickListener {
                // Switches the window to adjust-resize before the dialpad opens. The null argument
                // opens it with no number.
                KeyboardUtil.setAdjustResizeMode(this@AddCallContactSelectorActivity.window)
                CallLauncher.startDialpad(this@AddCallContactSelectorActivity, null)
                ContactAnalytics.logDialPadDisplayed()
            }
            FabUtils.setup(this, 0, null)
        }
    }

    private fun getAutoCompleteView(): ContactsAutoCompleteView {
        return appBarViewBinding.contactAutoCompleteView
    }

    override fun onNextSelected() {
        val contacts = selectedContacts
        // Leaves without analytics when nothing is selected.
        if (contacts.isNullOrEmpty()) {
            return
        }
        // Only the first entry is used, because the config selects in SINGLE mode. If that entry
        // is null, no call starts, but the analytics event below is still logged.
        contacts[0]?.let { contact ->
            val lastOutBoundId = SettingsRegistry.getInstance()
                .get("last_outbound_id") as? String ?: ""
            CallLauncher.startSingleCallWithListener(
                this@AddCallContactSelectorActivity,
                contact.phone,
                "",
                lastOutBoundId,
                object : MakeCallFlagListener {
                    override fun onFlagChanged(flag: Boolean) {
                        // Only a true flag closes the screen, with transition (0, 0) so no close
                        // animation plays. False leaves the picker open.
                        if (flag) {
                            finish()
                            overridePendingTransition(0, 0)
                        }
                    }
                }
            )
        }
        ContactAnalytics.logPhoneCallAdd()
    }

    override val fragmentContainerId: Int
        get() = R.id.fragment_container

    override fun getContentLayoutId(): Int {
        return R.layout.add_call_contacts_selector_content_view
    }

    override fun createSelectionConfig() = ContactSelectionConfig(
        contactType = EContactQueryType.ALL_CONTACT_WITHOUT_PAGING,
        feature = EUnifiedContactSelectorFeature.MULTI_PARTY_CONFERENCE,
        validation = contactFilter,
        chooseType = SelectionMode.SINGLE,
        sourceType = SelectionAction.ADD_CALL
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound after super.onCreate, which supplies contentView and appBarView.
        contentViewBinding = FragmentContainerBinding.bind(contentView)
        appBarViewBinding = ContactsToolbarBinding.bind(appBarView)

        setupFab()
        getAutoCompleteView().setHint(R.string.member)
    }

    // Accepts typed text only when it looks like a phone number.
    private class ContactPhoneFilter : ContactMatcher {
        override fun matches(text: String, extra: Any?) = Validator.validate(
            RegexUtils.phoneRegexText(),
            text
        )
    }

    /**
     * Checks the tokens in the auto-complete field, not selectedContacts.
     */
    override fun canProceed() = getAutoCompleteView().objects.isNotEmpty()

    override fun getModel() = CrumbModel("Phone", "Add Call")
}
