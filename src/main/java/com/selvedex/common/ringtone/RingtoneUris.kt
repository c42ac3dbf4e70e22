/*
 * Declares the provider contract for ringtone keys and the resource pair a bundled ringtone uses.
 * It also has helpers that choose a provider by RingtoneManager type and build URIs for raw
 * resources.
 */
package com.selvedex.common.ringtone

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.selvedex.foundation.settings.notifications.NotificationRingToneProvider

class RingtoneUris {

    interface RingtoneProvider {

        fun resolveUri(key: String, context: Context): Uri?
        /**
         * Get a list of ringtones' keys and names.
         */
        fun listRingtones(context: Context): Pair<List<String>, List<String>>
        fun normalizeKey(key: String): String
    }

    data class RingTone(@StringRes val nameRes: Int, @RawRes val rawId: Int)

    companion object Factory {
        /**
         * Returns null for any type other than ringtone or notification.
         */
        fun forType(type: Int): RingtoneProvider? =
            when (type) {
                RingtoneManager.TYPE_RINGTONE -> CallRingtoneProvider.getInstance()
                RingtoneManager.TYPE_NOTIFICATION -> NotificationRingToneProvider.instance
                else -> null
            }

        fun rawResourceUri(context: Context, @RawRes rawId: Int): Uri {
            // The android.resource scheme with the package name and numeric ID lets
            // RingtoneManager load the bundled sound.
            return Uri.parse("android.resource://${context.packageName}/$rawId")
        }
    }
}
