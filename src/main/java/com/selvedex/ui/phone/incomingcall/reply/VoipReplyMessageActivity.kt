/*
 * Shows an incoming-call countdown screen that lists predefined text replies from a string array.
 * When languages match, a footer opens CustomReplyMessageActivity. Tapping a message stops the
 * countdown and, with network available, asks the presenter to reply using that message's
 * position. The custom screen reports back through onActivityResult with result code 1001. A
 * finished or timed-out flag closes this screen. A back flag stores the returned text in
 * customMessage, which the footer passes in on its next launch.
 */
package com.selvedex.ui.phone.incomingcall.reply

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.MyProfileInformation
import com.selvedex.ui.R as UiR
import com.selvedex.ui.phone.CallAnalytics
import com.selvedex.ui.phone.CallNavigator
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.StringResourceUtils
import com.selvedex.widgets.recyclerview.HeaderFooterAdapter
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.ixlevan.pal.impl.utils.NetworkUtil

/**
 * Activity to display reply action with predefined messages.
 */
class VoipReplyMessageActivity : AbstractCallCountdownActivity(), ReplyActionHandler {
    private lateinit var messagesAdapter: MessagesAdapter
    private lateinit var headerFooterAdapter: HeaderFooterAdapter
    /**
     * Draft text from the custom screen. It stays null until that screen returns with the back
     * flag, and it is held only in memory.
     */
    private var customMessage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reply_count_down_layout)
        initRecyclerView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other codes, or with no data, are ignored.
        if (resultCode == 1001 && data != null) {
            val message = data.getStringExtra("REPLY_MESSAGE_CONTENT")
            val isBack = data.getBooleanExtra("REPLY_CUSTOM_MESSAGE_BACK", false)
            val isTimeOut = data.getBooleanExtra("REPLY_CUSTOM_MESSAGE_TIME_OUT", false)
            val isFinished = data.getBooleanExtra("REPLY_CUSTOM_MESSAGE_FINISHED", false)
            // Checked separately from isBack: a result carrying both would finish this screen and
            // still store the message.
            if (isTimeOut || isFinished) {
                finish()
            }
            if (isBack) {
                // Only back results replace the draft, and the new value may be an empty string if
                // the user cleared the field.
                customMessage = message
            }
        }
    }

    override fun getCountdownMessage(count: Int): CharSequence {
        // Uses the same singular/plural split as the custom screen: a count of 1 or less is
        // singular.
        return if (count <= 1) {
            StringResourceUtils.getFormattedText(this, R.string.reply_with_message_predefined_message_hint_odd, count)
        } else {
            StringResourceUtils.getFormattedText(this, R.string.reply_with_message_predefined_message_hint_plural, count)
        }
    }

    override fun onVoicemailSelected() {
        // The dialog is shown before the presenter sends to voicemail; no typed text exists on
        // this screen.
        showReplyDialog(false, "")
        presenter.sendToVoicemail()
    }

    override fun onSendMessage() {
        showReplyDialog(true, "")
    }

    /**
     * Initialize the recyclerView which contains a list of predefined messages.
     */
    private fun initRecyclerView() {
        val messagesRecyclerView = findViewById<RecyclerView>(UiR.id.preDefinedMessagesRecyclerView)
        messagesRecyclerView.layoutManager = LinearLayoutManager(this)
        val messages = resources.getStringArray(R.array.reply_with_message_predefined_messages)
        // Positions in this array are what the presenter receives, rather than the message text.
        messagesAdapter = MessagesAdapter(messages)
        messagesAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                sendPredefinedMessage(position)
            }
        })

        val preDefinedMessagesRecyclerView = findViewById<RecyclerView>(UiR.id.preDefinedMessagesRecyclerView)
        initHeaderFooter(preDefinedMessagesRecyclerView)
        // Assigning headerFooterAdapter here relies on initHeaderFooter having initialised it just
        // before. Otherwise the lateinit access would throw.
        findViewById<RecyclerView>(UiR.id.preDefinedMessagesRecyclerView)?.apply {
            setHasFixedSize(true)
            adapter = headerFooterAdapter
        }
    }

    /**
     * Send the selected predefined message item to the caller.
     * @param position the position of the selected message item.
     */
    private fun sendPredefinedMessage(position: Int) {
        // The sending state, the stopped countdown and the analytics event all happen even when
        // there is no network.
        setSending(true)
        stopCountdown()
        val message = messagesAdapter.getMessage(position)
        if (NetworkUtil.hasNetwork(this)) {
            presenter.replyWithPredefinedMessage(position)
        } else {
            showNoInternetDialog()
        }
        CallAnalytics.trackReplyMessage(message)
    }

    /**
     * Initialize the footer view of the recycler view for the predefined messages, when the greeting language is consistent with the app language.
     * @param recyclerView the recycler view for the predefined messages.
     */
    private fun initHeaderFooter(recyclerView: RecyclerView) {
        // Wrap the messages adapter so that a footer view can be added
        headerFooterAdapter = HeaderFooterAdapter(messagesAdapter)
        // The footer view is only shown when the greeting language is consistent with the app language
        val greetingLanguageLocale = MyProfileInformation.getGreetingLanguageLocale()
        val systemLocale = MyProfileInformation.getAdaptedLanguageCode()
        // A case-sensitive prefix match. For example, greeting "en-US" with app code "en" shows
        // the footer, while "fr-FR" against "en" only logs.
        if (greetingLanguageLocale.startsWith(systemLocale)) {
            // Initialize the footer view
            val footerView = layoutInflater.inflate(R.layout.reply_predefined_messages_footer_view, recyclerView, false)
            footerView.setOnClickListener {
                // Passes the stored draft so text kept by an earlier back press is restored in the
                // field.
                CallNavigator.showCustomReplyMessage(this, startTime, customMessage)
                CallAnalytics.trackReplyMessage("Custom message")
            }
            headerFooterAdapter.addFooterView(footerView)
        } else {
            val message = "Greeting language $greetingLanguageLocale is inconsistent with app language $systemLocale."
            Logger.d(TAG, "initHeaderFooter $message")
        }
    }

    companion object {
        private const val TAG = "VoipReplyMessageActivity"
    }

    override fun getAppBarLayoutId(): Int {
        return R.layout.common_central_app_bar_view
    }

    override fun getContentLayoutId(): Int {
        return R.layout.reply_predefined_messages_view
    }
}
