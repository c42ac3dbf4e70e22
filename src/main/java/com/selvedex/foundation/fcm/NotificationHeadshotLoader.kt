/*
 * Downloads an avatar through the Fresco image pipeline, crops it to a circle and reports the
 * result to a listener on the main thread. loadHeadshot builds a square-resized, static-only
 * request and subscribes on the shared background executor. Decoding and cropping therefore stay
 * off the main thread, and only the listener calls are posted back.
 */
package com.selvedex.foundation.fcm

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.BitmapUtils

object NotificationHeadshotLoader {
    private const val TAG = "NotificationHeadshotLoader"

    /**
     * Both callbacks are always invoked on the main looper.
     */
    interface AvatarLoadListener {
        fun onLoaded(bitmap: Bitmap)

        fun onError()
    }

    /**
     * 下载头像
     */
    @JvmStatic
    fun loadHeadshot(
        avatarUrl: String,
        headshotSizePx: Int,
        avatarLoadListener: AvatarLoadListener
    ) {
        // The same value is used for width and height, e.g. 96 gives a 96 by 96 resize hint,
        // matching the size later passed to the circle crop.
        val resizeOptions = ResizeOptions(headshotSizePx, headshotSizePx)
        // Forces a single static frame, so an animated avatar still yields one Bitmap.
        val decodeOptions: ImageDecodeOptions = ImageDecodeOptions.newBuilder()
            .setForceStaticImage(true)
            .build()
        val imageRequest =
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl))
                .setResizeOptions(resizeOptions)
                .setImageDecodeOptions(decodeOptions)
                .build()
        val dataSource =
            Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null)
        dataSource.subscribe(
            object : BaseBitmapDataSubscriber() {
                private fun postToMain(action: () -> Unit) {
                    Handler(Looper.getMainLooper()).post {
                        action()
                    }
                }

                // The source bitmap is only held for the duration of this callback, so the circle
                // crop runs here on the executor thread before posting. A null bitmap is reported
                // through onError.
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        val circleBitmap =
                            BitmapUtils.getCircleBitmap(bitmap, headshotSizePx)
                        postToMain {
                            avatarLoadListener.onLoaded(circleBitmap)
                        }
                    } else {
                        postToMain {
                            avatarLoadListener.onError()
                        }
                    }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    postToMain {
                        avatarLoadListener.onError()
                    }
                }
            },
            BgThreadPoolExecutor.instance
        )
    }
}
