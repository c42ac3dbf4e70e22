/*
 * Publishes the conversation shortcuts that bubbles require and keeps them within the launcher's
 * per-activity shortcut limit. updateShortCut reuses an existing shortcut with the same id and
 * label. Otherwise it evicts the oldest conversation shortcut when the conversation budget is
 * full, then adds the new one if the total number of dynamic shortcuts is still under the limit.
 * Each new conversation shortcut gets a rank above every non-conversation shortcut.
 */
package com.selvedex.foundation.fcm.message

import android.app.Person
import android.content.Context
import android.content.Intent
import android.content.LocusId
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import androidx.core.graphics.drawable.IconCompat
import com.selvedex.foundation.fcm.message.NotificationBubbleHandler.Companion.TAG
import com.selvedex.uikit.utils.Logger2
import app.shortcuts.AppShortcuts
import kotlin.math.max

/**
 * This class manages the shortcuts for bubbles.
 */
internal class NotificationBubbleShortcutHandler(private val context: Context) {

    /**
     * Adds a conversation shortcut for the bubble unless one with the same id and label already exists.
     *
     * @param homeIntent the intent for home [HomeActivity]
     * @param contentIntent the intent for card
     * @param displayName name of conversation or group chat
     * @param shortcutId shortcut id in shortcut
     * @return false if the shortcut service is unavailable or the shortcut limit is reached
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    @WorkerThread
    fun updateShortCut(
        homeIntent: Intent,
        contentIntent: Intent,
        displayName: String,
        shortcutId: String,
        icon: IconCompat
    ): Boolean {
        val shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE) as? ShortcutManager
            ?: return false

        // An existing shortcut with both the same id and label is kept as it is, without
        // refreshing its icon or intents; a matching id with a different label falls through to
        // the add path.
        if (hasMatchingShortcut(shortcutManager, shortcutId, displayName)) {
            return true
        }

        // Eviction runs before the capacity check, so a full conversation budget frees a slot for
        // this shortcut.
        removeOldestShortcutsIfExceedLimit(shortcutManager)

        val max = shortcutManager.maxShortcutCountPerActivity
        // The check counts every dynamic shortcut, conversation or not; a limit of zero or less
        // always rejects.
        if (max > 0 && shortcutManager.dynamicShortcuts.size < max) {
            val icon = icon.toIcon(context)
            // The Boolean from addDynamicShortcuts is only logged; once the add has been
            // attempted, the method returns true.
            val shortcutsAdded = shortcutManager.addDynamicShortcuts(
                listOf(
                    ShortcutInfo.Builder(context, shortcutId)
                        .setLocusId(LocusId(shortcutId))
                        .setShortLabel(displayName)
                        .setLongLived(true)
                        .setCategories(setOf(ShortcutInfo.SHORTCUT_CATEGORY_CONVERSATION))
                        .setIcon(icon)
                        .setPerson(
                            Person.Builder()
                                .setName(displayName)
                                .setIcon(icon)
                                .build()
                        )
                        // The last intent is the one shown; homeIntent stays beneath it in the back stack.
                        .setIntents(arrayOf(homeIntent, contentIntent))
                        .setRank(computeRank(shortcutManager))
                        .build()
                )
            )
            Logger2.info(
                TAG,
                "(NotificationBubbleShortcutHandler.kt:76) updateShortCut\$ui_attPlaystoreRelease " +
                        "max: $max, current shortcuts size: ${shortcutManager.dynamicShortcuts.size}, add shortcut succeeded : $shortcutsAdded"
            )
        } else {
            Logger2.warn(
                TAG,
                "(NotificationBubbleShortcutHandler.kt:48) updateShortCut\$ui_attPlaystoreRelease " +
                        "Exceed max shortcuts, size: $max"
            )
            return false
        }

        return true
    }

    /**
     * Returns one more than the highest rank among non-conversation shortcuts, e.g. ranks 0 and 2
     * give 3, and no such shortcuts give 1. Conversation shortcuts are ignored, so conversation
     * shortcuts added in a row get the same rank.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun computeRank(shortcutManager:ShortcutManager): Int {
        val shortcuts = shortcutManager.dynamicShortcuts
        var maxRank = 0
        shortcuts.filter { shortcut: ShortcutInfo ->
            shortcut.categories?.contains(ShortcutInfo.SHORTCUT_CATEGORY_CONVERSATION) != true
        }.forEach { maxRank = max(maxRank, it.rank) }
        Logger2.info(TAG, "(NotificationBubbleShortcutHandler.kt:101) computeRank " + "maxRank: $maxRank")
        return maxRank + 1
    }

    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun hasMatchingShortcut(
        shortcutManager: ShortcutManager,
        shortcutId: String,
        displayName: String
    ): Boolean {
        return shortcutManager.dynamicShortcuts.any { shortcut ->
            shortcut.id == shortcutId && shortcut.shortLabel == displayName
        }
    }

    /**
     * Picks the entry with the smallest lastChangedTimestamp; on a tie the earlier entry in the
     * list wins because the comparison is strict, and an empty list gives null.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun findOldestShortcut(notPinned: List<ShortcutInfo>): ShortcutInfo? {
        var oldestShortcut: ShortcutInfo? = null
        var oldestAddTime = Long.MAX_VALUE
        for (shortcut in notPinned) {
            if (oldestShortcut == null || oldestAddTime > shortcut.lastChangedTimestamp) {
                oldestAddTime = shortcut.lastChangedTimestamp
                oldestShortcut = shortcut
            }
        }
        return oldestShortcut
    }

    /**
     * The conversation budget is the per-activity limit minus the count reported by AppShortcuts.
     * When the conversation shortcuts reach that budget, only the single oldest is removed per
     * call: with a limit of 15 and a count of 4 the budget is 11, so 11 conversation shortcuts
     * drop to 10.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun removeOldestShortcutsIfExceedLimit(
        shortcutManager: ShortcutManager
    ) {
        val exposed =
            shortcutManager.maxShortcutCountPerActivity - AppShortcuts.getDynamicShortcutCount()

        val dynamicShortcuts: List<ShortcutInfo> = ArrayList()
        shortcutManager.dynamicShortcuts.filter { shortcut: ShortcutInfo ->
            shortcut.categories?.contains(ShortcutInfo.SHORTCUT_CATEGORY_CONVERSATION) == true
        }.forEach { (dynamicShortcuts as ArrayList).add(it) }

        if (dynamicShortcuts.size >= exposed) {
            findOldestShortcut(dynamicShortcuts)?.also {
                Logger2.info(
                    TAG,
                    "(NotificationBubbleShortcutHandler.kt:116) removeOldestShortcutsIfExceedLimit " +
                            "Remove oldest shortcut: ${it.id}"
                )
                shortcutManager.removeDynamicShortcuts(listOf(it.id))
            }
        }
    }

}
