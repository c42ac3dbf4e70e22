package com.selvedex.video.roomcontroller.banner

import com.selvedex.core.rcv.RcvEventName
import com.selvedex.video.roomcontroller.ControllerAlertError
import com.selvedex.video.roomcontroller.DisconnectType
import com.selvedex.video.roomcontroller.PhoneAsController
import com.selvedex.video.roomcontroller.PhoneAsControllerManager
import com.selvedex.video.roomcontroller.RoomControllerEventListener

/**
 * Drives banner visibility and the unread badge from controller events. It listens only between
 * startMonitoring and stopMonitoring, and only when the room controller is enabled.
 */
class RoomControllerBannerPresenter(private val bannerItem: RoomControllerBannerItem) {
    private val listener = BannerEventListener()

    fun startMonitoring() {
        if (PhoneAsController.isRoomControllerEnabled()) {
            registerRcvListener()
        }
    }

    fun stopMonitoring() {
        if (PhoneAsController.isRoomControllerEnabled()) {
            unregisterRcvListener()
            // Hidden on stop because connection events no longer arrive to update it.
            hideBannerItem()
        }
    }

    private fun hideBannerItem() {
        bannerItem.hide()
    }

    private fun registerRcvListener() {
        PhoneAsControllerManager.instance.addListener(listener)
    }

    private fun showBannerItem() {
        bannerItem.show2()
    }

    private fun unregisterRcvListener() {
        PhoneAsControllerManager.instance.removeListener(listener)
    }

    inner class BannerEventListener : RoomControllerEventListener {
        override fun onStateChanged(state: Boolean) {
            // not need to care about the state
        }

        /**
         * The disconnect type is ignored. Visibility follows only the connected flag.
         */
        override fun onConnectionChanged(connected: Boolean, type: DisconnectType) {
            if (connected) {
                showBannerItem()
            } else {
                hideBannerItem()
            }
        }

        override fun onRcvEvent(name: RcvEventName?, error: ControllerAlertError?, inMeeting: Boolean) {
            // Any one signal shows the badge. For example, inMeeting true with no event or error
            // still shows it.
            if (name == null && error == null && !inMeeting) {
                // No event, no error and not in a meeting: clear the unread badge
                bannerItem.hideUnread()
            } else {
                bannerItem.showUnread()
            }
        }
    }
}
