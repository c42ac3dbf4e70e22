package com.selvedex.foundation.fcm.huddle

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.ENotificationType
import com.selvedex.core.IGroup
import com.selvedex.core.IItemHuddle
import com.selvedex.core.IItemType
import com.selvedex.core.IPost
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.foundation.fcm.message.GroupPostNotifier
import com.selvedex.foundation.fcm.message.MessageNotification
import com.selvedex.message.messages.content.util.PostUtil
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.withImmutable

/**
 * Notification for team huddle invite.
 */
class HuddleNotifier : MessageNotification(), GroupPostNotifier {
    /**
     * Assigned in buildNotification before applyBodyText and addActions read it; reading it
     * earlier throws.
     */
    private lateinit var notificationBuilder: NotificationCompat.Builder

    /**
     * These three fields belong to the post being handled; the intent builders read them, so
     * updateState must run first.
     */
    private var itemHuddle: IItemHuddle? = null

    private var groupId = 0L

    private var notifyId = 0

    private val context: Context = BaseApplication.getAppContext()

    /**
     * The channel is resolved once, on first use, and then shared by the child notification and
     * the summary.
     */
    private val channel: String by lazy {
        NotificationChannels.getChannelForType(context, ENotificationType.HUDDLE)
    }

    override fun getGroupId(): Int = R.id.team_huddle_notification_group_id

    /**
     * Create "Go to team" action.
     *
     * @return [NotificationCompat.Action] instance.
     */
    private fun createGoToTeamAction(): NotificationCompat.Action {
        return NotificationCompat.Action.Builder(
            NUll_ICON, context.getString(R.string.go_to_team),
            createEnterConversationIntent()
        ).setShowsUserInterface(false).build()
    }

