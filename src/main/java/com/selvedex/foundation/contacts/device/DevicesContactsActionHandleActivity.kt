/*
 * Handles a tap on one of this app's action rows in the device contacts app. After async init, if
 * contacts read permission is granted, it asynchronously queries the contact data row at the
 * intent's URI. It reads the MIME type, display name and DATA1 value and routes on the MIME type.
 * Call, text and message rows are turned into deeplink URIs opened through
 * DeeplinkHandlerActivity. Video rows are forwarded to HomeActivity with name and email extras
 * that ContactActionController.handleContactIntent consumes, or an alert is shown when video
 * permission is missing. Every branch finishes this activity once it has handed off.
 */
package com.selvedex.foundation.contacts.device

import android.content.AsyncQueryHandler
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract

import androidx.appcompat.app.AlertDialog

import com.attofficeathand.android.R
import com.selvedex.container.deeplink.DeeplinkHandlerActivity
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.foundation.home.HomeNavigator
import com.selvedex.uikit.base.activity.ThemeWrapBaseActivity
import com.selvedex.uikit.base.init.AsyncInitActivity
import com.selvedex.uikit.permission.PermissionChecker

class DevicesContactsActionHandleActivity : ThemeWrapBaseActivity(), AsyncInitActivity {
    /**
     * Runs the query through AsyncQueryHandler and reports exactly one triple per completed query
     * to callback.
     */
    class ContactQueryHandler(
        contentResolver: ContentResolver,
        private val callback: (String, String, String) -> Unit
    ) : AsyncQueryHandler(contentResolver) {

        override fun onQueryComplete(token: Int, cookie: Any?, cursor: Cursor?) {
            super.onQueryComplete(token, cookie, cursor)

            var dataHandled = false
            // Every row is read, and a column's value from a later row overwrites an earlier one,
            // so the last row wins. An empty cursor yields empty strings.
            cursor?.use {
                var mimeType = ""
                var displayName = ""
                var data1 = ""
                 while (it.moveToNext()) {
                     val mimeTypeIndex = it.getColumnIndex(ContactsContract.Data.MIMETYPE)
                     if (mimeTypeIndex >= 0) {
                         mimeType = it.getString(mimeTypeIndex)
                    }

                     val displayNameIndex = it.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)
                     if (displayNameIndex >= 0) {
                         displayName = it.getString(displayNameIndex)
                    }

                     val data1Index = it.getColumnIndex(ContactsContract.Data.DATA1)
                     if (data1Index >= 0) {
                         data1 = it.getString(data1Index)
                    }
                }
                callback(mimeType, displayName, data1)
                dataHandled = true
            }

            // A null cursor also reports empty strings. Those match no MIME type in handleAction,
            // so the activity finishes.
            if (!dataHandled) {
                callback("", "", "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPostInit(savedInstanceState: Bundle?) {
        // Without the permission, the contact row cannot be read, so the user is sent to the home
        // screen with the video action instead.
        if (PermissionChecker.hasPermission(this, "android.permission.READ_CONTACTS")) {
            queryContactFromIntent(intent)
        } else {
            openVideoHome()
        }
    }

    private fun openVideoHome() {
        val homeIntent = Intent(this, HomeActivity::class.java)
        homeIntent.action = "ACTION_LOCAL_PROFILE_VIDEO_ACTION"
        startActivity(homeIntent)
        finish()
    }

    private fun queryContactFromIntent(intent: Intent) {
         var contactQueryHandler: ContactQueryHandler? = null
         intent.data?.let {
             ContactQueryHandler(contentResolver) { mimeType, displayName, data1 ->
                 handleAction(mimeType, displayName, data1)
             }.apply {
                 contactQueryHandler = this
                 // The query uses token 0 and no cookie, with no projection, selection or sort
                 // order, so all columns of the URI's rows are returned.
                 startQuery(0, null, it, null, null, null, null)
             }
        }

        // With no data URI there is nothing to query, and the activity would otherwise stay open.
        if (contactQueryHandler == null) {
            finish()
        }
    }

    private fun handleAction(mimeType: String, displayName: String, data1: String) {
        // Each MIME type maps to one action and one analytics label. Any other type, including the
        // empty string, just finishes.
        when (mimeType) {
            "vnd.android.cursor.item/vnd.com.attofficeathand.android.call" -> {
                val callUri = buildCallUri(data1)
                launchDeeplink(callUri)
                ContactAnalytics.logNativeContactCta("Phone")
            }
            "vnd.android.cursor.item/vnd.com.attofficeathand.android.text" -> {
                val smsUri = buildSmsUri(data1)
                launchDeeplink(smsUri)
                ContactAnalytics.logNativeContactCta("Text")
            }
            "vnd.android.cursor.item/vnd.com.attofficeathand.android.video" -> {
                startVideoOrInvite(displayName, data1)
                ContactAnalytics.logNativeContactCta("Video")
            }
            "vnd.android.cursor.item/vnd.com.attofficeathand.android.message" -> {
                val glipMessageUri = buildGlipMessageUri(data1)
                launchDeeplink(glipMessageUri)
                ContactAnalytics.logNativeContactCta("Message")
            }
            else -> {
                finish()
            }
        }
    }

    private fun buildCallUri(phoneNumber: String): String {
        // CALL_URI_PREFIX already ends in "?", so the parameters follow it directly. Uri.encode
        // turns "+1 555" into "%2B1%20555".
        return CALL_URI_PREFIX + "number=${Uri.encode(phoneNumber)}&source=native_contact"
    }

    private fun buildSmsUri(number: String): String {
        // SMS_URI_PREFIX and GLIP_MESSAGE_URI_PREFIX already carry a query parameter, so the extra
        // parameters start with "&".
        return SMS_URI_PREFIX + "&number=${Uri.encode(number)}&source=native_contact"
    }

    private fun buildGlipMessageUri(number: String): String {
        // The DATA1 value is sent as the email parameter.
        return GLIP_MESSAGE_URI_PREFIX + "&email=${Uri.encode(number)}&source=native_contact"
    }

    private fun launchDeeplink(uri: String) {
        val intent = Intent(this, DeeplinkHandlerActivity::class.java)
        intent.data = Uri.parse(uri)
        startActivity(intent)
        finish()
    }

    /**
     * This forwards the contact to HomeActivity, where ContactActionController reads these extras
     * and offers the video actions.
     */
    private fun startVideoOrInvite(name: String, email: String) {
        if (MyProfileInformation.hasVideoPermission()) {
            val homeIntent = Intent(this, HomeActivity::class.java)
            homeIntent.putExtra(ContactActionController.EXTRA_CONTACT_NAME, name)
            homeIntent.putExtra(ContactActionController.EXTRA_CONTACT_EMAIL, email)
            homeIntent.action = "ACTION_LOCAL_PROFILE_VIDEO_ACTION"
            startActivity(homeIntent)
            finish()
        } else {
            AlertDialog.Builder(this)
                .setTitle(R.string.video_not_enabled_title)
                .setMessage(R.string.native_video_not_enabled)
                .setOnDismissListener {
                    HomeNavigator.launchApplication(this@DevicesContactsActionHandleActivity)
                    finish()
                }
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    override fun isAsyncSupported(): Boolean {
        return true
    }

    companion object {
        const val SMS_URI_PREFIX = "glip://r/sms?type=new"
        const val CALL_URI_PREFIX = "glip://r/call?"
        const val GLIP_MESSAGE_URI_PREFIX = "glip://r/glipmessage?type=new"
    }
}
