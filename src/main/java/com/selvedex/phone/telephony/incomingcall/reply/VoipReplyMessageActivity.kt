/*
 * Offers a list of predefined replies while the countdown runs, plus an optional footer leading to
 * the custom message page. Tapping a list entry ends the countdown and, when a network is
 * available, asks the presenter to send that entry by position; the choice is tracked either way.
 * The custom page reports back through onActivityResult with result code 1001. A submitted or
 * timed-out result closes this screen, and a backed-out result keeps the draft in customMessage so
 * the footer passes it on the next launch. The close and error paths hand over to showShadowMask
 * with an empty saved message.
 */
package com.selvedex.phone.telephony.incomingcall.reply

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.attofficeathand.android.R.id as ResourceIds
import call.launcher.CallAnalyticsTracker
import call.launcher.CallLauncher
import com.selvedex.core.MyProfileInformation
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.StringFormatUtils
import com.selvedex.widgets.recyclerview.HeaderFooterAdapter
import com.ixlevan.pal.impl.utils.NetworkUtil
import text.StringUtils

class VoipReplyMessageActivity : AbstractCallCountdownActivity() {
    private lateinit var messagesAdapter: PredefinedMessageAdapter
    private lateinit var headerFooterAdapter: HeaderFooterAdapter
    /**
     * The draft returned by a custom page the user backed out of; it is null until then and is
     * passed to startCustomReplyMessage on every footer tap.
     */
    private var customMessage: String? = null

    override fun getAppBarLayout(): Int {
        return R.layout.common_central_app_bar_view
    }

    override val countdownLayoutRes: Int get() {
        return R.layout.reply_predefined_messages_view
    }

    override fun getCountdownHint(seconds: Int): CharSequence {
        // Uses the same threshold as the custom page: 1 or less picks _odd, anything else picks
        // _plural.
        return if (seconds <= 1) {
            StringFormatUtils.getFormattedString(this, R.string.reply_with_message_predefined_message_hint_odd, seconds)
        } else {
            StringFormatUtils.getFormattedString(this, R.string.reply_with_message_predefined_message_hint_plural, seconds)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The predefined-message list lives in this layout, so setupPredefinedMessages must run
        // after it is set.
        setContentView(R.layout.reply_count_down_layout)
        setupPredefinedMessages()
    }

    private fun setupPredefinedMessages() {
        val predefinedMessages = findViewById<RecyclerView>(ResourceIds.preDefinedMessagesRecyclerView)
        with(predefinedMessages) {
            layoutManager = LinearLayoutManager(this@VoipReplyMessageActivity)
        }

        val messagesSourceArray = resources.getStringArray(R.array.reply_with_message_predefined_messages)
        messagesAdapter = PredefinedMessageAdapter(messagesSourceArray)
        messagesAdapter.setItemClickListener { _, position -> onPredefinedMessageSelected(position) }

        val messagesRecyclerView = findViewById<RecyclerView>(ResourceIds.preDefinedMessagesRecyclerView)
        // messagesAdapter must be assigned before this call, because initHeaderFooter wraps it.
        initHeaderFooter(messagesRecyclerView)
        with(messagesRecyclerView) {
            setHasFixedSize(true)
            adapter = headerFooterAdapter
        }
    }

    private fun initHeaderFooter(rvContainer: RecyclerView) {
        headerFooterAdapter = HeaderFooterAdapter(messagesAdapter)

        val greetingLang = MyProfileInformation.getGreetingLanguageLocale()
        val appLang = MyProfileInformation.getAdaptedLanguageCode()
        // When the greeting language differs from the app language the footer is left out, so only
        // the predefined list can be used.
        if (!StringUtils.isSameLanguage(greetingLang, appLang)) {
            Logger.log(TAG, "Greeting language $greetingLang is inconsistent with app language $appLang.")
            return
        }
        val footerView = layoutInflater.inflate(R.layout.reply_predefined_messages_footer_view, rvContainer, false)
        footerView.setOnClickListener {
            CallLauncher.startCustomReplyMessage(this, startTime, customMessage)
            CallAnalyticsTracker.trackReplyWithText(CUSTOM_MESSAGE_LABEL)
        }
        headerFooterAdapter.addFooterView(footerView)
    }

    private fun onPredefinedMessageSelected(position: Int) {
        callEnded = true

        // Cancel the countdown timer
        stopTimer()
        val selectedMess = messagesAdapter.getMessageAt(position)
        if (NetworkUtil.hasNetwork(this)) {
            presenter.sendPreDefinedMessage(position)
        } else {
            showNoInternetDialog()
        }
        CallAnalyticsTracker.trackReplyWithText(selectedMess)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 matches the code CustomReplyMessageActivity sets. Example: backing out with the
        // draft "On my way" gives cancelReply true and hasSubmitted false, so this screen stays
        // open and customMessage becomes "On my way". A send gives hasSubmitted true, and this
        // screen finishes.
        if (resultCode == 1001 && data != null) {
            val content = data.getStringExtra("REPLY_MESSAGE_CONTENT")
            val cancelReply = data.getBooleanExtra("REPLY_CUSTOM_MESSAGE_BACK", false)
            val needFinish = data.getBooleanExtra("REPLY_CUSTOM_MESSAGE_TIME_OUT", false)
            val hasSubmitted = data.getBooleanExtra("REPLY_CUSTOM_MESSAGE_FINISHED", false)
            // finish the activity if call end in reply with message input page or sent message
            if (needFinish || hasSubmitted) {
                finish()
            }
            // Keep the unsent custom message to pass it on the next launch of the custom message page
            if (cancelReply) {
                customMessage = content
            }
        }
    }

    override fun closeReplyView() {
        // This screen holds no draft, so the saved message is empty.
        showShadowMask(true, "")
    }

    override fun showErrorToast() {
        // Unlike closeReplyView, callEnded is false here, and the call is also sent to voicemail.
        showShadowMask(callEnded = false, savedMessage = "")
        presenter.sendToVoicemail()
    }

    companion object {
        private const val TAG = "VoipReplyMessageActivity"
        /**
         * Analytics label for the footer tap, tracked in the same way as the predefined text
         * entries.
         */
        private const val CUSTOM_MESSAGE_LABEL = "Custom message"
    }
}
