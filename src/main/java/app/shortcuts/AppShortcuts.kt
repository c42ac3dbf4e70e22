/*
 * Builds launcher shortcuts for calling, at-mentions, new messages and search according to feature
 * permissions, and publishes them as dynamic shortcuts cut to the ShortcutManager's per-activity
 * limit. It then enables pinned shortcuts that are still published and disables the rest.
 * refreshShortcuts does this on the calling thread, while clearShortcutsAsync removes and disables
 * the shortcuts on BgThreadPoolExecutor; both do nothing below API 25. The shared
 * dynamicShortcutCount holds how many dynamic shortcuts the last update or clear left, and each
 * shortcut opens its target activity with HomeActivity beneath it.
 */
package app.shortcuts

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import com.attofficeathand.android.R
import com.selvedex.container.deeplink.DeeplinkHandlerActivity
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.foundation.search.HomeSearchActivity
import com.selvedex.message.messages.conversation.ConversationActivity
import com.selvedex.message.messages.preview.atmention.AtMentionPostActivity
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.Logger2
import java.util.concurrent.atomic.AtomicInteger

@TargetApi(Build.VERSION_CODES.N_MR1)
object AppShortcuts {

    private const val TAG = "AppShortcuts"
    private const val ID_MAKE_CALL = "make_a_call"
    private const val ID_AT_MENTION = "at_mentions"
    private const val ID_NEW_MESSAGE = "new_message"
    private const val ID_SEARCH = "search"
    private const val ID_NEW_MEETING = "new_meeting"
    const val ACTION_SHORTCUT = "com.attofficeathand.android.action.SHORTCUT"
    private const val DIALER_DEEPLINK = "glip://r/dialer"

    /**
     * Written by updateShortcuts on the caller's thread and by clearShortcuts on the executor
     * thread, so an AtomicInteger keeps the value read by getDynamicShortcutCount visible across
     * threads.
     */
    private val dynamicShortcutCount = AtomicInteger(0)

    /**
     * With setIntents the last intent is the one launched and the earlier ones become its back
     * stack, so the dialer deeplink opens with HomeActivity behind it; the other builders follow
     * the same pattern.
     */
    private fun buildMakeCallShortcut(context: Context) =
        ShortcutInfo.Builder(context, ID_MAKE_CALL)
            .setShortLabel(context.getString(R.string.make_a_call))
            .setLongLabel(context.getString(R.string.make_a_call))
            .setIcon(Icon.createWithResource(context,
                R.drawable.dynamic_ic_shortcuts_call))
            .setIntents(arrayOf(homeIntent(context), dialerIntent(context)))
            .build()

    private fun buildAtMentionShortcut(context: Context) =
        ShortcutInfo.Builder(context, ID_AT_MENTION)
            .setShortLabel(context.getString(R.string.atmention_post))
            .setLongLabel(context.getString(R.string.atmention_post))
            .setIcon(Icon.createWithResource(context,
                R.drawable.dynamic_ic_shortcuts_mentions))
            .setIntents(arrayOf(homeIntent(context), atMentionIntent(context)))
            .build()

    private fun buildNewMessageShortcut(context: Context) =
        ShortcutInfo.Builder(context, ID_NEW_MESSAGE)
            .setShortLabel(context.getString(R.string.new_message))
            .setLongLabel(context.getString(R.string.new_message))
            .setIcon(
                Icon.createWithResource(
                    context,
                    R.drawable.dynamic_ic_shortcuts_message
                )
            )
            .setIntents(arrayOf(homeIntent(context), newMessageIntent(context)))
            .build()

    private fun buildSearchShortcut(context: Context) =
        ShortcutInfo.Builder(context, ID_SEARCH)
            .setShortLabel(context.getString(R.string.search))
            .setLongLabel(context.getString(R.string.search))
            .setIcon(Icon.createWithResource(context,
                R.drawable.dynamic_ic_shortcuts_search))
            .setIntents(arrayOf(homeIntent(context), searchIntent(context)))
            .build()

    /**
     * Order matters because updateShortcuts keeps only the leading entries when over the limit.
     * With both permissions on, the list is call, at-mention, new message, search (4); with only
     * messages it has 3; with neither it is empty.
     */
    private fun buildShortcutList(context: Context): List<ShortcutInfo> {
        val shortcuts = ArrayList<ShortcutInfo>()

        if (isCallingEnabled()) {
            shortcuts.add(buildMakeCallShortcut(context))
        }

        if (isMessagesEnabled()) {
            shortcuts.add(buildAtMentionShortcut(context))
            shortcuts.add(buildNewMessageShortcut(context))
            shortcuts.add(buildSearchShortcut(context))
        }
        return shortcuts
    }

