/*
 * Builds and shows a single-choice audio source picker from a set of available routes. The routes
 * are sorted into a fixed order and turned into icon list items. When device names are known,
 * Bluetooth is expanded into one item per device. The items are attached to a FieldItem, and the
 * item matching the current route or Bluetooth device is marked as selected.
 * DialogFragmentLauncher then shows it through the activity's support fragment manager.
 */
package com.selvedex.foundation.media

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.audio2.AudioRouteManager.AudioRoute2
import com.attofficeathand.android.R
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FontIconListItem
import com.selvedex.uikit.base.dialogfragment.ListItem
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem

object AudioRouteDialogs {

    /**
     * Shows an audio source dialog.
     */
    @JvmStatic
    fun showAudioRouteDialog(
        context: Context,
        currentRoute: AudioRoute2,
        audioRouteSet: Set<AudioRoute2>,
        currentBtName: String,
        btDeviceSet: Set<String>,
        fragment: Fragment?,
    ) {
        // A FragmentActivity is required for supportFragmentManager; any other context shows
        // nothing and returns silently.
        if (context !is FragmentActivity) {
            return
        }

        val sortedAudioRoutes = audioRouteSet.sortedWith(routeComparator)

        val audioRouteItems = ArrayList<FontIconListItem>()
        for (audioRoute in sortedAudioRoutes) {
            // With known device names, the single Bluetooth route becomes one item per name; with
            // an empty set it falls through to one generic Bluetooth item.
            if (audioRoute == AudioRoute2.BLUETOOTH && btDeviceSet.isNotEmpty()) {
                val bluetoothItems = createBluetoothItems(btDeviceSet)
                audioRouteItems.addAll(bluetoothItems)
                continue
            }

            // Routes that createRouteItem does not map yield null and are skipped, so they never
            // appear in the list.
            val item = createRouteItem(context, audioRoute, audioRoute.toString())
            if (item != null) {
                audioRouteItems.add(item)
            }
        }

        val fieldItem =
            FieldItem(FieldId.CHOOSE_AUDIO_SOURCE_ID, 0, true, true, R.string.audio_source, true)
        fieldItem.setListItems(audioRouteItems.toTypedArray<ListItem>())

        // The match key depends on the current route: the device caption for Bluetooth with known
        // devices, the route string otherwise. Every match calls setSelectedIndex, so the last
        // match in list order is the final call; with no match it is never called.
        audioRouteItems.forEachIndexed { index, fontIconListItem ->
            if (currentRoute == AudioRoute2.BLUETOOTH && btDeviceSet.isNotEmpty()) {
                if (fontIconListItem.caption == currentBtName) {
                    fieldItem.setSelectedIndex(index)
                }
            } else {
                if (fontIconListItem.value == currentRoute.toString()) {
                    fieldItem.setSelectedIndex(index)
                }
            }
        }

        DialogFragmentLauncher.show(
            context.supportFragmentManager,
            fieldItem,
            fragment,
        )
    }

    private val routeComparator =
        Comparator<AudioRoute2> { route1: AudioRoute2, route2: AudioRoute2 ->
            compareRoutes(route1, route2)
        }

    private fun compareRoutes(route1: AudioRoute2, route2: AudioRoute2): Int {
        val order = listOf(
            AudioRoute2.BLUETOOTH,
            AudioRoute2.BUILT_IN_SPEAKER,
            AudioRoute2.HEADPHONE,
            AudioRoute2.BUILT_IN_RECEIVER,
        )
        // Routes missing from order get index -1 and so sort ahead of every listed route. Example:
        // HEADPHONE against BLUETOOTH gives 2 - 0 = 2, placing the headphone after Bluetooth.
        return order.indexOf(route1) - order.indexOf(route2)
    }

    private fun createRouteItem(
        context: Context,
        route: AudioRoute2,
        value: String,
    ): FontIconListItem? = when (route) {
        AudioRoute2.BLUETOOTH -> FontIconListItem(
            context.getString(R.string.bluetooth),
            value,
            false,
            0,
            R.string.icon_bluetooth,
            0,
            0,
        )

        AudioRoute2.BUILT_IN_SPEAKER -> FontIconListItem(
            context.getString(R.string.speaker),
            value,
            false,
            0,
            R.string.icon_speaker,
            0,
            0,
        )

        AudioRoute2.HEADPHONE -> FontIconListItem(
            context.getString(R.string.wired_headset),
            value,
            false,
            0,
            R.string.icon_headset,
            0,
            0,
        )

        AudioRoute2.BUILT_IN_RECEIVER -> FontIconListItem(
            context.getString(R.string.phone),
            value,
            false,
            0,
            R.string.icon_audio_route_in_speaker,
            0,
            0,
        )

        else -> null
    }

    private fun createBluetoothItems(btDeviceNames: Set<String>): List<FontIconListItem> {
        val items = ArrayList<FontIconListItem>(btDeviceNames.size)

        for (btDeviceName in btDeviceNames) {
            // Every device item carries the BLUETOOTH route string as its value, so only the
            // caption tells devices apart; their order follows the set's iteration order.
            items.add(FontIconListItem(btDeviceName, AudioRoute2.BLUETOOTH.toString(), false, 0, R.string.icon_bluetooth, 0, 0))
        }

        return items
    }
}
