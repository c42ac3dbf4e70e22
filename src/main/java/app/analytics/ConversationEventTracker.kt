/*
 * Turns conversation screen actions into named step events and writes each one to a logger kept
 * for that conversation. Every public method builds a ConversationEvent and passes it to logStep.
 * logStep drops any event whose id is null, then gets the logger from getOrCreateLogger. On first
 * use for an id, that method creates the logger, attaches the group and current user ids, and
 * caches it. onConversationClosed logs an exit step and then evicts the cached logger, so a later
 * event for the same id starts a new logger.
 */
package app.analytics

import android.util.SparseArray
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.EEventLoggerLevel
import com.selvedex.core.common.ICommonEventLogger

object ConversationEventTracker {
    private const val COMPONENT = "Message"
    private const val MODEL_TYPE = "room"
    private const val NAME = "Conversation"
    private const val SOURCE = "main"
    private const val UNDEFINED_NAME = "Undefined"

    /**
     * Loggers keyed by conversation id; an entry stays here until onConversationClosed removes it.
     */
    private val loggerMap = hashMapOf<Long, ICommonEventLogger>()

    // Bottom sheet item type -> step name
    private val stepNames = SparseArray<String>().apply {
        // A type with no entry, such as 9, becomes "Tap_Bottom_Sheet_Undefined" through the
        // default in logBottomSheetTap.
        put(5, "New_Event")
        put(4, "New_Task")
        put(7, "New_Note")
        put(1, "Take_Photo")
        put(3, "Attach_File")
        put(2, "Attach_Photos")
        put(6, "Send_Gif")
        put(8, "Invite_To_Glip")
    }

    private fun getOrCreateLogger(conversationId: Long): ICommonEventLogger {
        // The user id is read on every call, cache hit or not, but it only reaches a logger when
        // that logger is created.
        val userId = MyProfileInformation.getUserUniqueIdentifier()
        // On a hit the cached logger is returned unchanged, so the info map is attached once per
        // logger and never refreshed.
        return loggerMap[conversationId] ?: ICommonEventLogger.createWithModelTypeAndIdentifier(
            COMPONENT,
            NAME,
            SOURCE,
            MODEL_TYPE,
            "$userId+$conversationId"
        ).also {
            // The same ids go both into the logger's identifier "userId+conversationId" and into
            // this info map.
            val info = hashMapOf<String, String>()
            info["groupId"] = conversationId.toString()
            info["currentUserId"] = userId
            it.info(info)

            loggerMap[conversationId] = it
        }
    }

    private fun logStep(event: ConversationEvent) {
        // Events with no conversation id are dropped without any log.
        val id = event.conversationId ?: return
        getOrCreateLogger(id).step(EEventLoggerLevel.STEP, event.category, event.name, event.source)
    }

    /**
     * Goes through logStep, so an exit can create a logger if none is cached yet.
     */
    private fun logExit(conversationId: Long, source: String) {
        logStep(ConversationEvent(conversationId, "Exit_Conversation", source))
    }

    /**
     * Drops everything from the first ':' on; returns the scheme unchanged if it has none.
     */
    fun extractSchemeBody(scheme: String): String {
        // -1 means no ':' was found, so the scheme comes back whole.
        var bodyIndex = -1
        for (i in 0 until scheme.length) {
            if (scheme[i] == ':') {
                bodyIndex = i
                break
            }
        }
        if (bodyIndex >= 0) {
            // For "tel:555" the index is 3, removeRange(3, 7) leaves "tel".
            return scheme.removeRange(bodyIndex, scheme.length).toString()
        }

        return scheme
    }

    fun logBottomSheetTap(conversationId: Long?, type: Int) {
        // For type 3 the step name is "Tap_Bottom_Sheet_Attach_File".
        logStep(ConversationEvent(conversationId, "Tap_Bottom_Sheet_${stepNames.get(type, UNDEFINED_NAME)}"))
    }

    fun logEnterConversation(conversationId: Long, source: String?) {
        // A null source becomes "Unknown"; methods that pass no source fall back to the
        // constructor's empty default.
        logStep(ConversationEvent(conversationId, "Enter_Conversation", source ?: "Unknown"))
    }

