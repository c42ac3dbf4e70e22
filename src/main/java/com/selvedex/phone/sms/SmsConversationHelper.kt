/*
 * Builds Intents that open the text conversation screen, or the home screen on its text tab, and
 * packs each screen's options into a ConversationArguments bundle. A conversation can be opened
 * from a conversation id, from explicit numbers, from a search result or from an external share.
 * The request* methods first ask for the contacts permission and then run the same open or share
 * call, whatever the user answered. The object also holds the attachment extension lists and the
 * size and count limits.
 */
package com.selvedex.phone.sms

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.selvedex.core.ESearchMatchType
import com.selvedex.core.IRcConversation
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.phone.sms.conversation.ConversationArguments
import com.selvedex.phone.sms.conversation.TextConversationActivity
import com.selvedex.uikit.permission.PermissionChecker
import navigation.HomeTab
import java.util.Locale

object SmsConversationHelper {
    private const val NUMBER_SEPARATOR = ","
    const val SEND_DELAY_MILLIS = 1000L
    const val MAX_RETRY_COUNT = 3
    const val MAX_DISPLAYED_NUMBERS = 10

    @JvmStatic
    fun joinNumbers(otherNumbers: List<String>) : String {
        // A separator goes only between items, so ["a","b","c"] gives "a, b, c", one item gives
        // that item alone, and an empty list gives "".
        val builder = StringBuilder()
        for (i in otherNumbers.indices) {
            builder.append(otherNumbers[i])
            if (i < otherNumbers.size - 1) {
                builder.append(", ")
            }
        }
        return builder.toString()
    }

