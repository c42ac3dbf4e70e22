package imagerequest

import android.content.res.Resources
import com.facebook.imagepipeline.common.ResizeOptions

/**
 * Decode size for images fetched from the network: no larger than the screen.
 */
object ImageRequestConfig {
    @JvmStatic
    fun getResizeOptions(): ResizeOptions {
        val metrics = Resources.getSystem().displayMetrics
        return ResizeOptions(metrics.widthPixels, metrics.heightPixels)
    }
}