    /**
     * Create "Join huddle" action.
     *
     * @return [NotificationCompat.Action] instance.
     */
    private fun createJoinHuddleAction(): NotificationCompat.Action {
        return NotificationCompat.Action.Builder(
            NUll_ICON, context.getString(R.string.join_huddle),
            createEnterHuddleIntent()
        ).setShowsUserInterface(false)
            .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ)
            .build()
    }

    /**
     * Create intent to navigate to a group's conversation.
     *
     * @return Navigate [PendingIntent] instance.
     */
    private fun createEnterConversationIntent(): PendingIntent {
        val intent = Intent(context, HuddleNotificationHandleActivity::class.java).apply {
            action = HuddleNotificationHandleActivity.ACTION_ENTER_GROUP
            putExtra(HuddleNotificationHandleActivity.EXTRA_GROUP_ID, groupId)
            putExtra(HuddleNotificationHandleActivity.EXTRA_NOTIFY_ID, notifyId)
        }
        // The request code is notifyId, so each post gets its own PendingIntent. The two actions
        // differ by intent action, so they don't collide. FLAG_UPDATE_CURRENT replaces the extras
        // of a matching PendingIntent.
        return PendingIntent.getActivity(
            context,
            notifyId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT.withImmutable()
        )
    }

    /**
     * Create huddle intent to join conference.
     *
     * @return Navigate [PendingIntent] instance.
     */
    private fun createEnterHuddleIntent(): PendingIntent {
        val intent = Intent(context, HuddleNotificationHandleActivity::class.java)
        intent.apply {
            action = HuddleNotificationHandleActivity.ACTION_ENTER_HUDDLE
            putExtra(HuddleNotificationHandleActivity.EXTRA_GROUP_ID, groupId)
            // The URL is null when the post has no huddle; the handler activity then only logs and
            // finishes.
            putExtra(HuddleNotificationHandleActivity.EXTRA_JOIN_URL, itemHuddle?.joinUrl)
            putExtra(HuddleNotificationHandleActivity.EXTRA_NOTIFY_ID, notifyId)
        }
        return PendingIntent.getActivity(
            context,
            notifyId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT.withImmutable()
        )
    }

    /**
     * Find out the huddle attachment item.
     *
     * @param post Given post.
     * @return IItemHuddle instance.
     */
    private fun findHuddleAttachment(post: IPost): IItemHuddle? {
        // This takes the first HUDDLE attachment that is really an IItemHuddle, ignores later
        // ones, and returns null if there is none.
        var huddle: IItemHuddle? = null
        val attachCount = post.attachItemCount
        if (attachCount > 0) {
            for (index in 0 until attachCount) {
                val itemType = post.getAttachItemType(index)
                if (IItemType.HUDDLE == itemType) {
                    val item = PostUtil.getAttachItem(post, itemType, index)
                    if (item is IItemHuddle) {
                        huddle = item
                        break
                    }
                }
            }
        }
        return huddle
    }

    /**
     * Build notification text.
     *
     * @param group      Sub group which card is belong to.
     * @param post       Post the card belongs to.
     * @param itemHuddle Huddle.
     * @return notification text.
     */
    private fun buildBodyText(
        group: IGroup,
        post: IPost,
        itemHuddle: IItemHuddle
    ): String {
        // A null or empty topic selects the format without a topic; the other format adds the
        // topic between the group and creator names.
        return if (TextUtils.isEmpty(itemHuddle.topic)) {
            context.getString(
                R.string.notification_huddle_body,
                group.displayName,
                post.creatorDisplayName
            )
        } else {
            context.getString(
                R.string.notification_huddle_body_with_topic,
                group.displayName,
                itemHuddle.topic,
                post.creatorDisplayName
            )
        }
    }

    /**
     * Build notification builder.
     *
     * @param post Post the card belongs to.
     * @return Notification builder.
     */
    private fun buildNotificationBuilder(post: IPost): NotificationCompat.Builder {
        val defaultSoundUri: Uri = NotificationChannels.getNotificationSound(context)
        // The group key is the same string the summary uses. Tapping the body does the same as
        // Join, and the notification clears itself when tapped.
        val builder = NotificationCompat.Builder(context, channel)
            .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
            .setSound(defaultSoundUri)
            .setSmallIcon(R.drawable.notification)
            .setWhen(post.createTime)
            .setGroup(groupId.toString())
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
            .setCategory(Notification.CATEGORY_MESSAGE)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(createEnterHuddleIntent())
        return builder
    }

    /**
     * Compute the notification id for huddle notification.
     *
     * @param post Post object.
     * @return Notification id.
     */
    private fun computeNotifyId(post: IPost): Int {
        // The id depends only on the post id, so the same post notified again replaces its
        // notification instead of adding one.
        return ("huddle_${post.id}").hashCode()
    }

    /**
     * Prepare some data.
     *
     * @param group Group object.
     * @param post  Post object.
     */
    private fun updateState(group: IGroup, post: IPost) {
        groupId = group.id
        itemHuddle = findHuddleAttachment(post)
        // notifyId must be set before any intent is built, because it is their request code.
        notifyId = computeNotifyId(post)
    }

    /**
     * Build group summary.
     *
     * @return Group summary notification.
     */
    private fun buildGroupSummary(): Notification? {
        // The summary is posted under groupId and does not auto-cancel, so it stays
        // after a child is tapped.
        val builder = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.drawable.notification)
            .setContentIntent(createEnterHuddleIntent())
            .setGroup(groupId.toString())
            .setAutoCancel(false)
            .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
            .setGroupSummary(true)
        // Only the child notifications alert; the summary stays silent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
        }
        return builder.build()
    }

    /**
     * Build notification.
     *
     * @param group Group object.
     * @param post  Post object.
     * @return Notification instance.
     */
    private fun buildNotification(group: IGroup, post: IPost): Notification? {
        // No huddle attachment means no child notification; onGroupPost still posts the summary.
        if (itemHuddle == null) {
            return null
        }
        // A fresh builder for each post stops actions from an earlier post piling up.
        notificationBuilder = buildNotificationBuilder(post)
        applyBodyText(group, post)
        addActions()
        return notificationBuilder.build()
    }

    /**
     * Add actions into notificationBuilder.
     */
    private fun addActions() {
        notificationBuilder.addAction(createGoToTeamAction())
        notificationBuilder.addAction(createJoinHuddleAction())
    }

    /**
     * Apply to notificationBuilder.
     *
     * @param group Group object.
     * @param post  Post object.
     */
    private fun applyBodyText(group: IGroup, post: IPost) {
        itemHuddle?.let {
            val bodyText = buildBodyText(group, post, it)
            notificationBuilder.setContentText(bodyText)
            notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(bodyText))
        }
    }

    override fun onGroupPost(group: IGroup, post: IPost) {
        updateState(group, post)
        buildNotification(group, post)?.let {
            notificationManager.notify(notifyId, it)
        }
        // Group summaries are only posted from API 24, where notifications can be bundled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            buildGroupSummary()?.let {
                notificationManager.notify(groupId.toInt(), it)
            }
        }
    }

    /**
     * Only the latest post's notifyId is tracked, so earlier children rely on cancelAll.
     */
    override fun onDismissed(time: Long) {
        super.cancelAll()
        cancelNotification(notifyId)
    }

    companion object {
        const val NUll_ICON = 0
        const val CHANNEL_NAME = "TeamHuddleNotification"
    }
}
