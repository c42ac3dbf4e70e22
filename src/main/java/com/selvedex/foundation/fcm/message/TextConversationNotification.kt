/*
 * Posts and updates Android notifications for SMS and pager conversations, one notification per
 * conversation plus a group summary. Both entry points wrap incoming data in
 * ConversationNotificationData and call showConversationNotification, which records the message,
 * reuses or creates a builder with reply and mark-as-read actions, and refreshes its content and
 * extras. It then starts the user's headshot load and posts the summary; the headshot callback
 * reaches postNotification, which applies a messaging style and posts, through the bubble handler
 * on Android 11 and above. For direct replies, onReplyTyped rebuilds a builder from the posted
 * notification's extras and appends the reply. The shared state is the activeNotifications
 * history, the builder caches and summaryBuilder, and cancelNotification and cancelAll clear it.
 */
package com.selvedex.foundation.fcm.message

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_CANCEL_CURRENT
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarBitmapFactory
import com.selvedex.common.utils.MaskingUtil
import com.selvedex.core.ENotificationType
import com.selvedex.core.ESendTextMode
import com.selvedex.core.IRcConversation
import com.selvedex.core.IRcMessageNotificationInfo
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.fcm.AvatarMessageNotification
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.foundation.fcm.NotificationHeadshotLoader
import com.selvedex.foundation.fcm.NotificationModel
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.foundation.home.deeplink.TextConversationDeeplinkHandler
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.phone.sms.conversation.ConversationArguments
import com.selvedex.phone.sms.conversation.TextConversationActivity
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.applyPIImmutableFlag
import com.selvedex.uikit.utils.withMutable
import com.selvedex.widgets.image.AvatarType
import navigation.HomeTab

/**
 * A conversation always maps to the same notification id, so repeated messages in one conversation
 * update a single notification instead of stacking new ones.
 */
class TextConversationNotification : MessageNotification(), InboundMessageNotifier {

    /**
     * Holds the conversation builder most recently prepared by showConversationNotification;
     * postNotification reads this field when the headshot callback fires. It is reset to null by
     * cancelNotification once no message history remains.
     */
    private var summaryBuilder: NotificationCompat.Builder? = null

    /**
     * Keyed by notification id and shared by the posting path, the direct-reply path and the
     * cancel path.
     */
    private val activeNotifications = ConversationNotificationContent(false)

    /**
     * The application context, so the builders and pending intents don't depend on any activity's
     * lifecycle.
     */
    private val context: Context = BaseApplication.getAppContext()

    /**
     * Created only on Android 11 (API 30) and above; when it is null, postNotification posts
     * directly without a bubble.
     */
    private val shortcutPublisher: NotificationBubbleHandler? =
        if (SDK_INT >= Build.VERSION_CODES.R) {
            NotificationBubbleHandler(context, TEXT_SHORTCUT_ID)
        } else {
            null
        }

    /**
     * Used both as the group key string on every child notification and as the id of the summary
     * notification, so the summary and the conversations form one group.
     */
    override fun getGroupId(): Int = R.id.text_conversation_notification_group_id

