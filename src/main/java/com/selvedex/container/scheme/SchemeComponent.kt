/*
 * Checks whether an item referenced from a post may be opened, and registers the app's scheme
 * handlers with SchemeUtil. checkOpenItem resolves the parameter to a concrete item, through
 * PostUtil when given a post or a post tag. It then refuses a deactivated item of the requested
 * type, showing a dialog for every handled type except CODE. registerSchemes fills three
 * SchemeUtil tables: string prefixes to handler classes, item type ids to prefixes, and item type
 * ids to controllers.
 */
package com.selvedex.container.scheme

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.common.scheme.ItemSchemeController
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.IItemCode
import com.selvedex.core.IItemConference
import com.selvedex.core.IItemEvent
import com.selvedex.core.IItemFile
import com.selvedex.core.IItemLink
import com.selvedex.core.IItemMeeting
import com.selvedex.core.IItemNote
import com.selvedex.core.IItemRcMessage
import com.selvedex.core.IItemRcVideo
import com.selvedex.core.IItemTask
import com.selvedex.core.IItemType
import com.selvedex.core.IPost
import com.selvedex.message.messages.content.util.PostUtil
import com.selvedex.message.messages.conversation.postitem.PostItemTag
import com.selvedex.uikit.utils.Logger2

object SchemeComponent {

    private const val TAG = "SchemeComponent"

    @JvmStatic
    fun checkOpenItem(activity: Activity, itemType: IItemType?, parameter: Any?, id: Long): Boolean {
        if (parameter == null) {
            Logger2.i(TAG, "(SchemeComponent.kt:95) checkOpenItem checkOpenItem with an empty parameter")
            return false
        }
        // Anything other than a post or a post tag is taken as the item itself, so callers may
        // pass the item directly.
        var result: Any = parameter
        if (parameter is IPost) {
            // Looks the item up inside the post by itemType and id, and the result replaces the
            // parameter for the type checks below.
            result = PostUtil.findItemById(parameter, itemType, id)
        } else if (parameter is PostItemTag) {
            val post = parameter.post
            result = PostUtil.findItemById(post, itemType, id)
        }
        // Each branch acts only when the resolved object has the matching item interface. On a
        // mismatch the check is skipped and the method returns true, e.g. itemType TASK with a
        // resolved note.
        when (itemType) {
            IItemType.PAGE -> if (result is IItemNote) {
                val note = result as? IItemNote
                if (note?.deactivated == true) {
                    showDeactivatedDialog(activity, R.string.delete_note, R.string.this_item_has_been_deleted)
                    return false
                }
            }
            IItemType.EVENT -> if (result is IItemEvent) {
                val event = result as? IItemEvent
                if (event?.deactivated == true) {
                    showDeactivatedDialog(activity, R.string.delete_event, R.string.this_item_has_been_deleted)
                    return false
                }
            }
            IItemType.TASK -> if (result is IItemTask) {
                val task = result as? IItemTask
                if (task?.deactivated == true) {
                    showDeactivatedDialog(activity, R.string.delete_task, R.string.this_item_has_been_deleted)
                    return false
                }
            }
            IItemType.FILE -> if (result is IItemFile) {
                val file = result as? IItemFile
                if (file?.deactivated == true) {
                    showDeactivatedDialog(activity, R.string.delete_file, R.string.this_item_has_been_deleted)
                    return false
                }
            }
            IItemType.LINK -> if (result is IItemLink) {
                val link = result as? IItemLink
                if (link?.deactivated == true) {
                    showDeactivatedDialog(activity, R.string.delete_link, R.string.this_item_has_been_deleted)
                    return false
                }
            }
            // Unlike the other branches, a deactivated code item is refused silently, with no
            // dialog.
            IItemType.CODE -> if (result is IItemCode) {
                val code = result as? IItemCode
                if (code?.deactivated == true) {
                    return false
                }
            }
            IItemType.CONFERENCE -> if (result is IItemConference) {
                val conference = result as? IItemConference
                if (conference?.deactivated == true) {
                    showDeactivatedDialog(activity, R.string.delete_conference, R.string.this_item_has_been_deleted)
                    return false
                }
            }
            IItemType.MEETING -> if (result is IItemMeeting) {
                val meeting = result as? IItemMeeting
                if (meeting?.deactivated == true) {
                    showDeactivatedDialog(activity, R.string.delete_meeting, R.string.this_item_has_been_deleted)
                    return false
                }
            }
            IItemType.RC_MESSAGE -> if (result is IItemRcMessage) {
                val rcMessage = result as? IItemRcMessage
                if (rcMessage?.deactivated == true) {
                    showDeactivatedDialog(activity, R.string.delete_voicemail, R.string.this_item_has_been_deleted)
                    return false
                }
            }
            IItemType.RC_VIDEO -> if (result is IItemRcVideo) {
                val rcVideo = result as? IItemRcVideo
                if (rcVideo?.deactivated == true) {
                    showDeactivatedDialog(activity, R.string.delete_meeting, R.string.this_item_has_been_deleted)
                    return false
                }
            }
            else -> {
                // Logs the unhandled type, including null, then falls through to return true.
                Logger2.i(TAG, "(SchemeComponent.kt:189) checkOpenItem the ${itemType}not handler")
            }
        }
        // Reached when no deactivated match was found, so opening is allowed.
        return true
    }

