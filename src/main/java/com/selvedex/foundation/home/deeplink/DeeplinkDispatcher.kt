/*
 * Routes intents to phone features (quick call, new fax, new text, conference, call with access
 * code) based on the "HandlerAction" extra. The companion factories write that extra and each
 * feature's data extras under private keys, and handle reads the same keys back, so intents meant
 * for this dispatcher have to come from those factories. Each factory also sets the "ACTION_PHONE"
 * action, but handle never checks the action, only the extra. A missing or unknown handler action
 * does nothing.
 */
package com.selvedex.foundation.home.deeplink

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import call.launcher.CallLauncher
import com.selvedex.phone.fax.FaxNavigator
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.phone.telephony.rcconference.RcConferenceHelper

class DeeplinkDispatcher(private val activity: FragmentActivity) : DeepLinkHandler {
    /**
     * The when has no else branch, so a null or unrecognised handler action falls through without
     * opening anything.
     */
    override fun handle(intent: Intent) {
        val handlerAction = intent.getStringExtra(HANDLER_ACTION_KEY)

        when (handlerAction) {
            RCALL_ACTION -> handleCall(intent)
            NEW_FAX_ACTION -> handleNewFax(intent)
            NEW_TEXT_ACTION -> handleNewText(intent)
            DEFAULT_CONFERENCE_ACTION -> handleDefaultConference()
            NEW_CONFERENCE_ACTION -> handleNewConference()
            RCC_CALL_ACTION -> handleRccCall(intent)
        }
    }

    /**
     * The number list is whatever newFaxIntent stored; getStringArrayListExtra returns null when
     * the extra is absent, and that null is passed on as is.
     */
    private fun handleNewFax(intent: Intent) {
        FaxNavigator.startNewFaxWithNumbers(
            activity,
            "uri scheme",
            4,
            intent.getStringArrayListExtra(NEW_FAX_SELECTED_NUMBERS_KEY)
        )
    }

    private fun handleNewText(intent: Intent) {
        val phoneNumber = intent.getStringExtra(NEW_TEXT_PHONE_NUMBER_KEY)
        // newTextIntent always writes the content key, as an empty string when content is null, so
        // its intents always take this branch; the else branch is reached only by intents that
        // lack the key.
        if (intent.hasExtra(NEW_TEXT_CONTENT_KEY)) {
            val content = intent.getStringExtra(NEW_TEXT_CONTENT_KEY)
            SmsConversationHelper.requestContactsAndOpenByNumbers(activity, phoneNumber, content, true)
        } else {
            SmsConversationHelper.requestContactsAndOpen(activity, phoneNumber, true)
        }
    }

    /**
     * Default and new conference both start from this activity but go through different
     * RcConferenceHelper entry points.
     */
    private fun handleDefaultConference() {
        RcConferenceHelper.startFromActivity(activity)
    }

    private fun handleNewConference() {
        RcConferenceHelper.startFromContext(activity)
    }

    /**
     * The number is read without a default, so it can be null if the extra is missing; the access
     * code is always passed as an empty string.
     */
    private fun handleCall(intent: Intent) {
        CallLauncher.startQuickCallFromActivity(
            activity,
            intent.getStringExtra(CALL_NUMBER_KEY),
            ""
        )
    }

    /**
     * Missing extras become empty strings; newRccCallIntent leaves out the access code when it is
     * null or empty, so that case arrives here as "".
     */
    private fun handleRccCall(intent: Intent) {
        CallLauncher.startQuickCallFromActivity(
            activity,
            intent.getStringExtra(RCC_CALL_NUMBER_KEY) ?: "",
            intent.getStringExtra(RCC_CALL_ACCESS_CODE_KEY) ?: ""
        )
    }

    companion object {
        /**
         * The same "HandlerAction" key is declared in each deeplink handler in this package.
         */
        private const val HANDLER_ACTION_KEY = "HandlerAction"

        private const val RCALL_ACTION = "rCall"
        private const val DEFAULT_CONFERENCE_ACTION = "DefaultConference"
        private const val NEW_CONFERENCE_ACTION = "NewConference"
        private const val NEW_FAX_ACTION = "NewFax"
        private const val NEW_TEXT_ACTION = "NewText"
        private const val RCC_CALL_ACTION = "RccCall"

        private const val CALL_NUMBER_KEY = "CallNumber"
        private const val NEW_TEXT_PHONE_NUMBER_KEY = "NewTextPhoneNumber"
        private const val NEW_TEXT_CONTENT_KEY = "NewTextContent"
        private const val RCC_CALL_NUMBER_KEY = "RccCallNumber"
        private const val RCC_CALL_ACCESS_CODE_KEY = "RccCallAccessCode"
        private const val NEW_FAX_SELECTED_NUMBERS_KEY = "NewFaxSelectedNumbers"

        @JvmStatic
        fun newCallIntent(number: String): Intent {
            return Intent().apply {
                action = "ACTION_PHONE"
                putExtra(HANDLER_ACTION_KEY, RCALL_ACTION)
                putExtra(CALL_NUMBER_KEY, number)
            }
        }

        @JvmStatic
        fun newDefaultConferenceIntent(): Intent {
            return Intent().apply {
                action = "ACTION_PHONE"
                putExtra(HANDLER_ACTION_KEY, DEFAULT_CONFERENCE_ACTION)
            }
        }

        @JvmStatic
        fun newConferenceIntent(): Intent {
            return Intent().apply {
                action = "ACTION_PHONE"
                putExtra(HANDLER_ACTION_KEY, NEW_CONFERENCE_ACTION)
            }
        }

        @JvmStatic
        fun newFaxIntent(numbers: ArrayList<String>): Intent {
            return Intent().apply {
                action = "ACTION_PHONE"
                putExtra(HANDLER_ACTION_KEY, NEW_FAX_ACTION)
                putExtra(NEW_FAX_SELECTED_NUMBERS_KEY, numbers)
            }
        }

        @JvmStatic
        fun newTextIntent(phoneNumber: String?, content: String?): Intent {
            return Intent().apply {
                action = "ACTION_PHONE"
                putExtra(HANDLER_ACTION_KEY, NEW_TEXT_ACTION)
                putExtra(NEW_TEXT_PHONE_NUMBER_KEY, phoneNumber ?: "")
                putExtra(NEW_TEXT_CONTENT_KEY, content ?: "")
            }
        }

        @JvmStatic
        fun newRccCallIntent(number: String, accessCode: String?): Intent {
            return Intent().apply {
                action = "ACTION_PHONE"
                putExtra(HANDLER_ACTION_KEY, RCC_CALL_ACTION)
                putExtra(RCC_CALL_NUMBER_KEY, number)
                // TextUtils.isEmpty is true for both null and "", so the access code key is
                // written only for a non-empty code.
                if (!TextUtils.isEmpty(accessCode)) {
                    putExtra(RCC_CALL_ACCESS_CODE_KEY, accessCode)
                }
            }
        }
    }
}