    /**
     * True when either SMS or pager sending is permitted; the reply action is attached only when
     * this holds, while mark-as-read is always attached.
     */
    private fun isSmsOrPagerEnabled(): Boolean {
        return RcPermissionUtil.isRcFeaturePermissionEnabled(
            RcServiceFeaturePermission.SMS_SEND
        ) || RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.PAGER_SEND)
    }

    /**
     * 头像加载失败时，使用生成的个人头像发送通知。
     */
    private fun onUserHeadshotLoadedFailed(
        notificationId: Int,
        displayName: String,
        data: ConversationNotificationData,
        defaultHeadshot: Bitmap
    ) {
        val log = "onUserHeadshotLoadedFailed  notificationId $notificationId"
        Logger2.info(LOG_TAG, log)
        // A generated individual avatar takes the place of the user's own headshot, and the
        // conversation's avatar is kept as the default headshot.
        postNotification(
            notificationId,
            displayName,
            data,
            AvatarBitmapFactory.createAvatarBitmap(
                context,
                AvatarType.INDIVIDUAL_AVATAR,
                R.dimen.normal_avatar_width
            ),
            defaultHeadshot
        )
    }

    /**
     * 头像加载成功时发送通知；头像为空时使用生成的个人头像。
     */
    private fun onUserHeadshotLoadedSuccess(
        notificationId: Int,
        displayName: String,
        data: ConversationNotificationData,
        userHeadshot: Bitmap?,
        defaultHeadshot: Bitmap
    ) {
        Logger2.info(LOG_TAG, "onUserHeadshotLoadedSuccess")
        // A null bitmap from a successful load falls back to the same generated individual avatar
        // used on failure.
        postNotification(
            notificationId,
            displayName,
            data,
            userHeadshot ?: AvatarBitmapFactory.createAvatarBitmap(
                context,
                AvatarType.INDIVIDUAL_AVATAR,
                R.dimen.normal_avatar_width
            ),
            defaultHeadshot
        )
    }

    /**
     * Shared by both message sources. It records the message, prepares the builder for this
     * conversation and stores it in summaryBuilder, then requests the headshot and posts the
     * summary. The conversation notification itself is posted only from the headshot callbacks
     * through postNotification.
     */
    @SuppressLint("RestrictedApi")
    private fun showConversationNotification(data: ConversationNotificationData) {
        // While the inherited active flag is set, the message is neither shown nor added to the
        // history.
        if (active) {
            return
        }

        val notificationId = data.notificationId
        val conversationId = data.conversationId
        val messageId = data.messageId
        val sendMode = data.sendTextMode

        val channelId =
            NotificationChannels.getChannelForType(
                BaseApplication.getAppContext(),
                ENotificationType.TEXT_MESSAGE
            )

        val sound = NotificationChannels.getNotificationSound(context)

        // The message is recorded before the builder is looked up, so the style that
        // postNotification builds from the history already contains it.
        activeNotifications.addMessage(notificationId, PostNotificationModel(conversationId, data))

        // A builder exists only if this notification id was posted earlier and not cancelled
        // since, because cancelNotification removes it.
        var notificationBuilder = activeNotifications.getNotificationBuilder(notificationId)

        if (notificationBuilder == null) {
            // Create one if null.
            val defaultMode = Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS
            // The vibrate and lights mask goes in the first parameter, which createBaseBuilder
            // passes to setDefaults.
            notificationBuilder = createBaseBuilder(
                defaultMode,
                sound,
                channelId,
                data.avatarBitmap,
                data.time,
                data.displayName
            )
            if (isSmsOrPagerEnabled()) {
                addReplyAction(
                    notificationBuilder,
                    conversationId,
                    messageId,
                    data.myNumber,
                    data.otherNumbers,
                    notificationId,
                    sendMode
                )
            }
            addMarkAsReadAction(notificationBuilder, notificationId)
        }
        // A group conversation (more than one other number) gets a multi-user large icon below
        // Android 9, which replaces the contact avatar that createBaseBuilder set there.
        if (data.otherNumbers.size > 1 && SDK_INT < Build.VERSION_CODES.P) {
            notificationBuilder.setLargeIcon(
                AvatarBitmapFactory.createAvatarBitmap(
                    context,
                    AvatarType.MULTI_USER_AVATAR,
                    R.dimen.normal_avatar_width
                )
            )
        }
        // Runs for new and reused builders alike, so the title, text, tap intent and extras always
        // describe the latest message.
        populateBuilder(
            notificationBuilder,
            conversationId,
            messageId,
            data.myNumber,
            data.otherNumbers,
            data.displayName,
            getContentBody(data),
            sendMode
        )

        // Stored in the field because postNotification, called from the headshot callback, reads
        // the builder from here rather than from a captured variable.
        summaryBuilder = notificationBuilder

        // 加载头像
        val headShotUrl = MyProfileInformation.getHeadShotUrl(AVATAR_HEIGHT)
        // The user's own headshot is requested at size 192 and decoded at the normal avatar width.
        // Both callbacks pass data.avatarBitmap along as the default headshot for the
        // conversation.
        NotificationHeadshotLoader.loadHeadshot(
            headShotUrl,
            context.resources.getDimensionPixelSize(R.dimen.normal_avatar_width),
            object : NotificationHeadshotLoader.AvatarLoadListener {
                override fun onError() {
                    onUserHeadshotLoadedFailed(notificationId, data.displayName, data, data.avatarBitmap)
                }

                override fun onLoaded(bitmap: Bitmap) {
                    onUserHeadshotLoadedSuccess(
                        notificationId,
                        data.displayName,
                        data,
                        bitmap,
                        data.avatarBitmap
                    )
                }
            }
        )

        // Posted on every message, whatever the outcome of the headshot load.
        showSummaryNotification(channelId)
    }

    /**
     * Posts only on Android 7.0 (N) and above; on older versions no summary is posted.
     */
    private fun showSummaryNotification(channelId: String) {
        if (SDK_INT >= Build.VERSION_CODES.N) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("selected_navigation_item_id_name", HomeTab.TEXT.name)
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
            // refresh its extras.
            val pendingIntent =
                PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT.applyPIImmutableFlag()
                )

            val builder =
                NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.notification)
                    .setContentIntent(pendingIntent)
                    .setGroup(groupId.toString())
                    .setAutoCancel(false)
                    .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
                    .setGroupSummary(true)
            // With GROUP_ALERT_CHILDREN, only the conversation notifications sound or vibrate and
            // the summary stays silent.
            if (SDK_INT >= Build.VERSION_CODES.O) {
                builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
            }

            val notification = builder.build()
            // The summary always uses groupId as its id, so reposting it replaces the previous
            // summary.
            notificationManager.notify(groupId, notification)
        }
    }

    /**
     * Sets the title, text and tap intent, then replaces the extras with the conversation details.
     * rebuildFromStatusBar reads these same keys back from the posted notification, so the keys on
     * both sides must stay in step.
     */
    private fun populateBuilder(
        builder: NotificationCompat.Builder,
        conversationId: Long,
        messageId: Long,
        fromNumber: String,
        toNumbers: List<String>,
        title: String?,
        text: String?,
        sendMode: ESendTextMode?
    ): NotificationCompat.Builder {
        builder.setContentTitle(title)
        builder.setContentText(text)
        builder.setContentIntent(createContentIntent(conversationId, fromNumber, toNumbers, title))
        val bundle = Bundle().apply {
            putLong(CONVERSATION_ID_KEY, conversationId)
            putLong(MESSAGE_ID_KEY, messageId)
            putString(CONTENT_TITLE_KEY, title)
            putString(CONTENT_TEXT_KEY, text)
            putString(FROM_NUMBER_KEY, fromNumber)
            putStringArrayList(TO_NUMBERS_KEY, ArrayList(toNumbers))
            // The bundle crosses processes, so the send mode is stored as its ordinal
            putInt(SEND_TEXT_MODE_KEY, sendMode?.ordinal ?: ESendTextMode.UNKNOWN.ordinal)
        }
        // Clearing first removes extras from the previous message, so no stale key survives the
        // merge with the new bundle.
        builder.extras.clear()
        return builder.addExtras(bundle)
    }

    /**
     * Added as an invisible action, so no button is shown, but the action stays available to
     * surfaces that look up actions by their semantic action.
     */
    private fun addMarkAsReadAction(builder: NotificationCompat.Builder, notificationId: Int) {
        val mark = createMarkAsReadIntent(notificationId)
        val markAsRead = context.getString(R.string.mark_as_read)
        val action =
            NotificationCompat.Action
                .Builder(
                    R.drawable.ic_notification_action_mark_as_read_tint,
                    markAsRead,
                    mark
                ).setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ)
                .setShowsUserInterface(false)
                .build()
        builder.addInvisibleAction(action)
    }

    private fun addReplyAction(
        builder: NotificationCompat.Builder,
        conversationId: Long,
        messageId: Long,
        fromNumber: String,
        toNumbers: List<String>,
        notificationId: Int,
        sendMode: ESendTextMode?
    ) {
        // The from number is masked before logging.
        Logger2.info(
            LOG_TAG,
            "conversationId = $conversationId , fromNumber = " +
                "${MaskingUtil.maskSensitiveText(fromNumber)} , notificationId = $notificationId"
        )
        val replyLabel = context.getString(R.string.reply)
        // The typed text is stored under TextDirectReplyService.KEY_QUICK_REPLY, the key that
        // service reads the reply from.
        val remoteInput =
            RemoteInput.Builder(TextDirectReplyService.KEY_QUICK_REPLY).setLabel(replyLabel).build()

        val reply =
            createReplyIntent(
                conversationId,
                messageId,
                fromNumber,
                toNumbers,
                notificationId,
                sendMode
            )

        // The reply is handled in the background without opening any screen, and the system may
        // offer generated reply suggestions.
        val replyAction =
            NotificationCompat.Action
                .Builder(
                    R.drawable.ic_notification_action_reply,
                    context.getString(R.string.reply),
                    reply
                ).addRemoteInput(remoteInput)
                .setShowsUserInterface(false)
                .setAllowGeneratedReplies(true)
                .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
                .build()

        // From Android 7.0 on, the reply is a visible inline button; below that it is attached
        // invisibly.
        if (SDK_INT >= Build.VERSION_CODES.N) {
            builder.addAction(replyAction)
        } else {
            builder.addInvisibleAction(replyAction)
        }
    }

    /**
     * Applies a messaging style built from the history and posts the notification. With a bubble
     * handler, posting happens inside the callback given to addBubble, so nothing is posted until
     * addBubble invokes it. Both branches store the builder under the notification id so the next
     * message reuses it.
     */
    private fun postNotification(
        notificationId: Int,
        displayName: String,
        data: ConversationNotificationData,
        userHeadshot: Bitmap,
        defaultHeadshot: Bitmap
    ) {
        // Returns without posting when no builder is prepared, for example after
        // cancelNotification cleared the field.
        val notificationBuilder = summaryBuilder ?: return
        // With two or more other numbers, the title is the display name; with a single contact, it
        // is the formatted new-message string around displayName.
        val contentTitle =
            if (data.otherNumbers.size > 1) {
                data.displayName
            } else {
                context.getString(R.string.new_text_message_from, displayName)
            }
        val style =
            activeNotifications.buildNotificationStyle(
                notificationId,
                true,
                contentTitle,
                data,
                userHeadshot,
                defaultHeadshot
            )
        notificationBuilder.setStyle(style)

        val publisher = shortcutPublisher
        if (publisher != null) {
            // The two intents differ only in the fromBubble flag passed to the conversation
            // arguments.
            val intent = createConversationIntent(data, true)
            val bubbleIntent = createConversationIntent(data, false)
            // Group conversations use a multi-user avatar for the bubble; a single contact uses
            // the default headshot.
            val bubbleIcon = if (data.otherNumbers.size > 1) {
                AvatarBitmapFactory.createAvatarBitmap(
                    context,
                    AvatarType.MULTI_USER_AVATAR,
                    R.dimen.normal_avatar_width
                )
            } else {
                defaultHeadshot
            }
            publisher.addBubble(
                notificationBuilder,
                bubbleIcon,
                intent,
                bubbleIntent,
                data.displayName,
                data.conversationId
            ) {
                notificationManager.notify(notificationId, notificationBuilder.build())
                activeNotifications.setNotificationBuilder(notificationId, notificationBuilder)
            }
        } else {
            notificationManager.notify(notificationId, notificationBuilder.build())
            activeNotifications.setNotificationBuilder(notificationId, notificationBuilder)
        }
    }

    /**
     * The notification id is the request code, so each conversation gets its own PendingIntent,
     * and FLAG_UPDATE_CURRENT refreshes the extras of an earlier one with the same id.
     */
    private fun createMarkAsReadIntent(notificationId: Int): PendingIntent {
        val intent = Intent(context, TextDirectReplyService::class.java)
        intent.action = "com.attofficeathand.android.action.MARK_AS_READ"
        intent.putExtra("notify_id", notificationId)

        return PendingIntent.getService(
            context,
            notificationId,
            intent,
            FLAG_UPDATE_CURRENT.applyPIImmutableFlag()
        )
    }

    /**
     * Mutable, because the system must fill the RemoteInput result into this intent. It shares its
     * request code with the mark-as-read intent, but the different action keeps the two
     * PendingIntents distinct.
     */
    private fun createReplyIntent(
        conversationId: Long,
        messageId: Long,
        fromNumber: String,
        toNumbers: List<String>,
        notificationId: Int,
        sendMode: ESendTextMode?
    ): PendingIntent {
        val intent = Intent(context, TextDirectReplyService::class.java)
        intent.action = "com.attofficeathand.android.action.REPLY"
        intent.putExtra("conversation_id", conversationId)
        intent.putExtra("from_number", fromNumber)
        intent.putExtra("to_number", ArrayList(toNumbers))
        intent.putExtra("notify_id", notificationId)
        intent.putExtra("message_id", messageId)
        // Encoded as an ordinal with UNKNOWN as the fallback, matching the encoding in the
        // notification extras.
        intent.putExtra(
            "send_text_mode",
            sendMode?.ordinal ?: ESendTextMode.UNKNOWN.ordinal
        )
        return PendingIntent.getService(
            context,
            notificationId,
            intent,
            FLAG_UPDATE_CURRENT.withMutable()
        )
    }

    /**
     * Below Android 7.0 the body carries the sender as a prefix, so sender X with body Y gives "X:
     * Y"; from 7.0 on the body is returned unchanged.
     */
    private fun getContentBody(model: NotificationModel): String {
        var body = model.body
        if (SDK_INT < Build.VERSION_CODES.N) {
            body = model.sender + ": " + body
        }
        return body
    }

    private fun createContentIntent(
        conversationId: Long,
        fromNumber: String,
        toNumbers: List<String>,
        displayName: String?
    ): PendingIntent {
        val intent = Intent(context, HomeActivity::class.java)
        // tap notification to jump to sms conversation page
        intent.putExtra("selected_navigation_item_id_name", HomeTab.TEXT.name)

        // The request code is derived from the conversation id, and FLAG_CANCEL_CURRENT cancels
        // any earlier PendingIntent for this conversation, so only the newest tap intent works.
        val requestCode = getNotificationIdFromConversation(conversationId)
        val action =
            TextConversationDeeplinkHandler.textConversationIntent(
                fromNumber,
                toNumbers,
                displayName,
                conversationId
            )
        // The deep-link intent's action is copied onto the home intent, and the deep-link intent
        // is nested whole under "home_intent" for HomeActivity to read.
        intent.action = action.action
        intent.putExtra("home_intent", action)
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            FLAG_CANCEL_CURRENT.applyPIImmutableFlag()
        )
    }

    private fun createConversationIntent(
        data: ConversationNotificationData,
        fromBubble: Boolean
    ): Intent {
        return Intent(context, TextConversationActivity::class.java).apply {
            val args = ConversationArguments().apply {
                fromNum = data.myNumber
                toNums = data.otherNumbers
                displayName = data.displayName
                conversationId = data.conversationId
                isNeedSync = true
                isNeedFormat = false
                isFromBubble = fromBubble
            }
            putExtras(args.toBundle())
            action = Intent.ACTION_VIEW
            this.data = "glip://sms/${data.conversationId}".toUri()
        }
    }

    /**
     * The priority parameter is passed to setDefaults as a defaults mask, not as a priority; the
     * priority is fixed at HIGH. Auto-cancel is off, so tapping the notification leaves it in
     * place.
     */
    private fun createBaseBuilder(
        priority: Int,
        sound: Uri?,
        channelId: String,
        avatarBitmap: Bitmap?,
        time: Long,
        displayName: String?
    ): NotificationCompat.Builder {
        // Dismissing the notification broadcasts this action; request code 0 means all
        // conversations share one delete PendingIntent.
        val intent = Intent("android.glip.action.NOTIFICATION_DELETE")
        intent.putExtra("notification_type", 5)
        val builder =
            NotificationCompat.Builder(context, channelId)
                .setDefaults(priority)
                .setSmallIcon(R.drawable.notification)
                .setWhen(time)
                .setContentTitle(displayName)
                .setGroup(groupId.toString())
                .setAutoCancel(false)
                .setSound(sound)
                .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDeleteIntent(
                    PendingIntent.getBroadcast(
                        context,
                        0,
                        intent,
                        FLAG_UPDATE_CURRENT.applyPIImmutableFlag()
                    )
                )
        // The large icon is set only below Android 9.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            builder.setLargeIcon(avatarBitmap)
        }
        return builder
    }

    /**
     * Rebuilds the conversation builder from the extras of a posted notification.
     */
    @SuppressLint("RestrictedApi")
    private fun rebuildFromStatusBar(
        statusBarNotification: StatusBarNotification
    ): NotificationCompat.Builder? {
        // Reuses the cached bubble builder for this notification when one exists; otherwise it
        // builds a new one from the extras. In both cases the content and extras are refreshed,
        // and the builder is cached for the next reply.
        var builder: NotificationCompat.Builder?
        val notification = statusBarNotification.notification

        // Extras that are absent read as 0, an empty string, an empty list or null, so a builder
        // can still be produced from them.
        val conversationId = notification.extras.getLong(CONVERSATION_ID_KEY)
        val messageId = notification.extras.getLong(MESSAGE_ID_KEY)
        val fromNumber: String = notification.extras.getString(FROM_NUMBER_KEY) ?: ""
        val toNumbers: List<String> =
            notification.extras.getStringArrayList(TO_NUMBERS_KEY) ?: ArrayList()
        val title: String? = notification.extras.getString(CONTENT_TITLE_KEY)
        val text: String? = notification.extras.getString(CONTENT_TEXT_KEY)

        // When the key is absent, the UNKNOWN ordinal is used.
        val sendModeIndex = notification.extras.getInt(
            SEND_TEXT_MODE_KEY,
            ESendTextMode.UNKNOWN.ordinal
        )
        val mode = ESendTextMode.entries.toTypedArray()[sendModeIndex]

        val notificationId = statusBarNotification.id
        // This cache is separate from the one showConversationNotification uses.
        builder = activeNotifications.getBubbleBuilder(notificationId)
        if (builder == null) {
            // A silent reply channel, no sound and only the lights default, so reposting after a
            // reply doesn't alert again.
            val channelId = NotificationChannels.createReplySilentChannel(context)
            builder =
                createBaseBuilder(
                    Notification.DEFAULT_LIGHTS,
                    null,
                    channelId,
                    null,
                    notification.`when`,
                    title
                )
            if (isSmsOrPagerEnabled()) {
                addReplyAction(
                    builder,
                    conversationId,
                    messageId,
                    fromNumber,
                    toNumbers,
                    notificationId,
                    mode
                )
            }
            addMarkAsReadAction(builder, notificationId)
        }

        populateBuilder(
            builder,
            conversationId,
            messageId,
            fromNumber,
            toNumbers,
            title,
            text,
            mode
        )
        // Cached so later replies in this notification reuse the same builder and its actions.
        activeNotifications.setBubbleBuilder(notificationId, builder)

        return builder
    }

    /**
     * Shows a notification for a message of the given conversation.
     */
    fun onConversationMessage(
        model: NotificationModel,
        conversation: IRcConversation,
        avatarBitmap: Bitmap
    ) {
        // This path gives a message id of 0 and an UNKNOWN send mode through the
        // conversation-based constructor.
        showConversationNotification(ConversationNotificationData(model, conversation, avatarBitmap))
    }

    /**
     * Appends the user's own reply to the posted notification. It records the reply in the history
     * with the current time, extracts the existing MessagingStyle, adds the reply and reposts with
     * the rebuilt builder.
     */
    fun onReplyTyped(replyCharSequence: String, statusBarNotification: StatusBarNotification) {
        val notificationId = statusBarNotification.id
        val builder = rebuildFromStatusBar(statusBarNotification)
        val now = System.currentTimeMillis()
        val model = NotificationModel(
            replyCharSequence,
            now,
            CommonProfileInformation.getUserDisplayName()
        )
        activeNotifications.addMessage(notificationId, PostNotificationModel(now, model))
        // Add direct reply message to MessagingStyle
        val messagingStyle =
            NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(
                statusBarNotification.notification
            )
        // When no MessagingStyle can be extracted, the notification is not reposted.
        messagingStyle?.run {
            // A null Person marks the message as sent by the user of the messaging style.
            addMessage(replyCharSequence, now, null as Person?)
            notificationManager.notify(notificationId, builder?.setStyle(this)?.build())
        }
    }

    override fun notifyInboundMessage(
        messageInfo: IRcMessageNotificationInfo,
        avatarBitmap: Bitmap,
        model: NotificationModel
    ) {
        // The inbound info supplies the message id, the numbers and the send mode.
        showConversationNotification(ConversationNotificationData(model, avatarBitmap, messageInfo))
    }

    /**
     * Removes the cached builder and the history for this id. summaryBuilder is dropped only once
     * the whole history is empty, so other conversations keep posting.
     */
    override fun cancelNotification(notificationId: Int) {
        super.cancelNotification(notificationId)
        activeNotifications.removeNotificationBuilder(notificationId)
        activeNotifications.removeMessages(notificationId)

        if (activeNotifications.isHistoryEmpty()) {
            summaryBuilder = null
        }
    }

    override fun cancelAll() {
        super.cancelAll()
        // Each id from getConversationIds is narrowed to Int and cancelled, and then the whole
        // container is cleared.
        for (id in activeNotifications.getConversationIds()) {
            cancelNotification(id.toInt())
        }
        activeNotifications.clearAll()
    }

    fun cancelConversation(conversationId: Long) {
        // Uses the same hash as posting, so the matching notification is cancelled.
        cancelNotification(getNotificationIdFromConversation(conversationId))
    }

    /**
     * The data for one message, built by one constructor per source; notificationId is always
     * derived from the conversation id.
     */
    private class ConversationNotificationData : AvatarMessageNotification {
        val conversationId: Long
        val displayName: String
        val myNumber: String
        val otherNumbers: MutableList<String>
        val notificationId: Int
        val messageId: Long
        val sendTextMode: ESendTextMode

        constructor(
            model: NotificationModel,
            conversation: IRcConversation,
            avatarBitmap: Bitmap
        ) : super(
            model.body,
            model.time,
            model.sender,
            avatarBitmap
        ) {
            conversationId = conversation.id
            displayName = conversation.displayName

            myNumber = displayName
            // The same derivation as cancelConversation, so the notification can be found again
            // later.
            notificationId = getNotificationIdFromConversation(conversation.id)

            otherNumbers = conversation.otherNumbers()
            messageId = 0L
            sendTextMode = ESendTextMode.UNKNOWN
        }

        constructor(
            model: NotificationModel,
            avatarBitmap: Bitmap,
            inboundMessage: IRcMessageNotificationInfo
        ) : super(
            model.body,
            model.time,
            model.sender,
            avatarBitmap
        ) {
            // A null or empty display name falls back to the other numbers joined by
            // SmsConversationHelper.joinNumbers.
            displayName = if (inboundMessage.displayName.isNullOrEmpty()) {
                val numbers = inboundMessage.otherNumbers
                SmsConversationHelper.joinNumbers(numbers)
            } else {
                inboundMessage.displayName
            }

            messageId = inboundMessage.messageId
            // TEXT_MESSAGE maps to SMS, PAGER to PAGER, and any other type to UNKNOWN.
            sendTextMode = when (inboundMessage.type) {
                ENotificationType.TEXT_MESSAGE -> ESendTextMode.SMS
                ENotificationType.PAGER -> ESendTextMode.PAGER
                else -> ESendTextMode.UNKNOWN
            }

            notificationId = getNotificationIdFromConversation(inboundMessage.conversationId)
            myNumber = inboundMessage.myNumber
            otherNumbers = inboundMessage.otherNumbers
            conversationId = inboundMessage.conversationId
        }
    }

    companion object {
        private const val LOG_TAG = "TextConversationNotification"
        /**
         * The extras keys are written by populateBuilder and read by rebuildFromStatusBar.
         */
        private const val CONTENT_TITLE_KEY = "CONVERSATION_CONTENT_TITLE"
        private const val CONTENT_TEXT_KEY = "CONVERSATION_CONTENT_TEXT"
        private const val CONVERSATION_ID_KEY = "EXTRA_CONVERSATION_CONVERSATION_ID"
        private const val MESSAGE_ID_KEY = "EXTRA_CONVERSATION_MESSAGE_ID"
        private const val SEND_TEXT_MODE_KEY = "EXTRA_CONVERSATION_SEND_TEXT_MODE"
        private const val FROM_NUMBER_KEY = "EXTRA_CONVERSATION_FROM_NUMBER"
        private const val TO_NUMBERS_KEY = "EXTRA_CONVERSATION_TO_NUMBERS"
        /**
         * The shortcut id given to the bubble handler.
         */
        private const val TEXT_SHORTCUT_ID = "text_conversation_shortcut"
        /**
         * The size passed to MyProfileInformation.getHeadShotUrl for the user's headshot.
         */
        private const val AVATAR_HEIGHT = 192

        /**
         * Hashes the string "sms_" followed by the id, so conversation 42 hashes "sms_42".
         * String.hashCode is specified, so the id stays the same across process restarts, and it
         * may be negative.
         */
        fun getNotificationIdFromConversation(conversationId: Long): Int {
            return "sms_$conversationId".hashCode()
        }
    }
}
