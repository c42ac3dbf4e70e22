/*
 * Maps string keys to notification tones, where each tone is a display-name string resource plus a
 * raw audio resource, and one key stands for the system default notification sound. The
 * `ringtones` map is the single table behind all lookups. `normalizeKey` and `getRingtoneName`
 * consult it, `listRingtones` builds the picker's keys and labels from it, and `resolveUri` turns
 * a key into a playable `Uri`. A key missing from the table is treated like the default key, so it
 * gets the system default label and URI. `getPushNotificationRingtoneUri` resolves the key held in
 * the ringtone settings returned by `ControllerFacade`. The single shared object is exposed
 * through the companion's `instance`.
 */
package com.selvedex.foundation.settings.notifications

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import com.attofficeathand.android.R
import com.selvedex.common.ringtone.RingtoneUris
import com.selvedex.common.ringtone.RingtoneUris.RingTone as RingtoneEntry
import com.selvedex.common.ringtone.RingtoneUris.RingtoneProvider
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * Implementation of the [RingtoneProvider] interface for notifications.
 */
class NotificationRingToneProvider : RingtoneProvider {

    /**
     * Map of all available ringtones by key; a null entry stands for the system default.
     */
    private val ringtones: Map<String, RingtoneEntry?> =
        mapOf(
            DEFAULT_RINGTONE to null,
            ASCENT_RINGTONE to RingtoneEntry(R.string.notification_tone_ascent, R.raw.notification_tone_ascent),
            BLOSSOM_RINGTONE to RingtoneEntry(R.string.notification_tone_blossom, R.raw.notification_tone_blossom),
            CARTOON_RINGTONE to RingtoneEntry(R.string.notification_tone_cartoon, R.raw.notification_tone_cartoon),
            CLOCKWORK_RINGTONE to RingtoneEntry(R.string.notification_tone_clockwork, R.raw.notification_tone_clockwork),
            ELEVATOR_RINGTONE to RingtoneEntry(R.string.notification_tone_elevator, R.raw.notification_tone_elevator),
            ENCORE_RINGTONE to RingtoneEntry(R.string.notifiction_tone_encore, R.raw.notification_tone_encore),
            FORTE_RINGTONE to RingtoneEntry(R.string.notification_tone_forte, R.raw.notification_tone_forte),
            GLITTER_RINGTONE to RingtoneEntry(R.string.notification_tone_glitter, R.raw.notification_tone_glitter),
            GLOSS_RINGTONE to RingtoneEntry(R.string.notification_tone_gloss, R.raw.notification_tone_gloss),
            HOP_RINGTONE to RingtoneEntry(R.string.notification_tone_hop, R.raw.notification_tone_hop),
            KNOCKOUT_RINGTONE to RingtoneEntry(R.string.notification_tone_knockout, R.raw.notification_tone_knockout),
            LOFTY_RINGTONE to RingtoneEntry(R.string.notification_tone_lofty, R.raw.notification_tone_lofty),
            MONEY_RINGTONE to RingtoneEntry(R.string.notification_tone_money, R.raw.notification_tone_money),
            NIGHT_OWL_RINGTONE to RingtoneEntry(R.string.notification_tone_night_owl, R.raw.notification_tone_night_owl),
            PIANO_RINGTONE to RingtoneEntry(R.string.notification_tone_piano, R.raw.notification_tone_piano),
            QUACK_RINGTONE to RingtoneEntry(R.string.notification_tone_quack, R.raw.notification_tone_quack),
            RAINDROP_RINGTONE to RingtoneEntry(R.string.notification_tone_raindrop, R.raw.notification_tone_raindrop),
            SAWDUST_RINGTONE to RingtoneEntry(R.string.notification_tone_sawdust, R.raw.notification_tone_sawdust),
            SEA_BREEZE_RINGTONE to RingtoneEntry(R.string.notification_tone_sea_breeze, R.raw.notification_tone_sea_breeze),
            SHIMMER_RINGTONE to RingtoneEntry(R.string.notification_tone_shimmer, R.raw.notification_tone_shimmer),
            SNAPS_RINGTONE to RingtoneEntry(R.string.notification_tone_snaps, R.raw.notification_tone_snaps),
            STARLIGHT_RINGTONE to RingtoneEntry(R.string.notification_tone_starlight, R.raw.notification_tone_starlight),
            SUCCESS_RINGTONE to RingtoneEntry(R.string.notification_tone_success, R.raw.notification_tone_success),
            SUNRISE_RINGTONE to RingtoneEntry(R.string.notification_tone_sunrise, R.raw.notification_tone_sunrise),
            TREBLE_RINGTONE to RingtoneEntry(R.string.notification_tone_treble, R.raw.notification_tone_treble),
            WHISTLE_RINGTONE to RingtoneEntry(R.string.notification_tone_whistle, R.raw.notification_tone_whistle),
            WINDUP_RINGTONE to RingtoneEntry(R.string.notification_tone_windup, R.raw.notification_tone_windup),
            WOODY_RINGTONE to RingtoneEntry(R.string.notification_tone_woody, R.raw.notification_tone_woody)
        )

    private fun getDefaultKey() = DEFAULT_RINGTONE

