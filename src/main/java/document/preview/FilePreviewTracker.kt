/*
 * Sends a "File Previewed" analytics event with a fileFormat property, either taken from an item's
 * file type or passed in directly.
 */
package document.preview

import analytics.Analytics
import analytics.AnalyticsEvent
import com.selvedex.core.IItemFile

object FilePreviewTracker {
    @JvmStatic
    fun trackFilePreviewed(itemFile: IItemFile) {
        val event = AnalyticsEvent("File Previewed").apply {
            // Lowercased here, while trackFileFormat sends its argument unchanged.
            put("fileFormat", itemFile.fileType.lowercase())
        }
        Analytics.track(event)
    }

    @JvmStatic
    fun trackFileFormat(fileFormat: String) {
        val event = AnalyticsEvent("File Previewed").apply {
            put("fileFormat", fileFormat)
        }
        Analytics.track(event)
    }
}