    private fun atMentionIntent(context: Context) =
        Intent(context, AtMentionPostActivity::class.java).setAction(ACTION_SHORTCUT)

    private fun homeIntent(context: Context) =
        Intent(context, HomeActivity::class.java).setAction(Intent.ACTION_VIEW)

    private fun dialerIntent(context: Context) =
        Intent(context, DeeplinkHandlerActivity::class.java)
            .setData(Uri.parse(DIALER_DEEPLINK))
            .setAction(Intent.ACTION_VIEW)

    private fun newMessageIntent(context: Context) =
        Intent(context, ConversationActivity::class.java)
            .putExtra("is_new_message_mode", true)
            .setAction(ACTION_SHORTCUT)

    private fun searchIntent(context: Context) =
        Intent(context, HomeSearchActivity::class.java).setAction(ACTION_SHORTCUT)

    private fun isCallingEnabled(): Boolean =
        RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)

    private fun isMessagesEnabled(): Boolean =
        RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)

    /**
     * Disabling the IDs as well as removing the dynamic ones stops any pinned copies from
     * launching; if the system returns no ShortcutManager, nothing is cleared and the count is
     * left unchanged.
     */
    private fun clearShortcuts(context: Context) {
        val manager = context.getSystemService(ShortcutManager::class.java) ?: return
        manager.removeAllDynamicShortcuts()
        manager.disableShortcuts(listOf(ID_MAKE_CALL, ID_AT_MENTION, ID_NEW_MESSAGE, ID_SEARCH))
        dynamicShortcutCount.set(0)
    }

    @JvmStatic
    fun clearShortcutsAsync(context: Context) {
        // ShortcutManager exists only from API 25 (N_MR1), and @TargetApi merely suppresses the
        // lint warning, so this runtime check is what keeps older devices from touching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            BgThreadPoolExecutor.instance.execute {
                clearShortcuts(context)
            }
        }
    }

    private fun updateShortcuts(context: Context) {
        val manager = context.getSystemService(ShortcutManager::class.java) ?: return
        val shortcuts = buildShortcutList(context)
        val maxCount = manager.maxShortcutCountPerActivity
        // Example: with a limit of 3 and four built shortcuts, indices 0 to 2 are copied and
        // search is dropped; at or under the limit the full list is published unchanged.
        val removedShortcuts = if (maxCount < shortcuts.size) {
            Logger2.i(TAG, "setup Exceed max shortcut, size: $maxCount")
            val shortcutList = ArrayList<ShortcutInfo>()
            for (shortcut in 0 until maxCount) {
                shortcutList.add(shortcuts[shortcut])
            }
            shortcutList
        } else {
            shortcuts
        }
        manager.setDynamicShortcuts(removedShortcuts)
        dynamicShortcutCount.set(removedShortcuts.size)
        // Runs after publishing with the same list, so a pinned shortcut whose feature was turned
        // off, or that the limit trimmed, gets disabled.
        syncPinnedShortcuts(manager, removedShortcuts)
    }

    @JvmStatic
    fun refreshShortcuts(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            updateShortcuts(context)
        }
    }

    // Pinned shortcuts still offered dynamically are enabled, all others disabled.
    private fun syncPinnedShortcuts(
        manager: ShortcutManager,
        dynamicShortcuts: List<ShortcutInfo>
    ) {
        val dynamicIds = dynamicShortcuts.map { it.id }
        // Keys are true for pinned IDs in the published list and false otherwise; a key is absent
        // when no pinned shortcut falls in that group, and the null-safe calls below then skip it.
        val grouped = manager.pinnedShortcuts.groupBy { dynamicIds.contains(it.id) }
        grouped[true]?.map { it.id }
            ?.takeIf { it.isNotEmpty() }
            ?.let { manager.enableShortcuts(it) }
        grouped[false]?.map { it.id }
            ?.takeIf { it.isNotEmpty() }
            ?.let { manager.disableShortcuts(it) }
    }

    /**
     * Returns 0 until an update or a clear has run.
     */
    fun getDynamicShortcutCount(): Int {
        return dynamicShortcutCount.get()
    }
}
