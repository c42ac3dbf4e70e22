/*
 * Wraps a Firebase RemoteMessage for an incoming video call and exposes each data field as a typed
 * property. Each property is computed lazily from the message's data map on first read and then
 * cached. Strings are converted to enums, a Boolean, a Long or a parsed inviter map, and a
 * property is null when its key is absent or its value doesn't match. toString renders every field
 * as an indented block, passing display names through MaskingUtil.
 */
package com.selvedex.foundation.fcm.video

import com.selvedex.common.utils.MaskingUtil
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * ie: when received a firebase notification, the HashMap data has these keys:
 * {
 * join_url (String)
 * timestamp (String)
 * video_action (String)
 * invite_by_glip (String)
 * display_name (String)
 * meeting_id (String)
 * meeting_masked_password (String)
 * group_id (String)
 * item_id (String)
 * meeting_type (String)
 * inviter (String): {"id", "display_name", "headshot_version", "headshot_url"}
 * }
 */
class IncomingVideoMessage(private val remoteMessage: RemoteMessage) {
    val meetingId: String? by lazy {
        remoteMessage.data[KEY_MEETING_ID] as? String
    }

    val meetingType: MeetingType? by lazy {
        // Only the exact codes "107" and "20" map to a type; any other value, or a missing key,
        // gives null.
        when (remoteMessage.data[KEY_MEETING_TYPE] as? String) {
            "107" -> MeetingType.RCV
            "20" -> MeetingType.RCM
            else -> null
        }
    }

    val videoAction: VideoAction2? by lazy {
        // Matching is exact and case-sensitive, so "StartVideo" or a missing key gives null rather
        // than VIDEO_START.
        when (remoteMessage.data[KEY_VIDEO_ACTION] as? String) {
            "startVideo" -> VideoAction2.VIDEO_START
            "stopVideo" -> VideoAction2.VIDEO_STOP
            else -> null
        }
    }

    val groupId: String? by lazy {
        remoteMessage.data[KEY_GROUP_ID] as? String
    }

    val displayName: String? by lazy {
        remoteMessage.data[KEY_DISPLAY_NAME] as? String
    }

    /**
     * True only for the exact string "true"; "TRUE", "1" or a missing key all give false.
     */
    val inviteByGlip: Boolean by lazy {
        "true" == remoteMessage.data[KEY_INVITE_BY_GLIP]
    }

    val itemId: String? by lazy {
        remoteMessage.data[KEY_ITEM_ID] as? String
    }

    val joinUrl by lazy {
        remoteMessage.data[KEY_JOIN_URL] as? String
    }

    /**
     * A non-numeric value such as "12a" gives null through toLongOrNull instead of throwing.
     */
    val timestamp: Long? by lazy {
        (remoteMessage.data[KEY_TIMESTAMP] as? String)?.toLongOrNull()
    }

    /**
     * The inviter field holds a JSON object as a string, which Gson decodes into a string map
     * once, on the first read of any inviter property; a missing field leaves the map null, and so
     * all four inviter properties are null.
     */
    private val inviter by lazy {
        (remoteMessage.data[KEY_INVITER] as? String)?.let {
            val mapType = object : TypeToken<Map<String, String>>() {}.type
            val gson: Gson = GsonBuilder().create()
            gson.fromJson<Map<String, String>>(it, mapType)
        }
    }
    val inviterId: String? by lazy {
        inviter?.get("id")
    }
    val inviterDisplayName: String? by lazy {
        inviter?.get("display_name")
    }
    val inviterHeadshotVersion: String? by lazy {
        inviter?.get("headshot_version")
    }
    val inviterHeadshotUrl: String? by lazy {
        inviter?.get("headshot_url")
    }

    val hasMeetingId: Boolean by lazy {
        // Null and empty ids both count as having no meeting id.
        meetingId?.isNotEmpty() ?: false
    }

    /**
     * Initialization is unsynchronized, so concurrent first reads may each read the map, but they
     * produce the same value.
     */
    val meetingMaskedPassword: String? by lazy(LazyThreadSafetyMode.NONE) {
        remoteMessage.data[KEY_MEETING_MASKED_PASSWORD] as? String
    }

    override fun toString(): String {
        return " {\n" +
                "   $KEY_MEETING_ID: " + meetingId +
                "\n   $KEY_MEETING_TYPE: " + meetingType +
                "\n   $KEY_VIDEO_ACTION: " + videoAction +
                "\n   $KEY_TIMESTAMP: " + timestamp +
                "\n   $KEY_GROUP_ID: " + groupId +
                "\n   $KEY_DISPLAY_NAME: " + MaskingUtil.getSafeText(displayName) +
                "\n   $KEY_INVITE_BY_GLIP: " + inviteByGlip +
                "\n   $KEY_INVITER: {\n" +
                "      id: " + inviterId +
                "\n      display_name: " + MaskingUtil.getSafeText(
            inviterDisplayName
        ) +
                "\n      headshot_version: " + inviterHeadshotVersion +
                "\n      headshot_url: " + inviterHeadshotUrl +
                "\n   }" +
                "\n   $KEY_ITEM_ID: " + itemId +
                "\n   $KEY_MEETING_MASKED_PASSWORD: " + meetingMaskedPassword +
                "\n }"
    }

    /**
     * Keys of the FCM data map, matching the field names listed above the class.
     */
    companion object {
        private const val KEY_JOIN_URL = "join_url"
        private const val KEY_TIMESTAMP = "timestamp"
        private const val KEY_VIDEO_ACTION = "video_action"
        private const val KEY_INVITE_BY_GLIP = "invite_by_glip"
        private const val KEY_DISPLAY_NAME = "display_name"
        private const val KEY_MEETING_ID = "meeting_id"
        private const val KEY_MEETING_MASKED_PASSWORD = "meeting_masked_password"
        private const val KEY_GROUP_ID = "group_id"
        private const val KEY_ITEM_ID = "item_id"
        private const val KEY_MEETING_TYPE = "meeting_type"
        private const val KEY_INVITER = "inviter"
    }
}