    @JvmStatic
    fun openConversation(context: Context, conversationId: Long) {
        // Only the id is set; the numbers and the display name keep their ConversationArguments
        // defaults.
        val intent = Intent(context, TextConversationActivity::class.java)
        ConversationArguments().apply {
            this.conversationId = conversationId
            isNeedFormat = false
        }.also {
            intent.putExtras(it.toBundle())
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun openConversationFromNumbers(context: Context, fromNum: String, toNums: List<String>, conversationId: Long) {
        // Same as openConversationWithName, with displayName left null.
        openConversationWithName(context, fromNum, toNums, conversationId)
    }

    @JvmStatic
    fun openConversationWithName(context: Context, fromNum: String, toNums: List<String>, conversationId: Long, displayName: String? = null) {
        val intent = Intent(context, TextConversationActivity::class.java)
        ConversationArguments().apply {
            this.conversationId = conversationId
            this.fromNum = fromNum
            this.toNums = toNums
            this.displayName = displayName
            isNeedFormat = false
        }.also {
            intent.putExtras(it.toBundle())
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun openRcConversation(context: Context, rcConversation: IRcConversation) {
        val intent = Intent(context, TextConversationActivity::class.java)
        ConversationArguments().apply {
            this.conversationId = rcConversation.id
            this.fromNum = rcConversation.myNumber()
            this.toNums = rcConversation.otherNumbers()
            this.displayName = rcConversation.displayName
            // The message to show is set only for content matches; for other match types
            // searchResultMessageId keeps its default.
            if (rcConversation.searchMatchType() == ESearchMatchType.CONTENT) {
                this.searchResultMessageId = rcConversation.mostRecentMessageId()
            }
            isNeedFormat = false
        }.also {
            intent.putExtras(it.toBundle())
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun shareToConversation(context: Context, preEnterMessage: String?, shareModel: ExternalShareModel) {
        // This intent is the first in the array given to startActivities, so home sits under the
        // conversation screen and Back from the conversation lands on the text tab.
        val homeActivityIntent = Intent(context, HomeActivity::class.java)
        homeActivityIntent.putExtra("selected_navigation_item_id_name", HomeTab.TEXT.name)
        //share the file to the recipient(s)
        val conversationIntent = Intent(context, TextConversationActivity::class.java)
        ConversationArguments().apply {
            this.externalShareModel = shareModel
            // A null message becomes "" so the argument is never null.
            this.preEnterMessage = preEnterMessage ?: ""
            isNewText = true
            isNeedFormat = true
        }.also {
            conversationIntent.putExtras(it.toBundle())
        }
        conversationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivities(arrayOf(homeActivityIntent, conversationIntent))
    }

    @JvmStatic
    fun openConversationByNumbers(context: Context?, numbers: String? = null, preEnterMessage: String? = null, fromDeepLink: Boolean = false) {
        // A null context makes the whole call a silent no-op.
        if (context != null) {
            val conversationIntent = Intent(context, TextConversationActivity::class.java)
            ConversationArguments().apply {
                // A null or empty string leaves toNums at its default; "a,b" becomes ["a","b"],
                // and "a" becomes ["a"].
                if (!numbers.isNullOrEmpty()) {
                    this.toNums = (if (numbers.contains(NUMBER_SEPARATOR)) {
                        numbers.split(NUMBER_SEPARATOR).toMutableList()
                    } else {
                        mutableListOf(numbers)
                    })
                }
                this.preEnterMessage = preEnterMessage ?: ""
                isNewText = true
                isNeedFormat = true
                isFromDeepLink = fromDeepLink
            }.also {
                conversationIntent.putExtras(it.toBundle())
            }
            context.startActivity(conversationIntent)
        }
    }

    @JvmStatic
    fun requestContactsAndOpen(activity: FragmentActivity, number: String?, fromDeepLink: Boolean = false) {
        // A null number becomes "", which openConversationByNumbers treats as no numbers.
        val numbersCopy = number ?: ""
        // Both onGranted and onDenied make the same call, so the result of the request never
        // changes what gets opened.
        PermissionChecker
            .from(activity)
            .permission(Manifest.permission.READ_CONTACTS)
            .onGranted {
                openConversationByNumbers(activity, numbersCopy, preEnterMessage = "", fromDeepLink)
            }
            .onDenied {
                openConversationByNumbers(activity, numbersCopy, preEnterMessage = "", fromDeepLink)
            }
            .request()
    }

    @JvmStatic
    fun requestContactsAndOpenByNumbers(activity: FragmentActivity, numbers: String?, preEnterMessage: String?, fromDeepLink: Boolean = false) {
        val numbersCopy = numbers
        val msgCopy = preEnterMessage
        PermissionChecker
            .from(activity)
            .permission(Manifest.permission.READ_CONTACTS)
            .onGranted {
                openConversationByNumbers(activity, numbersCopy, msgCopy, fromDeepLink)
            }
            .onDenied {
                openConversationByNumbers(activity, numbersCopy, msgCopy, fromDeepLink)
            }
            .request()
    }

    @JvmStatic
    fun requestContactsAndShare(activity: FragmentActivity, preEnterMessage: String?, shareModel: ExternalShareModel) {
        // As in the methods above, the share goes ahead whether the permission is granted or
        // denied.
        PermissionChecker
            .from(activity)
            .permission(Manifest.permission.READ_CONTACTS)
            .onGranted {
                shareToConversation(activity, preEnterMessage, shareModel)
            }
            .onDenied {
                shareToConversation(activity, preEnterMessage, shareModel)
            }
            .request()
    }

    @JvmStatic
    fun openHome(context: Context) {
        val intent = Intent(context, HomeActivity::class.java)
        // This uses the same extra key and tab name as shareToConversation, so both land on the
        // text tab.
        intent.putExtra("selected_navigation_item_id_name", HomeTab.TEXT.name)
        context.startActivity(intent)
    }

    /**
     * Entries are uppercase and have no dot; getAttachmentExtensions returns this array itself
     * rather than a copy.
     */
    private val ALL_FILE_EXTENSIONS = arrayOf(
        "JPEG",
        "JPG",
        "PNG",
        "BMP",
        "TIFF",
        "TIF",
        "SVG",
        "MP4",
        "MPEG",
        "MP3",
        "VCF",
        "VCARD",
        "ZIP",
        "RTF",
        "GIF"
    )

    /**
     * These are the image entries of the list above; SVG is left out of this list.
     */
    private val IMAGE_FILE_EXTENSIONS = arrayOf(
        "JPEG",
        "JPG",
        "PNG",
        "BMP",
        "TIFF",
        "TIF",
        "GIF"
    )

    fun getAttachmentExtensions(): Array<String> {
        return ALL_FILE_EXTENSIONS
    }

    fun isImageExtension(extension: String): Boolean {
        // The input is uppercased with the default locale, so "jpg" matches, but ".jpg" with a
        // leading dot does not.
        return IMAGE_FILE_EXTENSIONS.contains(extension.uppercase(Locale.getDefault()))
    }

    const val MAX_IMAGE_SIZE = 1500000L

    const val MAX_VIDEO_SIZE = 1500000L

    const val MAX_ATTACHMENT_SIZE = 20971520L
}
