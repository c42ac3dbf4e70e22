/*
 * Resolves image URLs in message cards into bitmaps. It fetches the encoded bytes synchronously
 * through the Fresco pipeline, reads only the image bounds, picks a power-of-two sample size and
 * decodes a mutable RGB_565 bitmap. The bitmap is then passed through the loader's styleBitmap.
 * Every failure ends in an IOException for the URL, and the calling thread blocks until the fetch
 * completes.
 */
package com.selvedex.message.messages.card

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSources
import kotlin.math.min
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.references.CloseableReference
import com.selvedex.uikit.utils.Logger2
import com.facebook.drawee.backends.pipeline.Fresco
import io.adaptivecards.renderer.GenericImageLoaderAsync
import io.adaptivecards.renderer.IResourceResolver
import io.adaptivecards.renderer.http.HttpRequestResult
import java.io.IOException
import java.io.InputStream
import imagerequest.ImageRequestConfig
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * A resource resolver to help load online images for message card.
 */
class OnlineImageLoader(
    private val maxWidth: Int,
    private val maxHeight: Int
) : IResourceResolver {

    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Doubles until both scaled sides fit: 4000x3000 against 1000x751 tries 1 and then 2, and
        // stops at 4, which gives 1000x750.
        while ((width / inSampleSize) > reqWidth || (height / inSampleSize) > reqHeight) {
            inSampleSize *= 2
        }

        return inSampleSize
    }

    /**
     * Read the bounds of the bitmap from the provided stream
     * @param stream to read the bounds of the bitmap
     * @return BitmapFactory.Options that have been populated with the bounds of the bitmap
     */
    private fun readImageBounds(stream: InputStream): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        // Only the dimensions are decoded into outWidth and outHeight; no pixel memory is
        // allocated.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(stream, null, options)
        // Rewinds the stream so that the full decode in decodeBitmap reads again from the first
        // byte.
        stream.reset()
        return options
    }

    /**
     * Decodes a Bitmap from the provided data source for a specific width and height
     * @param dataSource result that contains the Bitmap data in it
     * @return resulting Bitmap or null
     */
    private fun decodeBitmap(
        dataSource: DataSource<CloseableReference<PooledByteBuffer>>,
        size: Int
    ): Bitmap? {
        val closeableReference = dataSource.result ?: return null
        // use closes the pooled reference after decoding, so the byte buffer goes back to the
        // pool.
        return closeableReference.use {
            try {
                val stream = PooledByteBufferInputStream(it.get())
                stream.use {
                    val options = readImageBounds(stream)
                    val scaledWidth = min(size, maxHeight)
                    // Keeps the aspect ratio: a 2000x1000 image with scaledWidth 500 gives 250.
                    val scaledHeight = options.outHeight * scaledWidth / options.outWidth
                    val decodeOptions = BitmapFactory.Options().apply {
                        this.inMutable = true
                        this.inPreferredConfig = Bitmap.Config.RGB_565
                        // The extra pixel of height is slack against the integer truncation in the
                        // division above.
                        this.inSampleSize = calculateInSampleSize(options, scaledWidth, scaledHeight + 1)
                    }
                    BitmapFactory.decodeStream(stream, null, decodeOptions)
                }
            } catch (e: IOException) {
                Logger2.error(TAG, "(OnlineImageLoader.kt:58) decodeBitmap Error in decode bitmap", e)
                null
            }
        }
    }

    override fun resolveImageResource(url: String, loader: GenericImageLoaderAsync): HttpRequestResult<Bitmap> {
        // A desired width of 0 is passed on when the caller gives none.
        return resolveImageResource(url, loader, 0)
    }

    override fun resolveImageResource(
        url: String,
        loader: GenericImageLoaderAsync,
        desiredMaxWidth: Int
    ): HttpRequestResult<Bitmap> {
        val imagePipeLine = Fresco.getImagePipeline()
        val imageRequest = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(url))
            .setResizeOptions(ImageRequestConfig.getResizeOptions())
            .setLocalThumbnailPreviewsEnabled(true)
            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
            .setProgressiveRenderingEnabled(false)
            .build()
        val dataSource =
            imagePipeLine.fetchEncodedImage(imageRequest, null)
        try {
            // Blocks until the data source produces its final result or fails.
            val result = DataSources.waitForFinalResult(dataSource)
            if (!dataSource.isFinished) {
                Logger2.warning(TAG, "(OnlineImageLoader.kt:104) resolveImageResource DataSource is finished: $url")
                throw IOException("Image not found: $url")
            }
            result?.run {
                val bitmap = decodeBitmap(dataSource, desiredMaxWidth)
                bitmap?.let {
                    // Returns from resolveImageResource directly, so only a decoded bitmap skips
                    // the final throw.
                    return HttpRequestResult(loader.styleBitmap(it))
                }
            }
        } catch (error: Throwable) {
            error.printStackTrace()
        } finally {
            // Closes the data source whether or not decoding succeeded, which releases the
            // pipeline's resources for this request.
            dataSource.close()
        }
        throw IOException("Image not found: $url")
    }

    companion object {
        private const val TAG = "OnlineImageLoader"
    }
}
