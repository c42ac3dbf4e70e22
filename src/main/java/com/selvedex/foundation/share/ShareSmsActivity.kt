/*
 * Turns an incoming SMS-style intent into an internal deep link without showing any UI. The text
 * before the question mark in the URI's scheme-specific part gives the recipients, and its body
 * parameter gives the message. An sms_body extra, or EXTRA_TEXT for plain text, can supply the
 * body instead. Both values are appended to a fixed new-message deep link, which is handed to
 * DeeplinkHandlerActivity before this activity finishes.
 */
package com.selvedex.foundation.share

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.selvedex.common.utils.MaskingUtil
import com.selvedex.container.deeplink.DeeplinkHandlerActivity
import com.selvedex.uikit.base.activity.ThemeWrapBaseActivity
import com.selvedex.uikit.utils.Logger2
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class ShareSmsActivity : ThemeWrapBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent

        // pure logic with no UI.
        handleIntent(intent)
    }

    /**
     * Converts any Unicode decimal digit to its ASCII form and keeps every other character. So
     * '٣4' becomes '34', while '+1 (5)' is unchanged.
     */
    private fun normalizeDigits(string: String): String {
        val builder = StringBuilder(string.length)
        val char = string.toCharArray()

        for (ch in char) {
            val digit = Character.digit(ch, 10)
            if (digit != -1) {
                builder.append(digit)
            } else {
                builder.append(ch)
            }
        }

        return builder.toString()
    }

    // extract string from the scheme part
    private fun extractBodyFromUri(data: Uri): String? {
        // the query is read from the scheme-specific part
        val part = data.schemeSpecificPart
        // No question mark means there is no query, hence no body.
        val startIndex = part.indexOf('?')

        if (startIndex == -1) {
            return null
        }

        val queryString = part.substring(startIndex + 1)
        // Returns the first body argument that decodes; for '555?subject=x&body=hi' that is 'hi'.
        // substring(5) drops the 'body=' prefix, and a failed decode moves on to the next
        // argument.
        val args = queryString.split("&").toTypedArray()

        for (arg in args) {
            if (!arg.startsWith("body=")) {
                continue
            }

            try {
                return URLDecoder.decode(arg.substring(5), "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                // noop
            }
        }

        return null
    }

    // extract numbers from the scheme part
    private fun extractNumbersFromUri(data: Uri): String? {
        val part = data.schemeSpecificPart
        // split always returns at least one element, so digits[0] exists even without a query. For
        // example, '555;666?body=x' yields '555,666', with semicolon separators turned into
        // commas.
        val digits = part.split("?").toTypedArray()

        return if (digits[0].isEmpty()) {
            null
        } else {
            normalizeDigits(digits[0]).replace(';', ',')
        }
    }

    private fun handleIntent(intent: Intent) {
        val data = intent.data

        if (data == null) {
            Logger2.i(TAG, "The intent data is null.")
            finish()
            return
        }

        val contactNumber: String? = extractNumbersFromUri(data)
        // Body sources are tried in order: the sms_body extra, then the URI body parameter, then
        // EXTRA_TEXT, the last only for text/plain intents.
        var smsBody = intent.getStringExtra(SMS_BODY_EXTRA)

        if (smsBody.isNullOrEmpty()) {
            smsBody = extractBodyFromUri(data)
            if ((smsBody.isNullOrEmpty()) && "text/plain".equals(intent.type)) {
                smsBody = intent.getStringExtra(Intent.EXTRA_TEXT)
            }
        }

        val temp = StringBuilder()
        // The base link already has a query, so each further parameter starts with an ampersand.
        val sb = StringBuilder(SMS_NEW_DEEPLINK)

        if (!contactNumber.isNullOrEmpty()) {
            // Commas stay unencoded so several recipients remain separated in the link.
            sb.append("&number=").append(Uri.encode(contactNumber, ","))

            contactNumber.split(",")
                    .forEach {
                        // Only masked numbers reach the log; the raw value goes only into the deep
                        // link.
                        temp.append(MaskingUtil.maskSensitiveText(it))
                    }
        }

        if (!smsBody.isNullOrEmpty()) sb.append("&content=").append(Uri.encode(smsBody))

        Logger2.e(TAG, "Receive number: $temp")

        val deeplinkIntent = Intent(this, DeeplinkHandlerActivity::class.java)
        deeplinkIntent.data = Uri.parse(sb.toString())
        startActivity(deeplinkIntent)

        // Finishes right after the hand-off, so this activity never stays on screen.
        finish()
    }

    companion object {
        private const val TAG = "ShareSmsActivity"
        private const val SMS_BODY_EXTRA = "sms_body"
        private const val SMS_NEW_DEEPLINK = "glip://r/sms?type=new"
    }
}
