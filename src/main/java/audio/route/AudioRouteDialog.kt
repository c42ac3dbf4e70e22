/*
 * Builds and shows a dialog for picking the audio route. The available EAudioRouteType set is
 * converted to AudioRoute2 and sorted by a fixed priority. The routes are then turned into icon
 * list items and wrapped in a FieldItem whose selected index marks the current route.
 * DialogFragmentLauncher shows it on the activity's fragment manager, with the optional target
 * fragment. Each item's value is the route's EAudioRouteType string.
 */
package audio.route

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.audio2.AudioRouteManager.AudioRoute2
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EAudioRouteType
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FontIconListItem
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem

object AudioRouteDialog {

    /**
     * compare audio route in the order of
     * [AudioRoute2.BLUETOOTH] < [AudioRoute2.BUILT_IN_SPEAKER] <
     * [AudioRoute2.HEADPHONE] < [AudioRoute2.BUILT_IN_RECEIVER]
     */
    private fun compareRoutes(r1: AudioRoute2, r2: AudioRoute2): Int {
        // The position in this list sets the order. A route not listed, such as OTHER, gets
        // indexOf -1 and so sorts before BLUETOOTH. For example, HEADPHONE vs BLUETOOTH gives 2 -
        // 0 = 2, so headphone is placed after bluetooth.
        val list = listOf(AudioRoute2.BLUETOOTH, AudioRoute2.BUILT_IN_SPEAKER, AudioRoute2.HEADPHONE, AudioRoute2.BUILT_IN_RECEIVER)
        return list.indexOf(r1) - list.indexOf(r2)
    }

    @JvmStatic
    fun showAudioRouteDialog(
        context: Context,
        currentRoute: EAudioRouteType,
        audioRouteSet: Set<EAudioRouteType>,
        target: Fragment?
    ) {
        // Any other context type shows nothing, since the dialog needs the activity's
        // supportFragmentManager.
        if (context is FragmentActivity) {
            val routes = audioRouteSet.map { it.toRouteType() }
                .sortedWith { r1: AudioRoute2, r2: AudioRoute2 -> compareRoutes(r1, r2) }
            val items = ArrayList<FontIconListItem>()
            for (r in routes) {
                // Routes for which createListItem returns null are left out of the list. The
                // stored value is the route converted back to EAudioRouteType.
                createListItem(context, r, r.toAudioRouteType().toString())?.apply {
                    items.add(this)
                }
            }
            FieldItem(FieldId.CHOOSE_AUDIO_SOURCE_ID, 0, true, true, R.string.audio_source, true).apply {
                setListItems(items.toTypedArray())
                // This indexes the sorted route list and gives -1 when the current route is not in
                // audioRouteSet.
                selectedIndex = routes.indexOf(currentRoute.toRouteType())
                DialogFragmentLauncher.show(context.supportFragmentManager, this, target)
            }
        }
    }

    private fun createListItem(context: Context, route: AudioRoute2, value: String): FontIconListItem? {
        return when (route) {
            AudioRoute2.BLUETOOTH -> FontIconListItem(context.getString(R.string.bluetooth), value, textRes = R.string.icon_bluetooth)
            AudioRoute2.BUILT_IN_SPEAKER -> FontIconListItem(context.getString(R.string.speaker), value, textRes = R.string.icon_speaker)
            AudioRoute2.HEADPHONE -> FontIconListItem(context.getString(R.string.wired_headset), value, textRes = R.string.icon_headset)
            AudioRoute2.BUILT_IN_RECEIVER -> FontIconListItem(context.getString(R.string.phone), value, textRes = R.string.icon_audio_route_in_speaker)
            else -> null
        }
    }

    private fun AudioRoute2.toAudioRouteType(): EAudioRouteType {
        return when (this) {
            AudioRoute2.BLUETOOTH -> EAudioRouteType.BLUETOOTH
            AudioRoute2.BUILT_IN_SPEAKER -> EAudioRouteType.SPEAKER
            AudioRoute2.HEADPHONE -> EAudioRouteType.HEADPHONE
            AudioRoute2.BUILT_IN_RECEIVER -> EAudioRouteType.BUILT_IN_RECEIVER
            AudioRoute2.OTHER -> EAudioRouteType.UNKNOWN_TYPE
            else -> EAudioRouteType.UNKNOWN_TYPE
        }
    }

    /**
     * The mapping covers every EAudioRouteType with no else branch and is visible outside this
     * object. UNKNOWN_TYPE maps to OTHER, which toAudioRouteType maps back to UNKNOWN_TYPE.
     */
    fun EAudioRouteType.toRouteType(): AudioRoute2 {
        return when (this) {
            EAudioRouteType.BLUETOOTH -> AudioRoute2.BLUETOOTH
            EAudioRouteType.SPEAKER -> AudioRoute2.BUILT_IN_SPEAKER
            EAudioRouteType.HEADPHONE -> AudioRoute2.HEADPHONE
            EAudioRouteType.BUILT_IN_RECEIVER -> AudioRoute2.BUILT_IN_RECEIVER
            EAudioRouteType.UNKNOWN_TYPE -> AudioRoute2.OTHER
        }
    }
}
