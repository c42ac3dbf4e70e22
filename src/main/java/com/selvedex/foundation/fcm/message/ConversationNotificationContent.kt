/*
 * Keeps notification state for each conversation, keyed by an integer id: a capped history of post
 * models, plus the notification and bubble builders that callers store for reuse. Messages enter
 * through addMessage, which either upserts by post id or always appends, and keeps at most six per
 * conversation by dropping the oldest. buildNotificationStyle then turns a conversation's stored
 * history into a MessagingStyle, with the current user as the style's own person and other senders
 * as separate Persons. On Android before N, or when no history is stored, the style shows only the
 * incoming model instead.
 */
package com.selvedex.foundation.fcm.message

import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import com.selvedex.core.EGroupType
import com.selvedex.core.IGroup
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.foundation.fcm.AvatarMessageNotification
import com.selvedex.uikit.utils.Logger2

class ConversationNotificationContent @JvmOverloads constructor(
    /**
     * If true, a message whose id is already stored replaces the stored one; otherwise every message is appended.
     */
    private val updateById: Boolean = true
) {
    companion object {
        private const val TAG = "ConversationNotificationContent"

        /**
         * Cap on stored messages per conversation; with six stored, a seventh evicts the entry at
         * index 0.
         */
        private const val MAX_MESSAGES = 6
    }

    /**
     * the map with the conversation id and the history of post notifications
     */
    private val messageHistories: MutableMap<Int, ArrayList<PostNotificationModel>> = mutableMapOf()

    /**
     * the map with the conversation id and the notification builders
     */
    private val notificationBuilders: MutableMap<Int, NotificationCompat.Builder> = mutableMapOf()

    /**
     * the map with the conversation id and the bubble builders
     */
    private val bubbleBuilders: MutableMap<Int, NotificationCompat.Builder> = mutableMapOf()

    /**
     * Add message to the total list, dropping the oldest one once the list is full.
     */
    private fun appendMessage(
        messages: ArrayList<PostNotificationModel>,
        data: PostNotificationModel
    ) {
        // The oldest entry is evicted before adding, so the size never exceeds MAX_MESSAGES; for
        // example, ids 1 to 6 followed by id 7 leave ids 2 to 7.
        if (messages.size >= MAX_MESSAGES) {
            messages.removeAt(0)
        }
        messages.add(data)
    }

    /**
     * Linear scan over at most MAX_MESSAGES entries, matching on the post id only.
     */
    private fun containsMessageId(
        postId: Long,
        messages: ArrayList<PostNotificationModel>
    ): Boolean {
        return messages.any { it.id == postId }
    }

    /**
     * Update message with the id contained in the list,
     * otherwise add it to the list.
     */
    private fun upsertMessage(
        messages: ArrayList<PostNotificationModel>,
        data: PostNotificationModel
    ) {
        val postId = data.id
        // A replaced message keeps its position, so updating an older post neither moves it to the
        // end nor evicts anything.
        if (!containsMessageId(postId, messages)) {
            Logger2.d(TAG, "updateMessageById " + "add $postId")
            appendMessage(messages, data)
        } else {
            Logger2.d(TAG, "updateMessageById " + "update $postId")
            replaceMessage(messages, data)
        }
    }

    /**
     * Replaces only the first entry with the same id and leaves the list unchanged when there is
     * none, which is why upsertMessage checks for the id first.
     */
    private fun replaceMessage(
        messages: ArrayList<PostNotificationModel>,
        data: PostNotificationModel
    ) {
        val index = messages.indexOfFirst { it.id == data.id }
        if (index >= 0) {
            messages[index] = data
        }
    }

    /**
     * Overwrites any builder already stored for this conversation; the entry is dropped only by
     * clearAll or removeNotificationBuilder.
     */
    fun setNotificationBuilder(conversationId: Int, builder: NotificationCompat.Builder) {
        notificationBuilders[conversationId] = builder
    }

    fun setBubbleBuilder(conversationId: Int, builder: NotificationCompat.Builder) {
        bubbleBuilders[conversationId] = builder
    }

    /**
     * Any group type other than an individual group is treated as a group conversation and titled
     * with the group's display name.
     */
    fun buildStyleForGroup(
        conversationId: Int,
        group: IGroup,
        model: AvatarMessageNotification,
        currentUserAvatar: Bitmap,
        senderAvatar: Bitmap
    ): NotificationCompat.Style {
        val isGroupConversation = group.groupType != EGroupType.INDIVIDUAL_GROUP
        val groupDisplayName: String = group.displayName
        return buildNotificationStyle(
            conversationId,
            isGroupConversation,
            groupDisplayName,
            model,
            currentUserAvatar,
            senderAvatar
        )
    }

    fun buildNotificationStyle(
        conversationId: Int,
        isGroupConversation: Boolean,
        conversationTitle: String,
        model: AvatarMessageNotification,
        currentUserAvatar: Bitmap,
        senderAvatar: Bitmap
    ): NotificationCompat.Style {
        // Falls back to the literal "Me" when the profile has no display name; each stored
        // message's sender is later compared with this name.
        val userDisplayName = CommonProfileInformation.getUserDisplayName()
        val userName: String = if (userDisplayName.isNullOrEmpty()) {
            Logger2.i(
                TAG,
                "buildNotificationStyle The user display name is empty, use default name."
            )
            "Me"
        } else {
            CommonProfileInformation.getUserDisplayName()
        }
        // This Person is the style's own user, keyed by the user id converted to text.
        val personSelf = Person.Builder()
            .setName(userName)
            .setKey(CommonProfileInformation.getUserId().toString())
            .setIcon(IconCompat.createWithBitmap(currentUserAvatar))
            .build()
        val messagingStyle = NotificationCompat.MessagingStyle(personSelf)
        val postNotificationModels: ArrayList<PostNotificationModel>? =
            messageHistories[conversationId]
        // The stored history is used only on Android N and later, and only when this conversation
        // has at least one stored message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !postNotificationModels.isNullOrEmpty()) {
            for (postNotificationModel in postNotificationModels) {
                // current is the latest message from user, use user profile
                var person: Person? =
                    null
                // other senders get their own avatar, or the default sender avatar
                if (postNotificationModel.sender != userName) {
                    // A message whose sender equals userName keeps a null person, which
                    // MessagingStyle attributes to the style's own user; a model bitmap, when
                    // present, overrides the shared senderAvatar.
                    person = Person.Builder()
                        .setName(postNotificationModel.sender)
                        .setIcon(
                            IconCompat.createWithBitmap(
                                postNotificationModel.bitmap ?: senderAvatar
                            )
                        )
                        .build()
                }
                // Messages are added in stored order, oldest first, with showTime as each
                // message's timestamp.
                messagingStyle.addMessage(
                    postNotificationModel.body,
                    postNotificationModel.showTime,
                    person
                )
            }
        } else { // Less than 7.0 will not build a group to send a message, just create this every time
            // In this branch the sender always appears as a separate Person with senderAvatar,
            // even when the sender is the current user.
            val person = Person.Builder()
                .setName(model.sender)
                .setIcon(IconCompat.createWithBitmap(senderAvatar))
                .build()
            messagingStyle.addMessage(
                model.body,
                model.showTime,
                person
            )
        }
        // Only group conversations get a title and the group flag; one-to-one conversations get
        // neither.
        if (isGroupConversation) {
            messagingStyle.conversationTitle = conversationTitle
            messagingStyle.setGroupConversation(true)
        }
        return messagingStyle
    }

    /**
     * Clears all three maps together, so afterwards isHistoryEmpty returns true and every lookup
     * returns null or an empty list.
     */
    fun clearAll() {
        notificationBuilders.clear()
        messageHistories.clear()
        bubbleBuilders.clear()
    }

    fun getNotificationBuilder(nid: Int): NotificationCompat.Builder? {
        return notificationBuilders[nid]
    }

    /**
     * Returns a copy of the keys, so a caller can iterate over it while removeMessages changes the
     * map.
     */
    fun getConversationIds(): List<Int> {
        return ArrayList(messageHistories.keys)
    }

    fun getBubbleBuilder(nid: Int): NotificationCompat.Builder? {
        return bubbleBuilders[nid]
    }

    fun isHistoryEmpty(): Boolean {
        return messageHistories.isEmpty()
    }

    /**
     * Creates the conversation's list on first use; when updateById is false, the same post id can
     * appear several times.
     */
    fun addMessage(nid: Int, model: PostNotificationModel) {
        val storedData = messageHistories.getOrPut(nid) {
            arrayListOf()
        }
        if (updateById) {
            upsertMessage(storedData, model)
        } else {
            appendMessage(storedData, model)
        }
    }

    fun removeNotificationBuilder(nid: Int) {
        notificationBuilders.remove(nid)
    }

    /**
     * Removes only the history; the conversation's notification and bubble builders stay until
     * they are removed separately.
     */
    fun removeMessages(nid: Int) {
        messageHistories.remove(nid)
    }

    fun removeBubbleBuilder(nid: Int) {
        bubbleBuilders.remove(nid)
    }
}