    /**
     * Returns the key unchanged only when the table has it, so "RINGTONE_HOP" stays as it is,
     * while an unrecognized or stale string such as "RINGTONE_X" becomes `DEFAULT_RINGTONE`.
     */
    override fun normalizeKey(key: String) = if (ringtones.containsKey(key)) key else getDefaultKey()

    /**
     * Returns two parallel lists in which index i of the labels is the display text for index i of
     * the keys. Both lists hold one element per map entry, in map order.
     */
    override fun listRingtones(context: Context): Pair<List<String>, List<String>> {
        val keys = ArrayList<String>()
        val labels = ArrayList<String>()
        ringtones.entries.forEach { entry ->
            val key = entry.key
            val ringtoneEntry = entry.value
            keys.add(key)
            // The default entry has no tone data, so its label falls back to the `system_default`
            // string.
            labels.add(context.getString(ringtoneEntry?.nameRes ?: R.string.system_default))
        }
        return Pair(keys, labels)
    }

    /**
     * A key absent from the map yields null here just like the default key, so an unknown key
     * resolves to the system default URI rather than failing. Any other key resolves to a URI for
     * its raw audio resource.
     */
    override fun resolveUri(key: String, context: Context): Uri? {
        val ringtoneEntry = ringtones[key]
        return if (ringtoneEntry == null) {
            systemDefaultUri(context)
        } else {
            RingtoneUris.rawResourceUri(context, ringtoneEntry.rawId)
        }
    }

    /**
     * Gets the selected push notification ringtone.
     */
    fun getPushNotificationRingtoneUri(context: Context): Uri? {
        // The stored key is not passed through `normalizeKey` first, because `resolveUri` already
        // maps unknown keys to the system default.
        return resolveUri(ControllerFacade.createRingtoneSettingUi().pushNotificationRingtone, context)
    }

    /**
     * Gets the name of the specified ringtone.
     */
    fun getRingtoneName(context: Context, key: String): String {
        // The same null fallback as in `listRingtones` applies, so both the default key and any
        // unknown key produce the `system_default` label.
        val ringtoneEntry = ringtones[key]
        return context.getString(ringtoneEntry?.nameRes ?: R.string.system_default)
    }

    /**
     * Gets the default system ringtone Uri.
     */
    private fun systemDefaultUri(context: Context): Uri? {
        // The first choice is the platform's default notification sound URI. If that is null, the
        // method falls back to `getValidRingtoneUri`, which can itself return null, so callers
        // must handle a null result.
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            ?: RingtoneManager.getValidRingtoneUri(context)
    }

    companion object {
        /**
         * These strings are the keys callers store and pass back in. `normalizeKey` accepts only
         * values defined here and sends any other string to the default key.
         */
        private const val DEFAULT_RINGTONE = "RINGTONE_DEFAULT"
        private const val ASCENT_RINGTONE = "RINGTONE_ASCENT"
        private const val BLOSSOM_RINGTONE = "RINGTONE_BLOSSOM"
        private const val CARTOON_RINGTONE = "RINGTONE_CARTOON"
        private const val CLOCKWORK_RINGTONE = "RINGTONE_CLOCKWORK"
        private const val ELEVATOR_RINGTONE = "RINGTONE_ELEVATOR"
        private const val ENCORE_RINGTONE = "RINGTONE_ENCORE"
        private const val FORTE_RINGTONE = "RINGTONE_FORTE"
        private const val GLITTER_RINGTONE = "RINGTONE_GLITTER"
        private const val GLOSS_RINGTONE = "RINGTONE_GLOSS"
        private const val HOP_RINGTONE = "RINGTONE_HOP"
        private const val KNOCKOUT_RINGTONE = "RINGTONE_KNOCKOUT"
        private const val LOFTY_RINGTONE = "RINGTONE_LOFTY"
        private const val MONEY_RINGTONE = "RINGTONE_MONEY"
        private const val NIGHT_OWL_RINGTONE = "RINGTONE_NIGHT_OWL"
        private const val PIANO_RINGTONE = "RINGTONE_PIANO"
        private const val QUACK_RINGTONE = "RINGTONE_QUACK"
        private const val RAINDROP_RINGTONE = "RINGTONE_RAINDROP"
        private const val SAWDUST_RINGTONE = "RINGTONE_SAWDUST"
        private const val SEA_BREEZE_RINGTONE = "RINGTONE_SEA_BREEZE"
        private const val SHIMMER_RINGTONE = "RINGTONE_SHIMMER"
        private const val SNAPS_RINGTONE = "RINGTONE_SNAPS"
        private const val STARLIGHT_RINGTONE = "RINGTONE_STARLIGHT"
        private const val SUCCESS_RINGTONE = "RINGTONE_SUCCESS"
        private const val SUNRISE_RINGTONE = "RINGTONE_SUNRISE"
        private const val TREBLE_RINGTONE = "RINGTONE_TREBLE"
        private const val WHISTLE_RINGTONE = "RINGTONE_WHISTLE"
        private const val WINDUP_RINGTONE = "RINGTONE_WINDUP"
        private const val WOODY_RINGTONE = "RINGTONE_WOODY"

        /**
         * Gets the singleton instance of [NotificationRingToneProvider].
         */
        @JvmStatic
        val instance by lazy { NotificationRingToneProvider() }
    }
}
