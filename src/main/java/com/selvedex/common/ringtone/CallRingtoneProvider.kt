/*
 * Maps ringtone keys to bundled sound resources and their display names for incoming calls, and
 * resolves any key to a playable URI. One lazily created shared instance holds an ordered map
 * whose default entry has no value. resolveUri, getDisplayName and normalizeKey all fall back to
 * the default when a key is missing, and listRingtones returns the keys and names as two lists.
 * When no bundled sound applies, defaultRingtoneUri picks either the raw resource high_gong_ring
 * or the system default ringtone, depending on DeviceInfo.isArcDevice.
 */
package com.selvedex.common.ringtone

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import com.attofficeathand.android.R
import com.selvedex.common.ringtone.RingtoneUris.RingTone
import com.selvedex.common.ringtone.RingtoneUris.RingtoneProvider
import com.selvedex.uikit.utils.DeviceInfo

class CallRingtoneProvider : RingtoneProvider {

    companion object {
        /**
         * making it an alias of "RINGTONE_DEFAULT"
         */
        private const val DEFAULT_KEY: String = "RINGTONE_DEFAULT"

        /**
         * Instance of CallRingtoneProvider
         */
        private val instanceHolder: Lazy<CallRingtoneProvider> = lazy { CallRingtoneProvider() }

        /**
         * Every key below has an entry in ringtones, and any key absent from that map is treated
         * as the default by each lookup.
         */
        private const val BLISS_OUT_KEY = "RINGTONE_BLISS_OUT"
        private const val NEURAL_FUNK_KEY = "RINGTONE_NEURAL_FUNK"
        private const val LAZY_DAY_KEY = "RINGTONE_LAZY_DAY"
        private const val IMMERSION_KEY = "RINGTONE_IMMERSION"
        private const val ORANGE_GROOVE_KEY = "RINGTONE_ORANGE_GROOVE"
        private const val CRYSTAL_BALL_KEY = "RINGTONE_CRYSTAL_BALL"
        private const val ACOUSTIC_DREAMS_KEY = "RINGTONE_ACOUSTIC_DREAMS"
        private const val FREE_BIRDS_KEY = "RINGTONE_FREE_BIRDS"
        private const val CATS_MEOW_KEY = "RINGTONE_CATS_MEOW"
        private const val DOGMA_KEY = "RINGTONE_DOGMA"
        private const val ALL_ABOARD_KEY = "RINGTONE_ALL_ABOARD"
        private const val SQUEAKY_CLEAN_KEY = "RINGTONE_SQUEAKY_CLEAN"
        private const val SUNSHINE_KEY = "RINGTONE_SUNSHINE"
        private const val BLING_KEY = "RINGTONE_BLING"
        private const val CHARM_ALARM_KEY = "RINGTONE_CHARM_ALARM"
        private const val CHIME_IN_KEY = "RINGTONE_CHIME_IN"
        private const val COLOR_TRIANGLE_KEY = "RINGTONE_COLOR_TRIANGLE"
        private const val MELLOW_SUBMARINE_KEY = "RINGTONE_MELLOW_SUBMARINE"
        private const val OLD_TIMER_KEY = "RINGTONE_OLD_TIMER"
        private const val RING_AROUND_KEY = "RINGTONE_RING_AROUND"
        private const val SOOTHE_MY_SOUL_KEY = "RINGTONE_SOOTHE_MY_SOUL"
        private const val WITH_BELLS_ON_KEY = "RINGTONE_WITH_BELLS_ON"

        /**
         * Get an instance of the CallRingtoneProvider
         *
         * @return a instance of the CallRingtoneProvider
         */
        @JvmStatic
        fun getInstance(): CallRingtoneProvider {
            // lazy uses synchronized initialization by default, so concurrent first calls still
            // get the same instance.
            return instanceHolder.value
        }
    }

