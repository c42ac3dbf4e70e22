package com.selvedex.video.meeting.rcv.inmeeting.pinning

import android.content.Context
import android.content.res.Configuration
import com.selvedex.settings.base.DevicePerformanceLevel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.MeetingDeviceSupportConfigs
import com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist.BaseGalleryViewTable
import com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist.GalleryGridViewTable
import com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist.GalleryViewLayoutManager

/**
 * Builds the grid table used by the pinning list from orientation, device class and item count. It
 * counts as a tablet only when the device level is HIGH and isTabletDevice() is true. The span
 * count grows with more items only on such tablets, and the layout type depends on orientation and
 * tablet status.
 */
class PinningListViewLayoutManager(private val context: Context) :
    GalleryViewLayoutManager(context, true) {

    companion object {
        private const val SINGLE_SPAN = 1
        private const val NARROW_SPAN = 2
        private const val WIDE_SPAN = 3
        private const val TALL_SPAN = 3
        private const val DEFAULT_SPAN = 2
        private const val MAX_SPAN = 4
        private const val SMALL_SPAN = 2
        private const val MEDIUM_SPAN = 3
        private const val LARGE_SPAN = 3
    }

    override fun createTable(): BaseGalleryViewTable {
        // Read on every createTable call, so a new table uses the current orientation and
        // itemCount.
        val orientation = context.resources.configuration.orientation
        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        val isTablet = MeetingDeviceSupportConfigs.deviceLevel == DevicePerformanceLevel.HIGH.ordinal && isTabletDevice()
        // isTall needs a tablet with more than 3 items, and isWide needs a tablet with more than 4
        // items.
        val layoutSpanCount = computeColumnCount(isPortrait, isTablet && itemCount > TALL_SPAN, isTablet && itemCount > MAX_SPAN)
        val layoutType = getLayoutType(isPortrait, isTablet)
        return GalleryGridViewTable(context, layoutType, layoutSpanCount)
    }

    private fun getLayoutType(isPortrait: Boolean, isTablet: Boolean): Int {
        // Gives MEDIUM_SPAN (3) for any portrait layout or a qualifying tablet, otherwise
        // SMALL_SPAN (2), for example a phone in landscape.
        return if (isPortrait || (isTabletDevice() && isTablet)) MEDIUM_SPAN else SMALL_SPAN
    }

    private fun computeColumnCount(isPortrait: Boolean, isTall: Boolean, isWide: Boolean): Int {
        // Portrait uses 2 columns for a tablet with 4 or more items and 1 otherwise. Landscape
        // uses 3 for a tablet with 5 or more items and 2 otherwise, so a landscape tablet with 5
        // items gets 3 columns and a landscape phone gets 2.
        return if (isPortrait) {
            if (isTall) DEFAULT_SPAN else SINGLE_SPAN
        } else {
            if (isWide) WIDE_SPAN else NARROW_SPAN
        }
    }
}