    fun logLoadMore(conversationId: Long, name: String) {
        // The name is appended as given, with no check or escaping.
        logStep(ConversationEvent(conversationId, "Load_More_$name"))
    }

    fun logOpenAttachmentMenu(conversationId: Long?) {
        logStep(ConversationEvent(conversationId, "Open_AttachmentMenu"))
    }

    @JvmStatic
    fun logOpenValnoVik(conversationId: Long, source: String) {
        logStep(ConversationEvent(conversationId, "Open_Snack_Menu", source))
    }

    @JvmStatic
    fun logSchemeTap(conversationId: Long?, scheme: String) {
        // Only the part before the first ':' is logged, and it becomes the entire step name with
        // no prefix.
        val step = extractSchemeBody(scheme)
        logStep(ConversationEvent(conversationId, step))
    }

    @JvmStatic
    fun logSendPost(conversationId: Long?, postDesc: String) {
        logStep(ConversationEvent(conversationId, "Send_Post_$postDesc"))
    }

    @JvmStatic
    fun logTapDeleteFileMenu(conversationId: Long?) {
        logStep(ConversationEvent(conversationId, "Tap_Delete_File_Menu"))
    }

    @JvmStatic
    fun logTapGroupName(conversationId: Long) {
        logStep(ConversationEvent(conversationId, "Tap_Group_Name"))
    }

    @JvmStatic
    fun logTapInviteToGlipMenu(conversationId: Long) {
        logStep(ConversationEvent(conversationId, "Tap_Invite_To_Glip_Menu"))
    }

    @JvmStatic
    fun logTapMoreMenu(conversationId: Long) {
        logStep(ConversationEvent(conversationId, "Tap_More_Menu"))
    }

    @JvmStatic
    fun logTapPhoneMenu(conversationId: Long) {
        logStep(ConversationEvent(conversationId, "Tap_Phone_Menu"))
    }

    @JvmStatic
    fun logTapScheduleTorraVik(conversationId: Long?) {
        logStep(ConversationEvent(conversationId, "Tap_Schedule_Meeting_Menu"))
    }

    @JvmStatic
    fun logTapShareFileMenu(conversationId: Long?) {
        logStep(ConversationEvent(conversationId, "Tap_Share_File_Menu"))
    }

    @JvmStatic
    fun logTapStartHuddleMenu(conversationId: Long?) {
        logStep(ConversationEvent(conversationId, "Tap_Start_Huddle_Menu"))
    }

    @JvmStatic
    fun logTapStartVideoCallMenu(conversationId: Long?) {
        logStep(ConversationEvent(conversationId, "Tap_Start_Video_Call_Menu"))
    }

    @JvmStatic
    fun logTapUnreadMessageIndicator(conversationId: Long) {
        logStep(ConversationEvent(conversationId, "Tap_Unread_Message_Indicator"))
    }

    @JvmStatic
    fun logTapUserAvatar(conversationId: Long) {
        logStep(ConversationEvent(conversationId, "Tap_User_Avatar"))
    }

    @JvmStatic
    fun logTapVideoMenu(conversationId: Long) {
        logStep(ConversationEvent(conversationId, "Tap_Video_Menu"))
    }

    fun logPressBack(conversationId: Long) {
        logStep(ConversationEvent(conversationId, "Press_Back"))
    }

    fun logPostContextMenuItemTap(conversationId: Long?, itemId: String) {
        // The item id is appended as given, so every distinct id produces its own step name.
        logStep(ConversationEvent(conversationId, "Tap_Post_Context_Menu_Item_$itemId"))
    }

    fun logValnoVikItemTap(conversationId: Long?, menuName: String) {
        logStep(ConversationEvent(conversationId, "Tap_Snack_Menu_Item_$menuName"))
    }

    /**
     * The exit must be logged before removal: if the logger were removed first, logExit would
     * create a new logger and leave it cached.
     */
    fun onConversationClosed(conversationId: Long, source: String) {
        logExit(conversationId, source)

        loggerMap.remove(conversationId)
    }
}