    /**
     * A map that maps ringtone's key with its resource ID and name's ID.
     */
    private val ringtones = mapOf(
        DEFAULT_KEY to null,
        ACOUSTIC_DREAMS_KEY to RingTone(
            R.string.ringtone_acoustic_dreams,
            R.raw.ringtone_acoustic_dreams
        ),
        ALL_ABOARD_KEY to RingTone(
            R.string.ringtone_all_aboard,
            R.raw.ringtone_all_aboard
        ),
        BLING_KEY to RingTone(
            R.string.ringtone_bling,
            R.raw.ringtone_bling
        ),
        BLISS_OUT_KEY to RingTone(
            R.string.ringtone_bliss_out,
            R.raw.ringtone_bliss_out
        ),
        CATS_MEOW_KEY to RingTone(
            R.string.ringtone_cats_meow,
            R.raw.ringtone_cats_meow
        ),
        CHARM_ALARM_KEY to RingTone(
            R.string.ringtone_charm_alarm,
            R.raw.ringtone_charm_alarm
        ),
        CHIME_IN_KEY to RingTone(
            R.string.ringtone_chime_in,
            R.raw.ringtone_chime_in
        ),
        COLOR_TRIANGLE_KEY to RingTone(
            R.string.ringtone_color_triangle,
            R.raw.ringtone_color_triangle
        ),
        CRYSTAL_BALL_KEY to RingTone(
            R.string.ringtone_crytal_ball,
            R.raw.ringtone_crytal_ball
        ),
        DOGMA_KEY to RingTone(
            R.string.ringtone_dogma,
            R.raw.ringtone_dogma
        ),
        FREE_BIRDS_KEY to RingTone(
            R.string.ringtone_free_birds,
            R.raw.ringtone_free_birds
        ),
        IMMERSION_KEY to RingTone(
            R.string.ringtone_immersion,
            R.raw.ringtone_immersion
        ),
        LAZY_DAY_KEY to RingTone(
            R.string.ringtone_lazy_day,
            R.raw.ringtone_lazy_day
        ),
        MELLOW_SUBMARINE_KEY to RingTone(
            R.string.ringtone_mellow_submarine,
            R.raw.ringtone_mellow_submarine
        ),
        NEURAL_FUNK_KEY to RingTone(
            R.string.ringtone_neural_funk,
            R.raw.ringtone_neural_funk
        ),
        OLD_TIMER_KEY to RingTone(
            R.string.ringtone_old_timer,
            R.raw.ringtong_old_timer
        ),
        ORANGE_GROOVE_KEY to RingTone(
            R.string.ringtone_orange_groove,
            R.raw.ringtone_orange_groove
        ),
        RING_AROUND_KEY to RingTone(
            R.string.ring_around,
            R.raw.ringtone_ring_around
        ),
        SOOTHE_MY_SOUL_KEY to RingTone(
            R.string.ringtone_soothe_my_soul,
            R.raw.ringtone_soothe_my_soul
        ),
        SQUEAKY_CLEAN_KEY to RingTone(
            R.string.ringtone_squeaky_clean,
            R.raw.ringtone_squeeky_clean
        ),
        SUNSHINE_KEY to RingTone(
            R.string.ringtone_sunshine,
            R.raw.ringtone_sunshine
        ),
        WITH_BELLS_ON_KEY to RingTone(
            R.string.ringtone_with_bells_on,
            R.raw.ringtone_with_bells_on
        )
    )

    override fun resolveUri(key: String, context: Context): Uri? {
        // Unknown keys and the default key fall back to the default ringtone
        ringtones[key]?.let {
            // Only the raw resource ID is used here, and the name ID matters only for display.
            return RingtoneUris.rawResourceUri(context, it.rawId)
        } ?: return defaultRingtoneUri(context)
    }

    /**
     * mapOf keeps insertion order, so the default entry comes first and the rest follow the map's
     * alphabetical order; index i of values and index i of names describe the same ringtone.
     */
    override fun listRingtones(context: Context): Pair<List<String>, List<String>> {
        val values = mutableListOf<String>()
        val names = mutableListOf<String>()
        ringtones.forEach {
            values.add(it.key)
            // The null default entry is shown with the system_default string.
            names.add(
                context.getString(
                    it.value?.nameRes
                        ?: R.string.system_default
                )
            )
        }
        // Kotlin's to builds the Pair with keys first and names second.
        return values to names
    }

    /**
     * Only keys missing from the map are replaced, DEFAULT_KEY is kept as it is, and every
     * returned key is one that listRingtones also reports.
     */
    override fun normalizeKey(key: String): String {
        return if (!ringtones.containsKey(key)) defaultKey() else key
    }

    /**
     * Unknown keys and the default key both show the system_default name, the same fallback that
     * listRingtones uses.
     */
    fun getDisplayName(context: Context, key: String): String {
        val entry = ringtones[key]
        return context.getString(entry?.nameRes ?: R.string.system_default)
    }

    private fun defaultKey(): String {
        return DEFAULT_KEY
    }

    private fun defaultRingtoneUri(context: Context): Uri {
        // On devices where isArcDevice is true, the bundled high_gong_ring resource is used
        // instead of any system ringtone.
        return if (DeviceInfo.isArcDevice(context)) {
            RingtoneUris.rawResourceUri(context, R.raw.high_gong_ring)
        } else {
            // If the system has no default ringtone URI, getValidRingtoneUri is asked for any
            // valid ringtone.
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                ?: RingtoneManager.getValidRingtoneUri(context)
        }
    }
}
