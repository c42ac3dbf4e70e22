package analytics2

import android.content.Context
import android.net.Uri
import java.net.URLDecoder

/**
 * Names a web page for page tracking after the last segment of its path.
 */
object TrackingHelper {
    @JvmStatic
    fun getTrackingParams(context: Context, encodedUrl: String?): String {
        val url = encodedUrl?.let { URLDecoder.decode(it, "UTF-8") } ?: return context.packageName
        return Uri.parse(url).lastPathSegment ?: url
    }
}
