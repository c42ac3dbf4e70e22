/*
 * Builds the Intents that open item detail screens. Tasks go to the replies activity along with a
 * detail type. Events and notes share one path that fills the detail activity's scheme, id, group
 * and source extras, and code snippets carry their text and title.
 */
package com.selvedex.message.itemdetail

import android.app.Activity
import android.content.Intent
import com.selvedex.core.EGroupType
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.code.CodeSnippetDetailActivity
import com.selvedex.uikit.utils.EnumExtras

/**
 * Opens the detail screen of a task (on its detail or its replies page), an event, a note or a code snippet.
 */
object ItemDetailNavigator {

    @JvmStatic
    fun openTaskDetail(activity: Activity, itemId: Long, groupId: Long, detailType: DetailType) {
        val intent = Intent(activity, DetailRepliesActivity::class.java)
        // The scheme is fixed to task:, and detailType chooses between the detail page and the
        // replies page.
        intent.putExtra(DetailRepliesActivity.SCHEME_KEY, "task:")
        intent.putExtra(DetailRepliesActivity.MODEL_ID_KEY, itemId)
        intent.putExtra(DetailRepliesActivity.GROUP_ID_KEY, groupId)
        EnumExtras.putEnumExtra(intent, DetailRepliesActivity.DETAIL_TYPE_KEY, detailType)
        activity.startActivity(intent)
    }

    @JvmStatic
    fun openEventDetail(activity: Activity, itemId: Long, groupType: EGroupType?) =
        openDetail(activity, "event:", itemId, 0, groupType)

    /** A page item is a note. */
    @JvmStatic
    fun openPageDetail(activity: Activity, itemId: Long, groupId: Long, groupType: EGroupType?) =
        openDetail(activity, "note:", itemId, groupId, groupType)

    /**
     * Used by both the event opener and the note opener; only the scheme and the group id differ
     * between them.
     */
    private fun openDetail(activity: Activity, scheme: String, itemId: Long, groupId: Long, groupType: EGroupType?) {
        val intent = Intent(activity, DetailActivity::class.java)
        intent.putExtra("scheme", scheme)
        intent.putExtra("model_id", itemId)
        intent.putExtra("group_id", groupId)
        // an item opens from its post in a conversation
        intent.putExtra("source", MessageActionLogger.MessageSource.Conversation.name)
        // groupType may be null and is passed to EnumExtras as it is.
        EnumExtras.putEnumExtra(intent, "group_type", groupType)
        activity.startActivity(intent)
    }

    @JvmStatic
    fun openCodeDetail(activity: Activity, itemId: Long, content: String?, title: String?) {
        val intent = Intent(activity, CodeSnippetDetailActivity::class.java)
        intent.putExtra(CodeSnippetDetailActivity.ID_EXTRA, itemId)
        intent.putExtra(CodeSnippetDetailActivity.TITLE_EXTRA, title)
        intent.putExtra(CodeSnippetDetailActivity.CONTENT_EXTRA, content)
        activity.startActivity(intent)
    }

    @JvmStatic
    fun launchDetail(activity: Activity, itemId: Long, groupId: Long, detailType: DetailType) =
        openTaskDetail(activity, itemId, groupId, detailType)
}
