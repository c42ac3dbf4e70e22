/*
 * Decodes images from content URIs, file paths and byte arrays into bitmaps scaled down so neither
 * side is far above 1920 px, and reads raw bytes from URIs and files. Each decode runs two passes
 * with one options object. The first pass is bounds-only and fills outWidth and outHeight.
 * computeSampleSize then turns those into a power-of-two inSampleSize and clears
 * inJustDecodeBounds, so the second pass returns pixels. File decodes are then rotated by their
 * EXIF orientation, and decodeUriWithSource keeps the raw bytes next to the bitmap in a
 * CachedImage.
 */
package com.mitanix.dimelosdk.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.selvedex.uikit.utils.Logger2;
import fetch.CachedImage;

public class BitmapHelper {
    public static Bitmap decodeUri(Context context, Uri uri) throws FileNotFoundException {
        // The bounds pass opens and reads its own stream, so a second stream is opened here for
        // the pixel decode.
        BitmapFactory.Options options = getUriBoundsOptions(context, uri);
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
    }

    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = getFileBoundsOptions(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // Only this path applies EXIF rotation, because the ExifInterface here is built from a
        // file path.
        return applyExifRotation(path, bitmap);
    }

    public static Bitmap decodeByteArray(byte[] data) {
        BitmapFactory.Options options = getByteArrayBoundsOptions(data);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static byte[] readUriBytes(Context context, Uri uri) throws FileNotFoundException {
        // FileNotFoundException is an IOException, so failing to open the URI also ends up in this
        // catch and yields null.
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            return BitmapHelper.readStream(stream);
        } catch (IOException exception) {
            return null;
        }
    }

    /**
     * Reads in 1 KB chunks until read returns -1, so the whole content is held in memory before it
     * is returned.
     */
    private static byte[] readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = stream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    public static byte[] readFileBytes(String path) {
        try {
            InputStream stream = new FileInputStream(path);
            return readStream(stream);
        } catch (IOException exception) {
            return null;
        }
    }

    /**
     * The URI is opened twice, once for bounds and once in readUriBytes. The bitmap is then
     * decoded from the same bytes that are stored, so both parts of the CachedImage always match.
     * Returns null when the bytes can't be read.
     */
    public static CachedImage decodeUriWithSource(Context context, Uri uri) throws FileNotFoundException {
        BitmapFactory.Options options = getUriBoundsOptions(context, uri);
        byte[] bytes = BitmapHelper.readUriBytes(context, uri);
        if (bytes == null) {
            return null;
        }
        return new CachedImage(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), bytes);
    }


    private static BitmapFactory.Options getUriBoundsOptions(Context context, Uri uri) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(inputStream, null, options);
        return BitmapHelper.computeSampleSize(options);
    }

    private static BitmapFactory.Options getFileBoundsOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return BitmapHelper.computeSampleSize(options);
    }

    private static BitmapFactory.Options getByteArrayBoundsOptions(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return BitmapHelper.computeSampleSize(options);
    }

    /**
     * A missing orientation tag counts as ORIENTATION_NORMAL. Only the three pure rotations are
     * handled; flips, transposes and normal fall to default and return the input bitmap. If the
     * EXIF data can't be read, the error is printed and the bitmap comes back unrotated.
     */
    public static Bitmap applyExifRotation(String path, Bitmap bitmap) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(bitmap, 270);
                    break;

                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Returns a filtered, rotated copy and recycles the source. For 90 or 270 degrees the width
     * and height swap. On OutOfMemoryError the source itself is returned.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError e) {
            Logger2.log("Failed to rotate image (OutOfMemoryError)");
            newBitmap = bitmap;
        }

        // the source is still in use when it is returned unrotated
        if (newBitmap != bitmap) {
            bitmap.recycle();
        }

        return newBitmap;
    }

    /**
     * Worked example: 4000x3000 gives round(2.08)=2 and round(1.56)=2, so the sample size is 2 and
     * the decode is 2000x1500. A 2800 px side gives round(1.46)=1 and is kept full size, hence
     * "much larger". Small images round to 0 and end up as 1.
     */
    private static BitmapFactory.Options computeSampleSize(BitmapFactory.Options options) {
        /* Downscale so that neither side is much larger than 1920 px */
        final float maxSizeSD = 1920.f;
        int widthRatioSD = Math.round(((float) options.outWidth) / maxSizeSD);
        int heightRatioSD = Math.round(((float) options.outHeight) / maxSizeSD);
        int sampleSize = Math.max(widthRatioSD, heightRatioSD);
        options.inSampleSize = floorPowerOfTwo(sampleSize);
        // Clearing the flag is what makes the caller's next decode with these options return
        // pixels instead of null.
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Largest power of two not above value, never below 1: 7 gives 4, 8 gives 8, and 0 or a
     * negative value gives 1.
     */
    private static int floorPowerOfTwo(int value) {
        float power = 1;
        while (power * 2 <= value) {
            power *= 2;
        }
        return (int) power;
    }
}
