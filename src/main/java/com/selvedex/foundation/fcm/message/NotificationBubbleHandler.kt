/*
 * Turns an ordinary notification into a bubble by pairing it with a long-lived conversation
 * shortcut. addBubble returns at once, while icon rendering and shortcut publishing run on a
 * shared background executor. The builder is touched only afterwards, on the main thread, where
 * the bubble metadata and shortcut id are set together, and only if the shortcut was published.
 * The caller's postAction runs last on either path, so the notification should be posted from it
 * rather than after addBubble returns.
 */
package com.selvedex.foundation.fcm.message

import android.annotation.TargetApi
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import com.attofficeathand.android.R
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.PendingIntentFlagsCompat
import com.selvedex.uikit.utils.ScreenUtils

/**
 * This class adds bubble metadata to notifications.
 * It also creates the shortcut that a bubble needs.
 */
internal class NotificationBubbleHandler(
    private val context: Context,
    private val shortcutPrefix: String
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    private val shortcutHandler = NotificationBubbleShortcutHandler(context)

    // Root intent of the shortcut; the content intent is launched on top of it.
    private val homeIntent: Intent = Intent(context, HomeActivity::class.java).setAction(Intent.ACTION_VIEW)

    companion object {
        const val TAG = "BubbleHandler"
        private const val REQUEST_CODE = 1
        private const val BITMAP_SCALE = 1.5f
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Sets the bubble up asynchronously; an empty displayName skips the shortcut and the bubble
     * and just runs postAction. Shortcut ids combine the prefix and the id, e.g. prefix "chat" and
     * id 42 give "chat_42", so the same id always maps to the same shortcut.
     */
    @TargetApi(Build.VERSION_CODES.R)
    fun addBubble(
        builder: NotificationCompat.Builder,
        avatarBitmap: Bitmap,
        bubbleIntent: Intent,
        shortcutIntent: Intent,
        displayName: String,
        id: Long,
        postAction: Runnable
    ) {
        Logger2.info(TAG, "(NotificationBubbleHandler.kt:53) addBubble " + "addBubble, id: $id")

        if (TextUtils.isEmpty(displayName)) {
            postAction.run()
            return
        }

        val shortcutId = "${shortcutPrefix}_$id"

        BubbleSingleBgThreadPoolExecutor.instance
            .execute {
                val icon = createAdaptiveIcon(avatarBitmap)
                // Add shortcut for bubble
                val success: Boolean = shortcutHandler.updateShortCut(
                    homeIntent,
                    shortcutIntent,
                    displayName,
                    shortcutId,
                    icon
                )

                // Metadata and shortcut id are applied as a pair; without a published shortcut the
                // builder stays unchanged, but postAction still runs.
                mainHandler.post {
                    if (success) {
                        addBubbleMetadata(id, bubbleIntent, builder, icon)
                        builder.setShortcutId(shortcutId)
                    }
                    postAction.run()
                }
            }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun addBubbleMetadata(
        id: Long,
        bubbleIntent: Intent,
        builder: NotificationCompat.Builder,
        icon: IconCompat
    ) {
        Logger2.info(TAG, "(NotificationBubbleHandler.kt:120) addBubbleMetadata " + "addBubbleMetadata, id: $id")

        // Every call uses the same request code with FLAG_UPDATE_CURRENT, so bubble intents that
        // compare equal under Intent.filterEquals share one PendingIntent whose extras are
        // replaced by the latest call.
        val pendingIntent = PendingIntent.getActivity(
            context, REQUEST_CODE, bubbleIntent, PendingIntentFlagsCompat.withMutable(
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        val bubbleData = NotificationCompat.BubbleMetadata.Builder(pendingIntent, icon)
            .setDesiredHeightResId(R.dimen.bubble_activity_desired_height)
            .build()

        builder.setBubbleMetadata(bubbleData)
    }

    /**
     * Pads the avatar onto a canvas 1.5 times its size, filled with the theme colour, and centres
     * it with the 0.25 offset: a 100x100 avatar lands at (25,25) on a 150x150 canvas, leaving a 25
     * px border. If creating or drawing fails, the unpadded avatar is used instead.
     */
    @WorkerThread
    private fun createAdaptiveIcon(bitmap: Bitmap): IconCompat {
        try {
            val copy = Bitmap.createBitmap(
                (bitmap.width * BITMAP_SCALE).toInt(),
                (bitmap.height * BITMAP_SCALE).toInt(),
                Bitmap.Config.ARGB_8888
            )

            copy.eraseColor(getBackgroundColor())
            val c = Canvas(copy)
            c.drawBitmap(bitmap, bitmap.width * 0.25f, bitmap.height * 0.25f, paint)

            return IconCompat.createWithAdaptiveBitmap(copy)
        } catch (e: Exception) {
            return IconCompat.createWithAdaptiveBitmap(bitmap)
        }
    }

    private fun getBackgroundColor(): Int =
        if (ScreenUtils.isSystemDarkMode(context)) Color.BLACK else Color.WHITE
}
