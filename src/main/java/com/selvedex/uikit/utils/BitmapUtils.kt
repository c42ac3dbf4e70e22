/*
 * Builds bitmaps from drawables and resources, cuts circular avatars, writes JPEGs that fit a byte
 * limit and makes downscaled, box-blurred copies. compressImage and cropAndCompress decode a
 * content URI and hand the bitmap to compressAndSave, and blur runs boxBlur twice, over rows and
 * then over columns.
 */
package com.selvedex.uikit.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.opengl.GLES10
import android.view.View
import androidx.core.content.ContextCompat
import java.io.FileOutputStream

/**
 * Bitmaps for avatars, notifications and thumbnails.
 */
object BitmapUtils {

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?, width: Int, height: Int): Bitmap? {
        // Null drawables and non-positive sizes give null, since createBitmap rejects a zero size.
        if (drawable == null || width <= 0 || height <= 0) return null
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Other drawables draw themselves into their bounds, so setting the bounds to the whole
        // bitmap makes them fill it.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * BitmapFactory gives null for resources it can't decode as images, such as vector XML; those
     * are drawn at their intrinsic size, and one with no intrinsic size (-1) ends as null.
     */
    @JvmStatic
    fun decodeResource(context: Context, resId: Int): Bitmap? =
        BitmapFactory.decodeResource(context.resources, resId)
            ?: ContextCompat.getDrawable(context, resId)?.let { drawableToBitmap(it, it.intrinsicWidth, it.intrinsicHeight) }

    @JvmStatic
    fun getBitmap(context: Context, resId: Int): Bitmap? = decodeResource(context, resId)

    /** The bitmap scaled to [size] and cut to a circle. */
    @JvmStatic
    fun getCircleBitmap(bitmap: Bitmap, size: Int): Bitmap {
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The circle is drawn first as a mask; with SRC_IN the bitmap then shows only where the
        // circle is.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Crops the centred square of the source: a 300x200 bitmap gives side 200, left 50, top 0.
        val side = Math.min(bitmap.width, bitmap.height)
        val left = (bitmap.width - side) / 2
        val top = (bitmap.height - side) / 2
        canvas.drawBitmap(bitmap, Rect(left, top, left + side, top + side), Rect(0, 0, size, size), paint)
        return output
    }

    /** Writes the bitmap as JPEG, lowering the quality until it fits in [maxBytes]. */
    @JvmStatic
    fun compressAndSave(bitmap: Bitmap, path: String, maxBytes: Long): Boolean {
        var quality = 100
        while (true) {
            val bytes = java.io.ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
            // Quality steps 100, 90 down to 10, so at most ten encodings; at 10 the file is
            // written even if still over maxBytes.
            if (bytes.size() <= maxBytes || quality <= 10) {
                return try {
                    FileOutputStream(path).use { bytes.writeTo(it) }
                    true
                } catch (e: java.io.IOException) {
                    // An IOException from opening or writing the file gives false.
                    false
                }
            }
            quality -= 10
        }
    }

    /** Writes the image at [uri] as JPEG to [toPath] within [maxSize] bytes; the new size, or null if unreadable. */
    @JvmStatic
    fun compressImage(context: Context, uri: android.net.Uri, toPath: String, fileSize: Long, maxSize: Long): Long? {
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
        // The result is the written file's length, which may exceed maxSize when even quality 10
        // does not fit.
        return if (compressAndSave(bitmap, toPath, maxSize)) java.io.File(toPath).length() else null
    }

    /** As compressImage, first scaling the image down so that its longer side is at most [maxSide]; throws if unreadable. */
    @JvmStatic
    fun cropAndCompress(context: Context, uri: android.net.Uri, toPath: String, fileSize: Long, maxSize: Long, maxSide: Int) {
        var bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: throw java.io.IOException("Cannot decode $uri")
        // Only shrinks: a 4000x3000 image with maxSide 1000 gives scale 0.25 and 1000x750, while a
        // smaller image keeps its size.
        val scale = maxSide.toFloat() / Math.max(bitmap.width, bitmap.height)
        if (scale < 1f) {
            // coerceAtLeast(1) keeps a very thin image from scaling to zero pixels.
            bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        }
        if (!compressAndSave(bitmap, toPath, maxSize)) throw java.io.IOException("Cannot write $toPath")
    }

    /** The largest texture side the GPU takes; 2048 (the least any GPU takes) without a GL context. */
    @JvmStatic
    fun getMaxTextureSize(): Int {
        val size = IntArray(1)
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, size, 0)
        return if (size[0] > 0) size[0] else 2048
    }

    /** A copy of [bitmap] scaled by [scale] and blurred over [radius] pixels (two box passes). */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun blur(context: Context, bitmap: Bitmap, radius: Int, scale: Float): Bitmap {
        // Scaling down first cuts the work, which grows with width times height times the radius.
        val w = Math.max(1, (bitmap.width * scale).toInt())
        val h = Math.max(1, (bitmap.height * scale).toInt())
        val pixels = IntArray(w * h)
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h)
        val pass = IntArray(w * h)
        // The row pass writes into pass and the column pass writes back into pixels, so two
        // buffers suffice.
        boxBlur(pixels, pass, w, h, radius, true)
        boxBlur(pass, pixels, w, h, radius, false)
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    private fun boxBlur(src: IntArray, dst: IntArray, w: Int, h: Int, radius: Int, rows: Boolean) {
        val lines = if (rows) h else w
        val length = if (rows) w else h
        for (line in 0 until lines) {
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                // The window is clipped at the edges and n counts only the pixels inside it, so
                // edges are not darkened: with radius 2, i = 0 averages pixels 0 to 2 and n is 3.
                val from = Math.max(0, i - radius)
                val to = Math.min(length - 1, i + radius)
                for (k in from..to) {
                    val p = src[if (rows) line * w + k else k * w + line]
                    // ushr keeps alpha unsigned; integer division then truncates each average.
                    a += p ushr 24; r += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff
                }
                val n = to - from + 1
                dst[if (rows) line * w + i else i * w + line] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    /** What [view] shows, drawn at [ratio] of its size; null before it is laid out. */
    @JvmStatic
    fun blurFromView(view: View, ratio: Float): Bitmap? {
        if (view.width == 0 || view.height == 0) return null
        val bitmap = Bitmap.createBitmap(Math.max(1, (view.width * ratio).toInt()), Math.max(1, (view.height * ratio).toInt()), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Scaling the canvas by ratio lets the view draw at its own size into the smaller bitmap.
        canvas.scale(ratio, ratio)
        view.draw(canvas)
        return bitmap
    }
}
