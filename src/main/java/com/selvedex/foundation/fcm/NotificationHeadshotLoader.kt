package com.selvedex.foundation.fcm

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.BitmapUtils

/**
 * Fetches an avatar in the background and hands the listener a circular bitmap on the main thread.
 */
object NotificationHeadshotLoader {
    private const val TAG = "NotificationHeadshotLoader"

    interface AvatarLoadListener {
        fun onLoaded(bitmap: Bitmap?)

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
        // headshotSizePx is used for both dimensions here, the same value as the circle crop
        // below.
        val resizeOptions = k3.c_2(headshotSizePx, headshotSizePx)
        val decodeOptions: k3.a_2 = k3.a_2.b()
            .n(true)
            .a()
        val imageRequest =
            ImageRequestBuilder.u(Uri.parse(avatarUrl))
                .G(resizeOptions)
                .z(decodeOptions)
                .a()
        val dataSource =
            f2.c_2.a().f(imageRequest, null)
        // Callbacks run on bgExecutor. Every listener call is posted to the main looper, so the
        // listener never runs on the background thread.
        dataSource.d(
            object : m3.b_2() {
                private fun postToMain(action: () -> Unit) {
                    Handler(Looper.getMainLooper()).post {
                        action()
                    }
                }

                override fun g(bitmap: Bitmap?) {
                    // A null bitmap is reported through onError, never as onLoaded(null).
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

                // This path also ends in onError; the listener receives no cause.
                override fun e(dataSource: c2.d_2<CloseableReference<q3.c_2>>) {
                    postToMain {
                        avatarLoadListener.onError()
                    }
                }
            },
            BgThreadPoolExecutor.bgExecutor
        )
    }
}