    /**
     * Shows an informational dialog whose OK button only dismisses it. It does not change the
     * result; checkOpenItem returns false right after calling it.
     */
    private fun showDeactivatedDialog(activity: Activity, @StringRes title: Int, @StringRes message: Int) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .show()
    }

    @JvmStatic
    fun registerSchemes() {
        SchemeUtil.registerScheme("person:", ContactSchemeController::class.java)
        SchemeUtil.registerScheme("group:", GroupSchemeController::class.java)
        SchemeUtil.registerScheme("team:", GroupSchemeController::class.java)
        SchemeUtil.registerScheme("tel:", UrlSchemeHandler::class.java)
        SchemeUtil.registerScheme("file:", FileSchemeController::class.java)
        SchemeUtil.registerScheme("atmention:", AtMentionSchemeController::class.java)
        SchemeUtil.registerScheme("atmentionmine:", AtMentionSelfSchemeController::class.java)
        SchemeUtil.registerScheme("note:", PageSchemeController::class.java)
        SchemeUtil.registerScheme("task:", TaskSchemeController::class.java)
        SchemeUtil.registerScheme("event:", EventSchemeController::class.java)
        SchemeUtil.registerScheme("http:", LinkSchemeController::class.java)
        SchemeUtil.registerScheme("https:", LinkSchemeController::class.java)
        SchemeUtil.registerScheme("http_id:", LinkSchemeController::class.java)
        SchemeUtil.registerScheme("id:", ItemSchemeController::class.java)
        SchemeUtil.registerScheme("mailto:", SendToSchemeController::class.java)
        SchemeUtil.registerScheme("conference_tel:", ConferenceSchemeController::class.java)
        SchemeUtil.registerScheme("join_conference:", ConferenceDialSchemeController::class.java)
        SchemeUtil.registerScheme("meeting_tel:", MeetingSchemeController::class.java)
        SchemeUtil.registerScheme("code:", ItemCodeSchemeController::class.java)
        SchemeUtil.registerScheme("rcv_tel:", PhoneDialSchemeController::class.java)
        SchemeUtil.registerScheme("flip2glip_viewmore:", Flip2GlipSchemeController::class.java)
        // PdfSchemeHandler strips exactly four characters, which matches the length of this "pdf:"
        // prefix.
        SchemeUtil.registerScheme("pdf:", PdfSchemeHandler::class.java)

        // Item type ids mapped to scheme prefixes
        SchemeUtil.registerPrefix(3, "person:")
        // Ids 2 and 6 share the "group:" prefix here and GroupSchemeController below. Id 3 gets a
        // prefix but has no entry in the type table.
        SchemeUtil.registerPrefix(2, "group:")
        SchemeUtil.registerPrefix(6, "group:")
        SchemeUtil.registerPrefix(18, "note:")
        SchemeUtil.registerPrefix(17, "http_id:")
        SchemeUtil.registerPrefix(9, "task:")
        SchemeUtil.registerPrefix(14, "event:")
        SchemeUtil.registerPrefix(10, "file:")
        SchemeUtil.registerPrefix(31, "code:")

        // Item type ids mapped to scheme controllers
        SchemeUtil.registerType(2, GroupSchemeController::class.java)
        SchemeUtil.registerType(6, GroupSchemeController::class.java)
        SchemeUtil.registerType(18, PageSchemeController::class.java)
        SchemeUtil.registerType(17, LinkSchemeController::class.java)
        SchemeUtil.registerType(9, TaskSchemeController::class.java)
        SchemeUtil.registerType(14, EventSchemeController::class.java)
        SchemeUtil.registerType(10, FileSchemeController::class.java)
        SchemeUtil.registerType(31, ItemCodeSchemeController::class.java)
    }
}
